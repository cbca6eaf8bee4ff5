/*
 * Wraps a single option_value string with a plain getter and setter; it stays null until set.
 */
package com.norsatra.running.network.model.resp;

import java.io.Serializable;

public class SmsResp implements Serializable {
    private String option_value;

    public String getOption_value() {
        return option_value;
    }

    public void setOption_value(String option_value) {
        this.option_value = option_value;
    }
}
