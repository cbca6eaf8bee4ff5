package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * Reply of a QQ or WeChat login: status 1 logged in (account and token), 2 must bind a phone.
 */
public class NormalWXLoginResp implements Serializable {

    private int status;
    private String client_id;
    private String client_secret;
    private String access_token;
    private String expires_in;
    private String scope;
    private String token_type;
    private String name;
    private String openid;
    private String profile_image_url;

    public int getStatus() {
        return status;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getScope() {
        return scope;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getName() {
        return name;
    }

    public String getOpenid() {
        return openid;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }
}
