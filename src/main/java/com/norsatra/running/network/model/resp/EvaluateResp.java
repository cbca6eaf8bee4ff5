package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * Request body of RunningApi.submitEvaluate and resubmitEvaluate; anonymity "1" or "0".
 */
public class EvaluateResp implements Serializable {

    private String act = "token.order.evaluate";
    private String order_id;
    private String content;
    private String score;
    private String anonymity;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setAnonymity(String anonymity) {
        this.anonymity = anonymity;
    }
}
