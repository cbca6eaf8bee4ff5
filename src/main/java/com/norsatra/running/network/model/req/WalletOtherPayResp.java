package com.norsatra.running.network.model.req;

import java.io.Serializable;

/**
 * Reply of PayApi wallet extra payment; pay_status 0 processing, 1 paid.
 */
public class WalletOtherPayResp implements Serializable {

    private int pay_status;
    private String result_note;

    public int getPay_status() {
        return pay_status;
    }

    public String getResult_note() {
        return result_note;
    }
}
