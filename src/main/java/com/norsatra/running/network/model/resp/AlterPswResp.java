package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * Reply of the phone and password changes; status 1 is success, info the message.
 */
public class AlterPswResp implements Serializable {

    private int status;
    private String info;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }
}
