package com.norsatra.running.network.model.req;

import java.io.Serializable;

/**
 * Account credentials, cached under "key_user_accout"; also the reply of UserApi.register.
 */
public class UserAccount implements Serializable {

    private String client_id;
    private String client_secret;

    public UserAccount(String client_id, String client_secret) {
        this.client_id = client_id;
        this.client_secret = client_secret;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }
}
