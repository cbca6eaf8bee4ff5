// Stand-in for the Baidu search SDK's RouteLine: a route's ends, length in metres and time in seconds.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteLine {
    private final RouteNode starting, terminal;
    private final int distance, duration;

    protected RouteLine(LatLng from, LatLng to, int distance, int duration) {
        starting = new RouteNode(from);
        terminal = new RouteNode(to);
        this.distance = distance;
        this.duration = duration;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
