package com.norsatra.running.network.api2;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import a.h_2;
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
 * Every call here sends accessToken(), including the acts prefixed "normal." rather than "token.".
 */
public class CommonApi extends ApiHelper {

    public CommonApi() {
    }

    /**
     * longitude, latitude and equipmentId are all sent as quoted strings, not JSON numbers.
     * Callers must pass them already formatted as the server expects.
     */
    public static h_2<Notion> getNotice(String longitude, String latitude,String equipmentId) {
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"normal.index.getNotice\","+
                        "\"longitude\":\"" +longitude+ "\","+"\"latitude\":\"" +latitude+ "\","
                        +"\"equipment_id\":\"" +equipmentId+ "\"}")
                .a(ResultWrapper.applyBaseData())
                .r(new Func1<Object, Notion>() {
                    @Override public Notion call(Object o) {
                        return gson.fromJson(gson.toJson(o), Notion.class);
                    }
                })
                .d(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }

    /**
     * The whole request, act included, comes from serializing uploadReq. The act key and field
     * names therefore live in UploadReq, not here.
     */
    public static h_2<UploadResp> upload(UploadReq uploadReq) {
        return ApiClient.createLocationApi()
                .request(accessToken(), gson.toJson(uploadReq))
                .a(ResultWrapper.applyBaseData())
                .r(new Func1<Object, UploadResp>() {
                    @Override public UploadResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), UploadResp.class);
                    }
                })
                .d(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }

    public static h_2<List<CityInfo>> getAvailableCities() {
        // A TypeToken is needed because generic type arguments are erased at runtime. Binding with
        // List.class would make Gson produce generic maps instead of CityInfo items.
        java.lang.reflect.Type type = new TypeToken<List<CityInfo>>() {}.getType();
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"normal.availableCity\""+"}")
                .a(ResultWrapper.applyBaseData())
                .r(new Func1<Object, List<CityInfo>>() {
                    @Override public List<CityInfo> call(Object o) {
                        // The anonymous class captures type, so it must stay effectively final.
                        return gson.fromJson(gson.toJson(o), type);
                    }
                })
                .d(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }

    /**
     * As with upload, the act and every field come from serializing ApplyJoinReq.
     */
    public static h_2<String> applyJoin(ApplyJoinReq applyJoinReq) {
        return ApiClient.createLocationApi()
                .request(accessToken(), gson.toJson(applyJoinReq))
                .a(ResultWrapper.applyBaseData())
                .r(new Func1<Object, String>() {
                    @Override public String call(Object o) {
                        // The reply is handed back as raw JSON text instead of being bound to a
                        // model, so callers parse it themselves. A JSON null arrives as the string
                        // "null".
                        return gson.toJson(o);
                    }
                })
                .d(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }

    public static h_2<ServerInfoResp> getServerOptions() {
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"normal.options\""+"}")
                .a(ResultWrapper.applyBaseData())
                .r(new Func1<Object, ServerInfoResp>() {
                    @Override public ServerInfoResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), ServerInfoResp.class);
                    }
                })
                .d(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }

    public static h_2<RegionNumResp> checkApplyCity(String city) {
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"normal.checkApplyCity\",\"city\":\"" + city + "\"}")
                .a(ResultWrapper.applyBaseData())
                .r(new Func1<Object, RegionNumResp>() {
                    @Override
                    public RegionNumResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), RegionNumResp.class);
                    }
                })
                .d(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }

    public static h_2<RegionNumResp> readMessages(String id)  {
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.run.readMessages\",\"id\":\"" +id+"\"}")
                .a(ResultWrapper.applyBaseData())
                .r(new Func1<Object, RegionNumResp>() {
                    @Override
                    public RegionNumResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), RegionNumResp.class);
                    }
                })
                .d(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }

    /**
     * This uses the same act as checkAppUpdate but sends no version field. It also binds the reply
     * to UpdateInfo instead of returning the text.
     */
    public static h_2<UpdateInfo> getAppUpdate() {
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"normal.appUpdate\""+"}")
                .a(ResultWrapper.applyBaseData())
                .r(new Func1<Object, UpdateInfo>() {
                    @Override public UpdateInfo call(Object o) {
                        return gson.fromJson(gson.toJson(o), UpdateInfo.class);
                    }
                })
                .d(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }

    //更新App是否可用接口
    public static h_2<String> checkAppUpdate(String version) {
        // version is sent quoted. As in applyJoin, the reply is returned as JSON text.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"normal.appUpdate\",\"version\":\"" + version + "\"}")
                .a(ResultWrapper.applyBaseData())
                .r(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        return gson.toJson(o);
                    }
                })
                .d(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike getNotice, this call sends no equipment_id.
     */
    public static h_2<Message> getCityNotice(String longitude, String latitude) {
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"normal.cityNotice\","+
                        "\"longitude\":\"" +longitude+ "\","+"\"latitude\":\"" +latitude+ "\"}")
                .a(ResultWrapper.applyBaseData())
                .r(new Func1<Object, Message>() {
                    @Override public Message call(Object o) {
                        return gson.fromJson(gson.toJson(o), Message.class);
                    }
                })
                .d(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }
}
