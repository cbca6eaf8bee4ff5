package com.norsatra.running.network.model.req;

import java.io.Serializable;

/**
 * Request body of UserApi.cancelCollectionAddress.
 */
public class CancelCollectionAddressReq implements Serializable {

    private String act = "token.user.cancelCollectionAddress";
    private String latitude;
    private String longitude;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
