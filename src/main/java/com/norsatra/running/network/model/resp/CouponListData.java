/*
 * Holds a coupon list reply: an int status, a coupon_total kept as text, and a list of UserCoupon
 * entries, each behind a plain getter and setter.
 */
package com.norsatra.running.network.model.resp;

import java.io.Serializable;
import java.util.List;

public class CouponListData implements Serializable {

    private int status;
    private String coupon_total;
    /**
     * Null until set; serializing this object also writes each list element, so the element type
     * must support serialization too.
     */
    private List<UserCoupon> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCoupon_total() {
        return coupon_total;
    }

    public void setCoupon_total(String coupon_total) {
        this.coupon_total = coupon_total;
    }

    public List<UserCoupon> getData() {
        return data;
    }

    public void setData(List<UserCoupon> data) {
        this.data = data;
    }


}
