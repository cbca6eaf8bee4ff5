package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * Reply of a WeChat payment check; trade_state "SUCCESS" means paid.
 */
public class CheckWXPayResp implements Serializable {

    private String trade_state;

    public String getTrade_state() {
        return trade_state;
    }
}
