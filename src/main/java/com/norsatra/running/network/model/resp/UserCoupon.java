package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * A coupon of the user; selected is set on the client only.
 */
public class UserCoupon implements Serializable {

    private String coupon_id;
    private String coupon_name;
    private String coupon_describe;
    private String region_name;
    private String use_end_time;
    private boolean selected;

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getCoupon_describe() {
        return coupon_describe;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getUse_end_time() {
        return use_end_time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
