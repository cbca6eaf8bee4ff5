package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * A kind of thing to send or fetch; whole objects are echoed back in kind_id and store_kinds.
 */
public class SendThingType implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
