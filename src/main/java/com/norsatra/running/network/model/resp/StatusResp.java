package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * Whether an address is a favourite: status "1" yes, "0" no.
 */
public class StatusResp implements Serializable {

    private String status;

    public String getStatus() {
        return status;
    }
}
