package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * A kind of thing to buy, or of queue.
 */
public class BuyThingType implements Serializable {

    private String id;
    private String name;
    private String description;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
