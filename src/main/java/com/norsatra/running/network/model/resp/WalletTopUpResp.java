/*
 * Wraps a single topup_id string behind a plain getter and setter; null until set.
 */
package com.norsatra.running.network.model.resp;

import java.io.Serializable;

public class WalletTopUpResp implements Serializable {
    private String topup_id;

    public String getTopup_id() {
        return topup_id;
    }

    public void setTopup_id(String topup_id) {
        this.topup_id = topup_id;
    }
}
