package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * One item of a price.
 */
public class PriceInfo implements Serializable {

    private String name;
    private String rule;
    private String price;

    public String getName() {
        return name;
    }

    public String getRule() {
        return rule;
    }

    public String getPrice() {
        return price;
    }
}
