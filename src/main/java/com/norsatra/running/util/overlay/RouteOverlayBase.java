package com.norsatra.running.util.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.norsatra.running.R;

/**
 * A route on a BaiduMap: a marker at each end (the subclass's icons, or icon_st / icon_en when it
 * gives none) and the map zoomed to the whole route.
 */
public abstract class RouteOverlayBase implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap map;
    protected RouteLine route;

    public RouteOverlayBase(BaiduMap map) {
        this.map = map;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    public void addToMap() {
        BitmapDescriptor start = getStartMarker(), end = getTerminalMarker();
        map.addOverlay(new MarkerOptions().position(route.getStarting().getLocation()).zIndex(10)
                .icon(start != null ? start : BitmapDescriptorFactory.fromResource(R.drawable.icon_st)));
        map.addOverlay(new MarkerOptions().position(route.getTerminal().getLocation()).zIndex(10)
                .icon(end != null ? end : BitmapDescriptorFactory.fromResource(R.drawable.icon_en)));
    }

    /** Centres the map between the ends; zoom 18 shows about 200 m, each level out twice that. */
    public void zoomToSpan() {
        LatLng a = route.getStarting().getLocation(), b = route.getTerminal().getLocation();
        double levels = Math.log(Math.max(route.getDistance(), 200) / 200.0) / Math.log(2);
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2))
                .zoom((float) Math.max(3, 18 - levels)).build()));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
