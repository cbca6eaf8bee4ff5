/*
 * Mutable, serializable bean for an order request whose act is fixed to token.order.buy. Every
 * other field is filled one by one through setters, with start and end addresses, extra details,
 * numbers and coordinates all kept as strings. No method validates or relates the fields, so
 * keeping order_amount, goods_money, coupon_money and miss_money consistent is left to whoever
 * fills them in.
 */
package com.norsatra.running.network.model.req;

import java.io.Serializable;

public class BuyReq implements Serializable{

    /**
     * No getter or setter exists for act, so each instance keeps this value for its whole life.
     */
    private String act = "token.order.buy";
    private String category_id;
    /**
     * Primitive fields default to 0 or 0.0 when never set, so an unset region_id or amount cannot
     * be told apart from an explicit zero.
     */
    private int region_id;
    private String coupon;
    //优惠金额
    private int coupon_money;
    //用户优惠券id
    private int user_coupon_id;
    private String remark;
    private String get_phone;
    private String go_time;
    private String time_info;
    /**
     * Stored as a double and written by two overloads of setOrder_amount, one taking a double and
     * one taking an int.
     */
    private double order_amount;
    private double goods_money;
    /**
     * Held as an int, unlike goods_money and order_amount, so it cannot carry a fractional value.
     */
    private int miss_money;
    private String start_address;
    private String start_more;
    private String start_number;
    /**
     * Coordinates are plain strings and are stored as given, with no parsing or range check, so
     * empty text or null passes straight through.
     */
    private String start_longitude;
    private String start_latitude;
    private String end_address;
    private String end_more;
    private String end_number;
    private String end_latitude;
    private String end_longitude;
    private String special;

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    /**
     * Takes a double, so a fractional amount such as 12.5 is stored exactly as passed.
     */
    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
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

    public double getOrder_amount() {
        return order_amount;
    }

    /**
     * Java chooses this overload for an int argument and widens it on assignment:
     * setOrder_amount(15) stores 15.0. A long argument resolves to the double overload instead,
     * because long widens to double but not to int.
     */
    public void setOrder_amount(int order_amount) {
        this.order_amount = order_amount;
    }


    public int getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(int coupon_money) {
        this.coupon_money = coupon_money;
    }

    public int getUser_coupon_id() {
        return user_coupon_id;
    }

    public void setUser_coupon_id(int user_coupon_id) {
        this.user_coupon_id = user_coupon_id;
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

    public String getTime_info() {
        return time_info;
    }

    public void setTime_info(String time_info) {
        this.time_info = time_info;
    }

    public double getGoods_money() {
        return goods_money;
    }

    public void setGoods_money(double goods_money) {
        this.goods_money = goods_money;
    }

    public int getMiss_money() {
        return miss_money;
    }

    public void setMiss_money(int miss_money) {
        this.miss_money = miss_money;
    }


    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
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
