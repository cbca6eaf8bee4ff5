package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * Merchant registration state; step "1" agreement, "2"/"3" the form.
 */
public class CheckBusinessResp implements Serializable {

    private String step;
    private String status;
    private String audit_status;

    public String getStep() {
        return step;
    }

    public String getStatus() {
        return status;
    }

    public String getAudit_status() {
        return audit_status;
    }
}
