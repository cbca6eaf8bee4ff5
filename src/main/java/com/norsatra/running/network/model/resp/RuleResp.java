package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * A web page to show.
 */
public class RuleResp implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
