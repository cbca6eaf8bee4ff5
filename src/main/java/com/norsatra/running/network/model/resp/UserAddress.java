package com.norsatra.running.network.model.resp;

/**
 * A saved, favourite or history address of the user.
 */
public class UserAddress extends HistoryLocResp {

    private String id;
    private String region_name;
    private String linkman;
    private String linkman_mobile;

    public String getId() {
        return id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getLinkman_mobile() {
        return linkman_mobile;
    }
}
