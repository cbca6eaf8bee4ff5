/*
 * Request bean with act fixed to normal.appUpdate and a settable version; unlike the other request
 * beans it does not implement Serializable, and its fields are package-private.
 */
package com.norsatra.running.network.model.req;

public class updateReq {
    String act="normal.appUpdate";
    String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
