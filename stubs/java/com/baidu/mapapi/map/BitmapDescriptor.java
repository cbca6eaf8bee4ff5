// Stand-in for the Baidu map SDK's BitmapDescriptor: names a marker icon's drawable.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
