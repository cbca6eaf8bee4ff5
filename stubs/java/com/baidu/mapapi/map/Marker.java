// Stand-in for the Baidu map SDK's Marker: a marker kept by the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    LatLng position;
    final BitmapDescriptor icon;
    final int zIndex;
    Bundle extraInfo;

    Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        zIndex = options.zIndex;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
