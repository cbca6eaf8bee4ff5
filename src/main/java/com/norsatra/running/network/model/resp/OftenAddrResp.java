package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * The frequent address; status 1 when there is one.
 */
public class OftenAddrResp implements Serializable {

    private int status;
    private String address;
    private String more;
    private String latitude;
    private String longitude;
    private String region_id;

    public int getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }

    public String getMore() {
        return more;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getRegion_id() {
        return region_id;
    }
}
