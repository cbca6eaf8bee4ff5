package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * An extra service; selected items are echoed back in the special field of orders.
 */
public class SpecialItemResp implements Serializable {

    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
