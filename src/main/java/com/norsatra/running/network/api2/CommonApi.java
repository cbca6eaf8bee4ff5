/*
 * Sends one request per server action and turns the reply into a model for the caller. Each JSON
 * body is either built by string concatenation around a literal act field or serialized with Gson
 * from a request object, and it is posted with the inherited access token through the client from
 * ApiClient.createLocationApi(). Each reply passes through ResultWrapper.applyBaseData() and is
 * then rebuilt as a typed model by writing the untyped payload back to JSON and parsing it. Two
 * calls, applyJoin and checkAppUpdate, instead return that JSON text as is. The methods share no
 * state; each call builds its own Observable.
 */
package com.norsatra.running.network.api2;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

import com.norsatra.running.network.client.ApiClient;
import com.norsatra.running.network.client.ResultWrapper;
import com.norsatra.running.network.model.CityInfo;
import com.norsatra.running.network.model.UpdateInfo;
import com.norsatra.running.network.model.req.ApplyJoinReq;
import com.norsatra.running.network.model.req.UploadReq;
import com.norsatra.running.network.model.resp.Message;
import com.norsatra.running.network.model.resp.Notion;
import com.norsatra.running.network.model.resp.RegionNumResp;
import com.norsatra.running.network.model.resp.ServerInfoResp;
import com.norsatra.running.network.model.resp.UploadResp;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Extends ApiHelper, which supplies the accessToken() and gson used by every method below.
 */
public class CommonApi extends ApiHelper {

    /**
     * Does nothing; every endpoint is static and is called on the class itself.
     */
    public CommonApi() {
    }

    /**
     * The three arguments are joined into the body as quoted JSON strings without escaping, so
     * none may contain a double quote or backslash. For example longitude 116.4 and latitude 39.9
     * give "longitude":"116.4","latitude":"39.9".
     */
    public static Observable<Notion> getNotice(String longitude, String latitude,String equipmentId) {
        // subscribeOn runs the request on the RxJava io scheduler and observeOn delivers the
        // result or error on the Android main thread, so subscribers may update views directly;
        // every method in these classes ends the same way.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"normal.index.getNotice\","+
                        "\"longitude\":\"" +longitude+ "\","+"\"latitude\":\"" +latitude+ "\","
                        +"\"equipment_id\":\"" +equipmentId+ "\"}")
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, Notion>() {
                    @Override public Notion call(Object o) {
                        // The payload reaches this point as a plain Object, so it is serialized
                        // back to JSON and parsed as Notion; fields the payload lacks keep the
                        // values the model gives them on construction.
                        return gson.fromJson(gson.toJson(o), Notion.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The whole body is the Gson serialization of uploadReq, so the action and its parameters come
     * from that object's fields rather than from a literal here.
     */
    public static Observable<UploadResp> upload(UploadReq uploadReq) {
        return ApiClient.createLocationApi()
                .request(accessToken(), gson.toJson(uploadReq))
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, UploadResp>() {
                    @Override public UploadResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), UploadResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<CityInfo>> getAvailableCities() {
        // TypeToken captures the full generic type List<CityInfo>, which a class literal cannot
        // express.
        java.lang.reflect.Type type = new TypeToken<List<CityInfo>>() {}.getType();
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"normal.availableCity\""+"}")
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, List<CityInfo>>() {
                    @Override public List<CityInfo> call(Object o) {
                        // Parsing with the captured type makes Gson build CityInfo elements; with
                        // a raw List it would fill the list with generic maps.
                        return gson.fromJson(gson.toJson(o), type);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like upload, the body is the serialized request object, but the payload is not mapped to a
     * model: the subscriber receives it as JSON text and parses it itself.
     */
    public static Observable<String> applyJoin(ApplyJoinReq applyJoinReq) {
        return ApiClient.createLocationApi()
                .request(accessToken(), gson.toJson(applyJoinReq))
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, String>() {
                    @Override public String call(Object o) {
                        return gson.toJson(o);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes no parameters, so the body is only the act field.
     */
    public static Observable<ServerInfoResp> getServerOptions() {
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"normal.options\""+"}")
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, ServerInfoResp>() {
                    @Override public ServerInfoResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), ServerInfoResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * city is placed inside a quoted JSON string without escaping, so it must not contain a double
     * quote or backslash.
     */
    public static Observable<RegionNumResp> checkApplyCity(String city) {
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"normal.checkApplyCity\",\"city\":\"" + city + "\"}")
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, RegionNumResp>() {
                    @Override
                    public RegionNumResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), RegionNumResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * id is sent as a quoted string, and the reply is parsed into RegionNumResp, the same model
     * checkApplyCity returns.
     */
    public static Observable<RegionNumResp> readMessages(String id)  {
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.run.readMessages\",\"id\":\"" +id+"\"}")
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, RegionNumResp>() {
                    @Override
                    public RegionNumResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), RegionNumResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends normal.appUpdate with no version field and parses the payload as UpdateInfo;
     * checkAppUpdate uses the same action with a version and returns raw JSON instead.
     */
    public static Observable<UpdateInfo> getAppUpdate() {
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"normal.appUpdate\""+"}")
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, UpdateInfo>() {
                    @Override public UpdateInfo call(Object o) {
                        return gson.fromJson(gson.toJson(o), UpdateInfo.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //更新App是否可用接口
    public static Observable<String> checkAppUpdate(String version) {
        // The caller's version goes in as a quoted string: version 1.2.0 gives
        // {"act":"normal.appUpdate","version":"1.2.0"}. The payload is then returned unparsed as
        // JSON text.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"normal.appUpdate\",\"version\":\"" + version + "\"}")
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        return gson.toJson(o);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the same longitude and latitude body as getNotice, minus the equipment id, and parses
     * the payload as Message.
     */
    public static Observable<Message> getCityNotice(String longitude, String latitude) {
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"normal.cityNotice\","+
                        "\"longitude\":\"" +longitude+ "\","+"\"latitude\":\"" +latitude+ "\"}")
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, Message>() {
                    @Override public Message call(Object o) {
                        return gson.fromJson(gson.toJson(o), Message.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
