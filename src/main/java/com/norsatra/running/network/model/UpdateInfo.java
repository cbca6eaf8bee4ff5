package com.norsatra.running.network.model;

import java.io.Serializable;

/**
 * Reply of the update check (act "normal.appUpdate").
 */
public class UpdateInfo implements Serializable {

    private String new_version;
    private String apk_file_url;

    public String getNew_version() {
        return new_version;
    }

    public String getApk_file_url() {
        return apk_file_url;
    }
}
