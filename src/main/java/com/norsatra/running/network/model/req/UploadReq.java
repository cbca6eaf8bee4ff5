/*
 * Serializable request bean with act fixed to token.user.upload, carrying an action string and
 * image data as a string. Both start null and are set without checks.
 */
package com.norsatra.running.network.model.req;

import java.io.Serializable;

public class UploadReq implements Serializable {

    private String act = "token.user.upload";
    private String action;
    private String imgData;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getImgData() {
        return imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }
}
