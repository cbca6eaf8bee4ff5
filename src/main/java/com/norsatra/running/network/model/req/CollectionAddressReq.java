package com.norsatra.running.network.model.req;

import java.io.Serializable;

/**
 * Request body of UserApi.addCollectionAddress.
 */
public class CollectionAddressReq implements Serializable {

    private String act = "token.user.addCollectionAddress";
    private double latitude;
    private double longitude;
    private String address;
    private String more;
    private String number;
    private String city_id;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }
}
