/*
 * Static wrappers turn each server call into an RxJava Observable. Each method builds a JSON body
 * whose act key names the server action, either by concatenating strings or by serializing a
 * request object with Gson, and passes it with accessToken() to ApiClient.createLocationApi().a.
 * The reply goes through ResultWrapper.applyBaseData(), then a map step either parses the emitted
 * Object into the declared model or returns it as JSON text. The request and that map step run on
 * the io scheduler, and subscribers get results on the Android main thread. The class keeps no
 * state of its own; gson and accessToken() come from ApiHelper.
 */
package com.norsatra.running.network.api2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Func1;
import rx.Observable;

import com.norsatra.running.network.client.ApiClient;
import com.norsatra.running.network.client.ResultWrapper;
import com.norsatra.running.network.model.req.BuyReq;
import com.norsatra.running.network.model.req.BuyTotalCalcReq;
import com.norsatra.running.network.model.req.LineCalcResp;
import com.norsatra.running.network.model.req.LineReq;
import com.norsatra.running.network.model.req.SendReq;
import com.norsatra.running.network.model.req.TakeReq;
import com.norsatra.running.network.model.resp.BuyResp;
import com.norsatra.running.network.model.resp.BuyThingType;
import com.norsatra.running.network.model.resp.BuyTotalCalcResp;
import com.norsatra.running.network.model.resp.EvaluateResp;
import com.norsatra.running.network.model.resp.OrderCancelSelect;
import com.norsatra.running.network.model.resp.OrderDetail;
import com.norsatra.running.network.model.resp.RegionNumResp;
import com.norsatra.running.network.model.resp.RmOrderStepInfoResp;
import com.norsatra.running.network.model.resp.RuleResp;
import com.norsatra.running.network.model.resp.RunManResp;
import com.norsatra.running.network.model.resp.SendCalcResp;
import com.norsatra.running.network.model.resp.SendThingType;
import com.norsatra.running.network.model.resp.Special;
import com.norsatra.running.network.model.resp.SpecialItemResp;
import com.norsatra.running.network.model.resp.StatusResp;
import com.norsatra.running.network.model.resp.TakeCalcResp;
import com.norsatra.running.network.model.resp.UserCoupon;
import com.norsatra.running.network.model.resp.UserOrderResp;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口
 */
public class RunningApi extends ApiHelper {

    /**
     * The coordinates go in as bare JSON numbers through Java's double-to-string conversion, so
     * longitude 116.4 and latitude 39.9 produce "longitude":116.4,"latitude":39.9 in the body.
     */
    public static Observable<StatusResp> getCollectionAddress(double longitude, double latitude) {
        String json = "{\"act\":\"token.order.getCollectionAddress\",\"longitude\":" + longitude +
                ",\"latitude\":" + latitude + "}";
        // accessToken() is read when the method is called, not when the Observable is subscribed.
        // applyBaseData() sits before map, so map sees only what that transformer emits, never the
        // raw reply. subscribeOn(io) keeps the work off the UI thread, and observeOn(mainThread)
        // moves delivery back so subscribers can touch views.
        return ApiClient.createLocationApi().a(accessToken(), json).compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, StatusResp>() {
                    @Override
                    public StatusResp call(Object o) {
                        // o is typed only as Object, so it is written back to JSON and parsed with
                        // StatusResp.class to get a typed model. If the payload does not fit the
                        // model, fromJson throws inside map and RxJava hands the error to the
                        // subscriber's onError.
                        return gson.fromJson(gson.toJson(o), StatusResp.class);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * orderId is wrapped in quotes, so the server receives it as a JSON string.
     */
    public static Observable<BuyTotalCalcResp> getNoPayOrder(String orderId) {
        String json = "{\"act\":\"token.order.NoPayOrderData\",\"order_id\":\"" + orderId + "\"}";
        return ApiClient.createLocationApi().a(accessToken(), json).compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, BuyTotalCalcResp>() {
                    @Override
                    public BuyTotalCalcResp call(Object o) {
                        // The reply uses the same BuyTotalCalcResp model that the four calc
                        // methods below return.
                        return gson.fromJson(gson.toJson(o), BuyTotalCalcResp.class);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<UserOrderResp>> getOrderList(String status, int page) {
        // page is quoted too, so page 2 is sent as "p":"2" rather than as a number, and status is
        // inserted between quotes exactly as given.
        String json = "{\"act\":\"token.order.list\",\"order_status\":\"" + status + "\",\"p\":\"" + page + "\"}";
        return ApiClient.createLocationApi().a(accessToken(), json).compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, List<UserOrderResp>>() {
                    @Override
                    public List<UserOrderResp> call(Object o) {
                        // A list target needs a TypeToken. The anonymous subclass keeps
                        // List<UserOrderResp> past type erasure, so Gson builds UserOrderResp
                        // elements instead of generic maps.
                        return gson.fromJson(gson.toJson(o), new TypeToken<List<UserOrderResp>>() {
                        }.getType());
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<OrderDetail> getOrderDetail(String orderId) {
        String json = "{\"act\":\"token.order.orderData\",\"order_id\":\"" + orderId + "\"}";
        return ApiClient.createLocationApi().a(accessToken(), json).compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, OrderDetail>() {
                    @Override
                    public OrderDetail call(Object o) {
                        // Parses the whole payload into one OrderDetail, the same way the
                        // single-object methods above do.
                        return gson.fromJson(gson.toJson(o), OrderDetail.class);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

  /**
   * The body is only resp serialized by Gson. No act key is added here, so resp's own fields make
   * up the entire request.
   */
  public static Observable<String> submitEvaluate(EvaluateResp resp) {
    return ApiClient.createLocationApi().a(accessToken(), gson.toJson(resp)).compose(ResultWrapper.applyBaseData())
        .map(new Func1<Object, String>() {
          @Override
          public String call(Object o) {
            // The payload is not parsed into a model but handed back as JSON text. If the payload
            // were null, Gson would write it as the text null.
            return gson.toJson(o);
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Sends exactly the same request shape as submitEvaluate, from the same EvaluateResp type
   * written with its full name. Any difference between the two calls comes only from the field
   * values in resp.
   */
  public static Observable<String> resubmitEvaluate(com.norsatra.running.network.model.resp.EvaluateResp resp) {
    return ApiClient.createLocationApi().a(accessToken(), gson.toJson(resp)).compose(ResultWrapper.applyBaseData())
        .map(new Func1<Object, String>() {
          @Override
          public String call(Object o) {
            return gson.toJson(o);
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

    /**
     * orderId and offId go in between quotes as given. String.valueOf turns a null reason into the
     * text null before Gson quotes it, so declare becomes the string "null" rather than JSON null.
     * A reason such as say "hi" arrives with its inner quotes escaped.
     */
    public static Observable<String> submitOffOrder(String orderId, String offId, String offReason) {
        // the reason is free text, so it is escaped as a JSON string
        String json = "{\"act\":\"token.order.offOrder\",\"order_id\":\"" + orderId +
                "\",\"off_id\":\"" + offId + "\",\"declare\":" + gson.toJson(String.valueOf(offReason)) + "}";
        return ApiClient.createLocationApi().a(accessToken(), json).compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        // Like the evaluate calls, the cancel result is returned as JSON text
                        // instead of a model.
                        return gson.toJson(o);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the cancel options for one order, with the id quoted, and parses them into a single
     * OrderCancelSelect.
     */
    public static Observable<OrderCancelSelect> getCancelReason(String orderId) {
        String json = "{\"act\":\"token.order.reason\",\"order_id\":\"" + orderId + "\"}";
        return ApiClient.createLocationApi().a(accessToken(), json).compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, OrderCancelSelect>() {
                    @Override
                    public OrderCancelSelect call(Object o) {
                        return gson.fromJson(gson.toJson(o), OrderCancelSelect.class);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns a RunManResp for the given order; confirmReceipt below parses its reply into the
     * same model.
     */
    public static Observable<RunManResp> getRunMan(String orderId) {
        String json = "{\"act\":\"token.order.getRun\",\"order_id\":\"" + orderId + "\"}";
        return ApiClient.createLocationApi().a(accessToken(), json).compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, RunManResp>() {
                    @Override
                    public RunManResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), RunManResp.class);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Both the order id and the receipt code are sent as quoted strings in receive_code and
     * order_id.
     */
    public static Observable<RunManResp> confirmReceipt(String orderId, String receiptCode) {
        String json = "{\"act\":\"token.order.affirm\",\"order_id\":\"" + orderId
                + "\",\"receive_code\":\"" + receiptCode + "\"}";
        return ApiClient.createLocationApi().a(accessToken(), json).compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, RunManResp>() {
                    @Override
                    public RunManResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), RunManResp.class);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The city name goes between quotes unchanged, and the reply becomes a RegionNumResp.
     */
    public static Observable<RegionNumResp> getRegion(String cityName) {
        String json = "{\"act\":\"token.user.getRegion\",\"city\":\"" + cityName + "\"}";
        return ApiClient.createLocationApi().a(accessToken(), json).compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, RegionNumResp>() {
                    @Override
                    public RegionNumResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), RegionNumResp.class);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only "1" and "2" select a body, and both use the token.buy.list act with a different action
     * value.
     */
    public static Observable<List<BuyThingType>> getBuyList(String type) {
        // json keeps this initial value when type matches neither case, and the request is still
        // sent with it.
        String json = "";
        // A switch on a String calls hashCode on it, so a null type throws NullPointerException
        // before any request is built.
        switch (type) {
            case "1":
                json = "{\"act\":\"token.buy.list\",\"action\":\"buy\"}";
                break;
            case "2":
                json = "{\"act\":\"token.buy.list\",\"action\":\"line\"}";
                break;
        }
        return ApiClient.createLocationApi().a(accessToken(), json).compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, List<BuyThingType>>() {
                    @Override
                    public List<BuyThingType> call(Object o) {
                        return gson.fromJson(gson.toJson(o), new TypeToken<List<BuyThingType>>() {
                        }.getType());
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * localOrCity is placed in action unchanged, so the server gets whatever string the caller
     * passes; the reply is read as a list through a TypeToken.
     */
    public static Observable<List<SendThingType>> getSendList(String localOrCity) {
        String json = "{\"act\":\"token.buy.kinds\",\"action\":\""+localOrCity+"\"}";
        return ApiClient.createLocationApi().a(accessToken(), json).compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, List<SendThingType>>() {
                    @Override
                    public List<SendThingType> call(Object o) {
                        return gson.fromJson(gson.toJson(o), new TypeToken<List<SendThingType>>() {
                        }.getType());
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


  /**
   * submitBuy, submitLine, submitSend and submitTake differ only in the request class. Each one
   * serializes the whole request object as the body and parses the reply into BuyResp.
   */
  public static Observable<BuyResp> submitBuy(BuyReq req) {
    return ApiClient.createLocationApi().a(accessToken(), gson.toJson(req)).compose(ResultWrapper.applyBaseData())
        .map(new Func1<Object, BuyResp>() {
          @Override
          public BuyResp call(Object o) {
            // All four submit methods share BuyResp, so a caller handles every kind of submission
            // result the same way.
            return gson.fromJson(gson.toJson(o), BuyResp.class);
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BuyResp> submitLine(LineReq req) {
    return ApiClient.createLocationApi().a(accessToken(), gson.toJson(req)).compose(ResultWrapper.applyBaseData())
        .map(new Func1<Object, BuyResp>() {
          @Override
          public BuyResp call(Object o) {
            return gson.fromJson(gson.toJson(o), BuyResp.class);
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BuyResp> submitSend(SendReq req) {
    return ApiClient.createLocationApi().a(accessToken(), gson.toJson(req)).compose(ResultWrapper.applyBaseData())
        .map(new Func1<Object, BuyResp>() {
          @Override
          public BuyResp call(Object o) {
            return gson.fromJson(gson.toJson(o), BuyResp.class);
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BuyResp> submitTake(TakeReq resp) {
    return ApiClient.createLocationApi().a(accessToken(), gson.toJson(resp)).compose(ResultWrapper.applyBaseData())
        .map(new Func1<Object, BuyResp>() {
          @Override
          public BuyResp call(Object o) {
            return gson.fromJson(gson.toJson(o), BuyResp.class);
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * calcBuyTotal and the three calc methods after it parse into BuyTotalCalcResp; only the
   * serialized request type changes.
   */
  public static Observable<BuyTotalCalcResp> calcBuyTotal(BuyTotalCalcReq req) {
    return ApiClient.createLocationApi().a(accessToken(), gson.toJson(req)).compose(ResultWrapper.applyBaseData())
        .map(new Func1<Object, BuyTotalCalcResp>() {
          @Override
          public BuyTotalCalcResp call(Object o) {
            return gson.fromJson(gson.toJson(o), BuyTotalCalcResp.class);
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The argument here is a TakeCalcResp, yet it is serialized and sent as the request body like
   * the other calc inputs.
   */
  public static Observable<BuyTotalCalcResp> calcTakeTotal(TakeCalcResp req) {
    return ApiClient.createLocationApi().a(accessToken(), gson.toJson(req)).compose(ResultWrapper.applyBaseData())
        .map(new Func1<Object, BuyTotalCalcResp>() {
          @Override
          public BuyTotalCalcResp call(Object o) {
            return gson.fromJson(gson.toJson(o), BuyTotalCalcResp.class);
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BuyTotalCalcResp> calcSendTotal(SendCalcResp req) {
    return ApiClient.createLocationApi().a(accessToken(), gson.toJson(req)).compose(ResultWrapper.applyBaseData())
        .map(new Func1<Object, BuyTotalCalcResp>() {
          @Override
          public BuyTotalCalcResp call(Object o) {
            return gson.fromJson(gson.toJson(o), BuyTotalCalcResp.class);
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BuyTotalCalcResp> calcLineTotal(LineCalcResp req) {
    return ApiClient.createLocationApi().a(accessToken(), gson.toJson(req)).compose(ResultWrapper.applyBaseData())
        .map(new Func1<Object, BuyTotalCalcResp>() {
          @Override
          public BuyTotalCalcResp call(Object o) {
            return gson.fromJson(gson.toJson(o), BuyTotalCalcResp.class);
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * orderId is written without quotes, so it becomes a raw JSON token: "57" goes out as the number
   * 57. The text must itself be a valid JSON value for the body to parse.
   */
  public static Observable<RmOrderStepInfoResp> getOrderStepInfo(String orderId) {
    String json = "{\"act\":\"token.order.getOrderStepInfo\",\"order_id\":" + orderId + "}";
    return ApiClient.createLocationApi().a(accessToken(), json).compose(ResultWrapper.applyBaseData())
        .map(new Func1<Object, RmOrderStepInfoResp>() {
          @Override
          public RmOrderStepInfoResp call(Object o) {
            return gson.fromJson(gson.toJson(o), RmOrderStepInfoResp.class);
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

    /**
     * Uses the same unquoted order_id and the same RmOrderStepInfoResp model as getOrderStepInfo;
     * only the act differs.
     */
    public static Observable<RmOrderStepInfoResp> getNewOrderStepInfo(String orderId) {
        String json = "{\"act\":\"token.order.newgetOrderStepInfo\",\"order_id\":" + orderId + "}";
        return ApiClient.createLocationApi().a(accessToken(), json).compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, RmOrderStepInfoResp>() {
                    @Override
                    public RmOrderStepInfoResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), RmOrderStepInfoResp.class);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

  public static Observable<RuleResp> getRule(String cityId) {
    // cityId is inserted without quotes, so a value such as "3" reaches the server as the number
    // 3.
    String json = "{\"act\":\"token.order.getRule\",\"city_id\":" + cityId + "}";
    return ApiClient.createLocationApi().a(accessToken(), json).compose(ResultWrapper.applyBaseData())
        .map(new Func1<Object, RuleResp>() {
          @Override
          public RuleResp call(Object o) {
            return gson.fromJson(gson.toJson(o), RuleResp.class);
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

    /**
     * The id is quoted here, unlike the step-info calls, and the result comes back as JSON text.
     */
    public static Observable<String> deleteOrder(String orderId) {
        String json = "{\"act\":\"token.order.deleteOrder\",\"order_id\":\"" + orderId + "\"}";
        return ApiClient.createLocationApi().a(accessToken(), json).compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
            return gson.toJson(o);
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The body carries only the act key. The payload is parsed through a TypeToken into a mutable
   * ArrayList of strings.
   */
  public static Observable<ArrayList<String>> getTips() {
    String json = "{\"act\":\"token.order.getTips\"}";
    return ApiClient.createLocationApi().a(accessToken(), json).compose(ResultWrapper.applyBaseData())
        .map(new Func1<Object, ArrayList<String>>() {
          @Override
          public ArrayList<String> call(Object o) {
            return gson.fromJson(gson.toJson(o), new TypeToken<ArrayList<String>>() {
            }.getType());
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<ArrayList<SpecialItemResp>> getSpecialItems(String type) {
    // type is quoted, and the reply is read as a list of SpecialItemResp.
    String json = "{\"act\":\"token.order.special\",\"type\":\"" + type + "\"}";
    return ApiClient.createLocationApi().a(accessToken(), json).compose(ResultWrapper.applyBaseData())
        .map(new Func1<Object, ArrayList<SpecialItemResp>>() {
          @Override
          public ArrayList<SpecialItemResp> call(Object o) {
            return gson.fromJson(gson.toJson(o), new TypeToken<ArrayList<SpecialItemResp>>() {
            }.getType());
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<List<UserCoupon>> getCoupons(String regionName, String cityId) {
    // region_name is quoted and city_id is not. regionName X with cityId 12 gives
    // "region_name":"X","city_id":12 in the body.
    String json = "{\"act\":\"token.order.coupon\",\"region_name\":\""+regionName+"\",\"city_id\":"+cityId+"}";
    return ApiClient.createLocationApi().a(accessToken(), json).compose(ResultWrapper.applyBaseData())
        .map(new Func1<Object, List<UserCoupon>>() {
          @Override
          public List<UserCoupon> call(Object o) {
            return gson.fromJson(gson.toJson(o), new TypeToken<List<UserCoupon>>() {
            }.getType());
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<Special> getNewSpecial(String type,String longitude ,String latitude) {
    // Here longitude and latitude are sent as quoted strings, unlike the numeric coordinates in
    // getCollectionAddress.
    String json = "{\"act\":\"token.order.newSpecial\",\"type\":\""+type+"\",\"longitude\":\""+longitude+"\",\"latitude\":\""+latitude+"\"}";
    return ApiClient.createLocationApi().a(accessToken(), json).compose(ResultWrapper.applyBaseData())
        .map(new Func1<Object,  Special>() {
          @Override
          public  Special call(Object o) {
            // TypeToken<Special> resolves to the plain Special type, so this parses exactly as
            // passing Special.class would.
            return gson.fromJson(gson.toJson(o), new TypeToken< Special>() {
            }.getType());
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }
}
