package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * The access token, cached under "key_user_token".
 */
public class UserToken implements Serializable {

    private String access_token;
    private String expires_in;
    private String scope;
    private String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }
}
