package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * Reply of CommonApi.getCityNotice.
 */
public class Message implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
