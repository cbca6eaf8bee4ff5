package com.norsatra.running.network.model.resp;

/**
 * A saved, favourite or history address of the user.
 */
public class UserAddress extends HistoryLocResp {

    private String id;
    private String region_name;

    public String getId() {
        return id;
    }

    public String getRegion_name() {
        return region_name;
    }
}
