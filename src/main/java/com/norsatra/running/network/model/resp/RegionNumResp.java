package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * The service region of a city.
 */
public class RegionNumResp implements Serializable {

    private String region_id;
    private String region_name;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }
}
