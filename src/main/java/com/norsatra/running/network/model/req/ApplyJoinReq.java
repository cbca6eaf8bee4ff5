package com.norsatra.running.network.model.req;

import java.io.Serializable;

/**
 * Request body of CommonApi.applyJoin: who applies to run the service in which city.
 */
public class ApplyJoinReq implements Serializable {

    private String act = "normal.applyJoin";
    private String city;
    private String name;
    private String mobile;

    public void setCity(String city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
