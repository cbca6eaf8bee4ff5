package com.norsatra.running.network.model.req;

import java.io.Serializable;

/**
 * Request body of UserApi.editUserAddress; sex "0" man, "1" woman.
 */
public class EditUserAddrReq implements Serializable {

    private String act = "token.user.editAddress";
    private String id;
    private String address;
    private String more;
    private String number;
    private String latitude;
    private String longitude;
    private String city_id;
    private String sex;
    private String linkman;
    private String linkman_mobile;

    public void setId(String id) {
        this.id = id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public void setLinkman_mobile(String linkman_mobile) {
        this.linkman_mobile = linkman_mobile;
    }
}
