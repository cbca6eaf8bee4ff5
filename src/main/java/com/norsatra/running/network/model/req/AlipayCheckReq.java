/*
 * Serializable request bean pairing a pay result string with act fixed to
 * token.alipay.checkOrderSyncPay. The constructor requires the pay result, and act has no
 * accessor.
 */
package com.norsatra.running.network.model.req;

import java.io.Serializable;

public class AlipayCheckReq implements Serializable{
    private String act="token.alipay.checkOrderSyncPay";
    private String payResult;

    public AlipayCheckReq( String payResult) {

        this.payResult = payResult;
    }

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }
}
