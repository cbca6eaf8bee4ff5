package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * The user profile and wallet, cached under "key_user_info"; numbers come as text.
 */
public class UserInfo implements Serializable {

    private String user_nicename;
    private String user_login;
    private String mobile;
    private String avatar;
    private String sex;
    private String birthday;
    private String region_name;
    private String user_money;
    private String all_money;
    private String frozen_money;
    private String starting_fare;
    private String cost_money;
    private String order_count;
    private String save_time;
    private String user_coupon;
    private String message_number;

    public String getUser_nicename() {
        return user_nicename;
    }

    public String getUser_login() {
        return user_login;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getUser_money() {
        return user_money;
    }

    public String getAll_money() {
        return all_money;
    }

    public String getFrozen_money() {
        return frozen_money;
    }

    public String getStarting_fare() {
        return starting_fare;
    }

    public String getCost_money() {
        return cost_money;
    }

    public String getOrder_count() {
        return order_count;
    }

    public String getSave_time() {
        return save_time;
    }

    public String getUser_coupon() {
        return user_coupon;
    }

    public String getMessage_number() {
        return message_number;
    }
}
