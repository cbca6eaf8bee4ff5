package com.norsatra.running.network.model.req;

import java.io.Serializable;

/**
 * Request body of BusinessService.submitBusiness; store_kinds is a JSON array as text.
 */
public class BusinReq implements Serializable {

    private String act = "token.business.submit";
    private String latitude;
    private String longitude;
    private String store_addr;
    private String store_name;
    private String store_kinds;
    private String mobile;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setStore_addr(String store_addr) {
        this.store_addr = store_addr;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setStore_kinds(String store_kinds) {
        this.store_kinds = store_kinds;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
