package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * A rating of a runner.
 */
public class RmEvaluateResp implements Serializable {

    private String score;
    private String user_name;
    private String content;

    public String getScore() {
        return score;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getContent() {
        return content;
    }
}
