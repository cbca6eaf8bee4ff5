package com.norsatra.running.network.model.req;

import java.io.Serializable;

/**
 * Request body of UserApi.addAddress; sex 0 man, 1 woman.
 */
public class AddAddress implements Serializable {

    private String act = "token.user.addAddress";
    private String address;
    private String more;
    private String number;
    private double latitude;
    private double longitude;
    private int sex;
    private String city_id;
    private String linkman;
    private String linkman_mobile;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public void setLinkman_mobile(String linkman_mobile) {
        this.linkman_mobile = linkman_mobile;
    }
}
