package com.norsatra.running.network.api2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Func1;
import rx.Observable;

import com.norsatra.running.network.client.ApiClient;
import com.norsatra.running.network.client.ResultWrapper;
import com.norsatra.running.network.model.resp.AroundManInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MapService extends ApiHelper {
    public static Observable<List<AroundManInfo>> scanNearby(String lng, String lat) {
        // lng and lat are sent as quoted strings, with the coordinate type fixed to bd09ll.
        return ApiClient.createLocationApi()
                .postJson(accessToken(), "{\"act\":\"token.gps.scan\",\"type\":\"bd09ll\",\"gps\":{\"lng\":\"" + lng + "\",\"lat\":\"" + lat + "\"}}")
                .compose(ResultWrapper.<Object>applyBaseData())
                .map(new Func1<Object, List<AroundManInfo>>() {
                    @Override
                    public List<AroundManInfo> call(Object aVoid) {
                        // TypeToken keeps the element type so items become AroundManInfo, not
                        // maps.
                        return gson.fromJson(gson.toJson(aVoid), new TypeToken<List<AroundManInfo>>() {
                        }.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /***
     * 主页附近的人
     */
    public static Observable<List<AroundManInfo>> loadNearbyUsers(String longitude, String latitude) {
        // longitude and latitude are inserted unquoted, so each must already be valid JSON number
        // text, e.g. 116.40 and 39.91; an empty string yields invalid JSON.
        return ApiClient.createLocationApi()
                .postJson(accessToken(), "{\"act\":\"normal.map.index\",\"longitude\":" + longitude + ",\"latitude\":" + latitude + "}")
                .compose(ResultWrapper.<Object>applyBaseData())
                .map(new Func1<Object, List<AroundManInfo>>() {
                    @Override
                    public List<AroundManInfo> call(Object aVoid) {
                        return gson.fromJson(gson.toJson(aVoid), new TypeToken<List<AroundManInfo>>() {
                        }.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /***
     * 附近的订单列表
     */
    public static Observable<List<AroundManInfo>> loadMapOrders(String longitude, String latitude) {
        // Same unquoted coordinates as loadNearbyUsers; orders are parsed into AroundManInfo items
        // like the nearby people.
        return ApiClient.createLocationApi()
                .postJson(accessToken(), "{\"act\":\"token.map.order\",\"longitude\":" + longitude + ",\"latitude\":" + latitude + "}")
                .compose(ResultWrapper.<Object>applyBaseData())
                .map(new Func1<Object, List<AroundManInfo>>() {
                    @Override
                    public List<AroundManInfo> call(Object aVoid) {
                        return gson.fromJson(gson.toJson(aVoid), new TypeToken<List<AroundManInfo>>() {
                        }.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
