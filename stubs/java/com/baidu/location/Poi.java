// Stand-in for the Baidu location SDK's Poi: a place near a fix, with PoiInfo's field names so its JSON reads as a PoiInfo.
package com.baidu.location;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class Poi implements Serializable {
    public String name, address, city;
    public LatLng location;
}
