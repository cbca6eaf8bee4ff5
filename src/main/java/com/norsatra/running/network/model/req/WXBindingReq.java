package com.norsatra.running.network.model.req;

import java.io.Serializable;

/**
 * Request body of LoginService.wxBind and wxBindWithToken.
 */
public class WXBindingReq implements Serializable {

    private String act = "normal.wxBind";
    private String name;
    private String openid;
    private String profile_image_url;

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }
}
