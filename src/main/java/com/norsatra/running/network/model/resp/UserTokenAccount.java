package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * Reply of the SMS code login: the account and its token.
 */
public class UserTokenAccount implements Serializable {

    private String client_id;
    private String client_secret;
    private String access_token;
    private String expires_in;
    private String scope;
    private String token_type;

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
}
