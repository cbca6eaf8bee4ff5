// Stand-in for the Baidu search SDK's GeoCoder: answers from the places file, on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.Places;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Drops the answers not yet delivered and the listener. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    /** The first place of the city (named with or without 市) whose address or name holds the address asked (the city's name: its first place). */
    public void geocode(GeoCodeOption option) {
        GeoCodeResult result = new GeoCodeResult();
        for (Places.Place p : Places.all()) {
            if (p.city.startsWith(option.city) && (p.city.startsWith(option.address) || (p.address + " " + p.name).contains(option.address))) {
                result.location = new LatLng(p.latitude, p.longitude);
                break;
            }
        }
        result.error = result.location == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        handler.post(() -> listener.onGetGeoCodeResult(result));
    }

    /** The nearest place's address, and the places near the point (nearest first). */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        if (option.location != null) {
            List<Places.Place> near = Places.nearby(option.location.latitude, option.location.longitude);
            Places.Place p = near.get(0);
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.addressDetail.city = p.city;
            result.addressDetail.district = p.district;
            result.addressDetail.street = p.street;
            result.addressDetail.streetNumber = p.streetNumber;
            result.poiList = new ArrayList<>();
            for (Places.Place q : near) {
                PoiInfo info = new PoiInfo();
                info.name = q.name;
                info.address = q.address;
                info.city = q.city;
                info.location = new LatLng(q.latitude, q.longitude);
                result.poiList.add(info);
            }
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        handler.post(() -> listener.onGetReverseGeoCodeResult(result));
    }
}
