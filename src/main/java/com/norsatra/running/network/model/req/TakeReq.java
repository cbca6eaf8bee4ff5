/*
 * Serializable request bean with act fixed to token.order.take, carrying the same fields as
 * SendReq: start and end addresses, extra details, numbers and coordinates, plus both phone
 * fields, kind_id, region_id, order_amount, coupon, remark, go_time and special. Fields are filled
 * one at a time through setters that store values unchanged. No method checks that both ends or
 * the amount are set before use.
 */
package com.norsatra.running.network.model.req;

import java.io.Serializable;

public class TakeReq implements Serializable{


    /**
     * Has no getter or setter, so this action name is the same in every instance.
     */
    private String act = "token.order.take";
    private String kind_id;
    /**
     * Primitive int defaulting to 0, so an unset region looks the same as region 0.
     */
    private int region_id;
    /**
     * Held as text rather than a number, so any formatting of the amount, such as decimal places,
     * is decided by the caller.
     */
    private String order_amount;
    private String coupon;
    private String remark;
    private String send_phone;
    private String get_phone;
    private String go_time;
    private String start_address;
    private String start_more;
    private String start_number;
    private String end_address;
    private String end_more;
    private String end_number;
    /**
     * Latitude and longitude for both ends are plain strings, stored without parsing, so invalid
     * or swapped values are not detected here.
     */
    private String start_longitude;
    private String start_latitude;
    private String end_longitude;
    private String end_latitude;
    private String special;

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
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

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getEnd_more() {
        return end_more;
    }

    public void setEnd_more(String end_more) {
        this.end_more = end_more;
    }

    public String getEnd_number() {
        return end_number;
    }

    public void setEnd_number(String end_number) {
        this.end_number = end_number;
    }

    public int getRegion_id() {
        return region_id;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSend_phone() {
        return send_phone;
    }

    public void setSend_phone(String send_phone) {
        this.send_phone = send_phone;
    }

    public String getGet_phone() {
        return get_phone;
    }

    public void setGet_phone(String get_phone) {
        this.get_phone = get_phone;
    }

    public String getKind_id() {
        return kind_id;
    }

    public void setKind_id(String kind_id) {
        this.kind_id = kind_id;
    }

    public String getGo_time() {
        return go_time;
    }

    public void setGo_time(String go_time) {
        this.go_time = go_time;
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

    public String getEnd_longitude() {
        return end_longitude;
    }

    public void setEnd_longitude(String end_longitude) {
        this.end_longitude = end_longitude;
    }

    public String getEnd_latitude() {
        return end_latitude;
    }

    public void setEnd_latitude(String end_latitude) {
        this.end_latitude = end_latitude;
    }
}
