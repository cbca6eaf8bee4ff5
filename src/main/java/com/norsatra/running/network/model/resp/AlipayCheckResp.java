package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * Reply of an Alipay payment check; code "10000" means paid.
 */
public class AlipayCheckResp implements Serializable {

    private DataBean data;

    public static class DataBean implements Serializable {
        private QueryResponseBean alipay_trade_query_response;

        public QueryResponseBean getAlipay_trade_query_response() {
            return alipay_trade_query_response;
        }
    }

    public static class QueryResponseBean implements Serializable {
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    public DataBean getData() {
        return data;
    }
}
