package com.norsatra.running.network.model;

import java.io.Serializable;

/**
 * A city (region) of the service; sortLetters is the index letter of region_name.
 */
public class CityInfo implements Serializable {

    private String region_id;
    private String region_name;
    public String sortLetters;

    public CityInfo() {
    }

    public CityInfo(String region_name) {
        this.region_name = region_name;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }
}
