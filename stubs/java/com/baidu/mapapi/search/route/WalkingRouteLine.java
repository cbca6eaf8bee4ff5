// Stand-in for the Baidu search SDK's WalkingRouteLine: the straight line between the ends, walked at 1.2 m/s.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.utils.DistanceUtil;

public class WalkingRouteLine extends RouteLine {
    WalkingRouteLine(LatLng from, LatLng to) {
        super(from, to, (int) Math.round(DistanceUtil.getDistance(from, to)), (int) Math.round(DistanceUtil.getDistance(from, to) / 1.2));
    }
}
