package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * Reply of an upload.
 */
public class UploadResp implements Serializable {

    private String imgPath;

    public String getImgPath() {
        return imgPath;
    }
}
