package com.norsatra.running.network.model.resp;

import java.io.Serializable;
import java.util.List;

/**
 * Extra services of an order and the buy purchase fee.
 */
public class Special implements Serializable {

    private List<SpecialItemResp> special;
    private String buy_purchase_fee;

    public List<SpecialItemResp> getSpecial() {
        return special;
    }

    public String getBuy_purchase_fee() {
        return buy_purchase_fee;
    }
}
