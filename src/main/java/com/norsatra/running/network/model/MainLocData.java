/*
 * Holds one location record: a LatLng coordinate plus address name, address detail, city, a
 * poiList string, an mNum string and a status string. Every field is read and written through
 * plain accessors that do no checks or conversion.
 */
package com.norsatra.running.network.model;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class MainLocData implements Serializable {

    /**
     * Starts null, unlike the string fields, so readers must handle null until setmLocation has
     * run.
     */
    private LatLng mLocation;
    /**
     * The string fields start as empty strings, so their getters return non-null values unless a
     * setter is passed null.
     */
    private String mAddrName = "";
    private String mAddrDetail = "";
    private String mCity = "";
    private String poiList = "";
    private String mNum = "";
    /**
     * Defaults to "0" rather than empty, and setStatus stores any string as given.
     */
    private String status = "0";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getmNum() {
        return mNum;
    }

    public void setmNum(String mNum) {
        this.mNum = mNum;
    }

    public String getPoiList() {
        return poiList;
    }

    public void setPoiList(String poiList) {
        this.poiList = poiList;
    }

    public String getmCity() {
        return mCity;
    }

    public void setmCity(String mCity) {
        this.mCity = mCity;
    }

    public LatLng getmLocation() {
        return mLocation;
    }

    public void setmLocation(LatLng mLocation) {
        this.mLocation = mLocation;
    }

    public String getmAddrName() {
        return mAddrName;
    }

    public void setmAddrName(String mAddrName) {
        this.mAddrName = mAddrName;
    }

    public String getmAddrDetail() {
        return mAddrDetail;
    }

    public void setmAddrDetail(String mAddrDetail) {
        this.mAddrDetail = mAddrDetail;
    }

}
