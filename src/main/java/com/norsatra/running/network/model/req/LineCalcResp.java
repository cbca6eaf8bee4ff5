/*
 * Serializable bean with act fixed to token.order.lineTotal, plus coupon, special, line_time,
 * go_time, region_id and start coordinates, all set through plain setters. Its fields are a subset
 * of those in LineReq, with line_time in place of duration and no address or phone fields.
 */
package com.norsatra.running.network.model.req;

import java.io.Serializable;

public class LineCalcResp implements Serializable{

    private String act = "token.order.lineTotal";
    private String coupon;

    /**
     * These accessors sit above the declaration of special; Java allows members in any order, so
     * they use the field declared below.
     */
    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    private String special;
    private String line_time;
    private String go_time;
    /**
     * Reads 0 when setRegion_id is never called, while the string fields read null.
     */
    private int region_id;
    private String start_longitude;
    private String start_latitude;

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getLine_time() {
        return line_time;
    }

    public void setLine_time(String line_time) {
        this.line_time = line_time;
    }

    public String getGo_time() {
        return go_time;
    }

    public void setGo_time(String go_time) {
        this.go_time = go_time;
    }

    public int getRegion_id() {
        return region_id;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public String getStart_longitude() {
        return start_longitude;
    }

    public void setStart_longitude(String start_longitude) {
        this.start_longitude = start_longitude;
    }

    public String getStart_latitude() {
        return start_latitude;
    }

    public void setStart_latitude(String start_latitude) {
        this.start_latitude = start_latitude;
    }
}
