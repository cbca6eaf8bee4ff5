package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * Reply of the AMap coordinate conversion; locations is "lng,lat".
 */
public class CoverLocResp implements Serializable {

    private String status;
    private String locations;

    public String getStatus() {
        return status;
    }

    public String getLocations() {
        return locations;
    }
}
