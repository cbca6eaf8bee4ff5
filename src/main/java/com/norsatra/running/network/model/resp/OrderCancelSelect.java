package com.norsatra.running.network.model.resp;

import java.io.Serializable;
import java.util.List;

/**
 * Cancel reasons of an order; the reply and each reason use this class.
 */
public class OrderCancelSelect implements Serializable {

    private List<OrderCancelSelect> reason_list;
    private String refund_note;
    private String id;
    private String content;

    public List<OrderCancelSelect> getReason_list() {
        return reason_list;
    }

    public String getRefund_note() {
        return refund_note;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
