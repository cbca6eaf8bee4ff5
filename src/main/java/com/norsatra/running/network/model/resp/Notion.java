package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * Reply of CommonApi.getNotice.
 */
public class Notion implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
