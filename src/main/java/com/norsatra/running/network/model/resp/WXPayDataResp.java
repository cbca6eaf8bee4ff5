package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * WeChat payment parameters of an order or a top-up.
 */
public class WXPayDataResp implements Serializable {

    private String appid;
    private String noncestr;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;
    private String pay_order_id;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPay_order_id() {
        return pay_order_id;
    }
}
