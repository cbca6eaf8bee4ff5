/*
 * Carries two strings from a payment reply, a data payload and a pay_order_id, each behind a plain
 * getter and setter with no parsing or checks.
 */
package com.norsatra.running.network.model.resp;

import java.io.Serializable;

public class AliPayDataResp implements Serializable {
    private String data;
    private String pay_order_id;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPay_order_id() {
        return pay_order_id;
    }

    public void setPay_order_id(String pay_order_id) {
        this.pay_order_id = pay_order_id;
    }
}
