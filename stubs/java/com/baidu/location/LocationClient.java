// Stand-in for the Baidu location SDK's LocationClient: a device that reports one fix at the position running.location names.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** Posts one fix to the listeners: system property running.location "lat,lng", default the places file's first place. */
    public void start() {
        handler.post(() -> {
            BDLocation loc = locate(System.getProperty("running.location"));
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(loc);
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private static BDLocation locate(String setting) {
        Places.Place first = Places.all().get(0);
        String[] s = setting == null ? null : setting.split(",");
        double lat = s == null ? first.latitude : Double.parseDouble(s[0].trim());
        double lng = s == null ? first.longitude : Double.parseDouble(s[1].trim());
        List<Places.Place> near = Places.nearby(lat, lng);
        Places.Place p = near.get(0);
        BDLocation loc = new BDLocation();
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        loc.setRadius(30f);
        loc.setCity(p.city);
        loc.setDistrict(p.district);
        loc.setStreet(p.street);
        loc.setStreetNumber(p.streetNumber);
        loc.setAddrStr(p.city + p.address);
        loc.setBuildingName(p.name);
        List<Poi> pois = new ArrayList<>();
        for (Places.Place q : near) {
            Poi poi = new Poi();
            poi.name = q.name;
            poi.address = q.address;
            poi.city = q.city;
            poi.location = new LatLng(q.latitude, q.longitude);
            pois.add(poi);
        }
        loc.setPoiList(pois);
        return loc;
    }
}
