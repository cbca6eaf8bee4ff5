/*
 * Wraps a single allwait_order string, read and written through a plain getter and setter with no
 * parsing.
 */
package com.norsatra.running.network.model.resp;

import java.io.Serializable;

public class OrderResp implements Serializable {
    private String allwait_order;

    public String getAllwait_order() {
        return allwait_order;
    }

    public void setAllwait_order(String allwait_order) {
        this.allwait_order = allwait_order;
    }
}
