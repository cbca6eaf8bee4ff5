// Stand-in for the Baidu SDK's DistanceUtil: distance in metres by the haversine formula.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {
    public static double getDistance(LatLng a, LatLng b) {
        return Places.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
