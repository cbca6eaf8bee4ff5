// Stand-in for the Baidu map SDK's BaiduMap: keeps the map status, markers, my-location data and listeners, and calls the listeners as a map would.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapRenderCallback {
        void onMapRenderFinished();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    final Handler handler = new Handler(Looper.getMainLooper());
    private final MapView view;
    private MapStatus status = new MapStatus(null, 12f);
    final List<Marker> markers = new ArrayList<>();
    private boolean myLocationEnabled;
    MyLocationData myLocationData;
    OnMapTouchListener touchListener;
    private OnMapStatusChangeListener statusListener;
    OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Moves at once; the status listener hears of a change. */
    public void setMapStatus(MapStatusUpdate update) {
        MapStatus old = status;
        LatLng t = update.status.target != null ? update.status.target : old.target;
        float zoom = Float.isNaN(update.status.zoom) ? old.zoom : update.status.zoom;
        if (zoom == old.zoom && (t == old.target || t != null && old.target != null
                && t.latitude == old.target.latitude && t.longitude == old.target.longitude)) return;
        status = new MapStatus(t, zoom);
        if (statusListener == null) return;
        statusListener.onMapStatusChangeStart(old);
        statusListener.onMapStatusChange(status);
        statusListener.onMapStatusChangeFinish(status);
    }

    /** Moves after the current message, as an animation ends. */
    public void animateMapStatus(MapStatusUpdate update) {
        handler.post(() -> setMapStatus(update));
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    /** Called once the view is laid out (at once when it already is). */
    public void setOnMapRenderCallbadk(OnMapRenderCallback callback) {
        view.post(callback::onMapRenderFinished);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
