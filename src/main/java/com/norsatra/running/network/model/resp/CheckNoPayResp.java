package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * Reply of UserApi.checkUnpaidOrder.
 */
public class CheckNoPayResp implements Serializable {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
