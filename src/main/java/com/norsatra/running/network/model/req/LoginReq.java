package com.norsatra.running.network.model.req;

import java.io.Serializable;

/**
 * Request body of UserApi.loginWithPassword: client_id is the phone, client_secret the password.
 */
public class LoginReq implements Serializable {

    private String act = "normal.login";
    private String client_id;
    private String client_secret;
    private String equipment_id;
    private String latitude;
    private String longitude;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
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
