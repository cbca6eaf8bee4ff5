package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * Request body of RunningApi.calcSendTotal (price of a send order).
 */
public class SendCalcResp implements Serializable {

    private String act = "token.order.sendTotal";
    private String special;
    private String coupon;
    private String go_time;
    private int region_id;
    private String start_latitude;
    private String start_longitude;
    private String end_latitude;
    private String end_longitude;

    public void setSpecial(String special) {
        this.special = special;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setGo_time(String go_time) {
        this.go_time = go_time;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public void setStart_latitude(String start_latitude) {
        this.start_latitude = start_latitude;
    }

    public void setStart_longitude(String start_longitude) {
        this.start_longitude = start_longitude;
    }

    public void setEnd_latitude(String end_latitude) {
        this.end_latitude = end_latitude;
    }

    public void setEnd_longitude(String end_longitude) {
        this.end_longitude = end_longitude;
    }
}
