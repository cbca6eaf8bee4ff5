package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * A runner near a point on the map.
 */
public class AroundManInfo implements Serializable {

    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
