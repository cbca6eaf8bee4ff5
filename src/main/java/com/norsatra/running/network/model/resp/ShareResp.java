package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * The share-for-prize content.
 */
public class ShareResp implements Serializable {

    private String title;
    private String description;
    private String thumb_img;
    private String web_url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public String getWeb_url() {
        return web_url;
    }
}
