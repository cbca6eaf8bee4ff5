package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * Reply of a wallet payment; pay_status 0 failed, 1 paid.
 */
public class WalletPayResp implements Serializable {

    private int pay_status;
    private String result_note;

    public int getPay_status() {
        return pay_status;
    }

    public String getResult_note() {
        return result_note;
    }
}
