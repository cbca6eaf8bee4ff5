package com.norsatra.running.network.model.resp;

import java.io.Serializable;

/**
 * An option text of the server (rich text).
 */
public class OptionAbout implements Serializable {

    private String option_value;

    public String getOption_value() {
        return option_value;
    }
}
