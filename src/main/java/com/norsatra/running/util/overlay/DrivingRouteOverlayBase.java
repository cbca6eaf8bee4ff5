package com.norsatra.running.util.overlay;

import com.baidu.mapapi.map.BaiduMap;

/**
 * A driving route on the map.
 */
public class DrivingRouteOverlayBase extends RouteOverlayBase {
    public DrivingRouteOverlayBase(BaiduMap map) {
        super(map);
    }
}
