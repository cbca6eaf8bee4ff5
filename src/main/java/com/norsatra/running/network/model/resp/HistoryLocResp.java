package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * A place from the history list; UserAddress extends it.
 */
public class HistoryLocResp implements Serializable {

    private String region_id;
    private String address;
    private String more;
    private String number;
    private String latitude;
    private String longitude;
    private boolean collect;

    public String getRegion_id() {
        return region_id;
    }

    public String getAddress() {
        return address;
    }

    public String getMore() {
        return more;
    }

    public String getNumber() {
        return number;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
