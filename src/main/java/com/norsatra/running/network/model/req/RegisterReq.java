package com.norsatra.running.network.model.req;

import java.io.Serializable;

/**
 * Request body of UserApi.register.
 */
public class RegisterReq implements Serializable {

    private String act = "normal.register";
    private String phone;
    private String pw;
    private String equipment_id;
    private String latitude;
    private String longitude;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public void setEquipment_id(String equipment_id) {
        this.equipment_id = equipment_id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
