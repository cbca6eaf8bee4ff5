/*
 * Serializable request bean with act fixed to token.order.line, holding category, region, coupon,
 * remark, phone, go_time, start address details, duration and start coordinates. Unlike BuyReq and
 * SendReq it has only a start location and no end fields or amounts. Every value is a string
 * except region_id.
 */
package com.norsatra.running.network.model.req;

import java.io.Serializable;

public class LineReq implements Serializable{

    /**
     * No accessor exists for act, so every instance carries this same value.
     */
    private String act="token.order.line";
    private String category_id;
    /**
     * Primitive int, so it reads 0 until set, while each string field stays null until its setter
     * runs.
     */
    private int region_id;
    private String coupon;
    private String remark;
    private String get_phone;
    private String go_time;
    private String start_address;
    private String start_more;
    private String start_number;
    /**
     * Kept as a string with no unit or format enforced here; whatever text the caller sets is
     * stored unchanged.
     */
    private String duration;
    private String start_longitude;
    private String start_latitude;
    private String special;

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    /**
     * Coupon has a setter but no matching getter, so no method of this class reads it back.
     */
    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getStart_address() {
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public String getStart_more() {
        return start_more;
    }

    public void setStart_more(String start_more) {
        this.start_more = start_more;
    }

    public String getStart_number() {
        return start_number;
    }

    public void setStart_number(String start_number) {
        this.start_number = start_number;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public int getRegion_id() {
        return region_id;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGet_phone() {
        return get_phone;
    }

    public void setGet_phone(String get_phone) {
        this.get_phone = get_phone;
    }

    public String getGo_time() {
        return go_time;
    }

    public void setGo_time(String go_time) {
        this.go_time = go_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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
