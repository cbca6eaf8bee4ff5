package com.norsatra.running.network.model.req;

import java.io.Serializable;

/**
 * Request body of LoginService.qqLogin.
 */
public class QQLoginReq implements Serializable {

    private String act = "normal.qqLogin";
    private String name;
    private String openid;
    private String profile_image_url;
    private String equipment_id;
    private String latitude;
    private String longitude;

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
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
