/*
 * Builds the RxJava observables behind the app's account, login, address, coupon, rule-text and
 * runner requests. Most methods build a JSON body, either by hand around an act key or by
 * serializing a request object, and pass it with accessToken() to the client from
 * ApiClient.createLocationApi(). ResultWrapper.applyBaseData() then unwraps the reply, and a Gson
 * round trip either turns the payload into the typed result or writes it back out as JSON text.
 * Each chain does its request and mapping on the io scheduler and delivers results on the Android
 * main thread. loginWithPassword is the one method that uses createMapApi(), does not pass
 * accessToken() and skips the mapping step. The two small helpers at the top decide how caller
 * strings are spliced into the hand-built bodies.
 */
package com.norsatra.running.network.api2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Func1;
import rx.Observable;

import com.norsatra.running.network.client.ApiClient;
import com.norsatra.running.network.client.ResultWrapper;
import com.norsatra.running.network.model.req.AddAddress;
import com.norsatra.running.network.model.req.CancelCollectionAddressReq;
import com.norsatra.running.network.model.req.CodeLoginReq;
import com.norsatra.running.network.model.req.CollectionAddressReq;
import com.norsatra.running.network.model.req.EditUserAddrReq;
import com.norsatra.running.network.model.req.EditUserInfo;
import com.norsatra.running.network.model.req.LoginReq;
import com.norsatra.running.network.model.req.RegisterReq;
import com.norsatra.running.network.model.req.UserAccount;
import com.norsatra.running.network.model.resp.AlterPswResp;
import com.norsatra.running.network.model.resp.CheckNoPayResp;
import com.norsatra.running.network.model.resp.CouponListData;
import com.norsatra.running.network.model.resp.MsgNotify;
import com.norsatra.running.network.model.resp.OftenAddrResp;
import com.norsatra.running.network.model.resp.OptionAbout;
import com.norsatra.running.network.model.resp.OrderResp;
import com.norsatra.running.network.model.resp.RmEvaluateResp;
import com.norsatra.running.network.model.resp.RuleResp;
import com.norsatra.running.network.model.resp.RunmanInfo;
import com.norsatra.running.network.model.resp.TimeRankingResp;
import com.norsatra.running.network.model.resp.UserAddress;
import com.norsatra.running.network.model.resp.UserCoupon;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.network.model.resp.UserPsyLogResp;
import com.norsatra.running.network.model.resp.UserRegion;
import com.norsatra.running.network.model.resp.UserToken;
import com.norsatra.running.network.model.resp.UserTokenAccount;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Holds only static methods, so it is used without an instance. Every method relies on the gson
 * inherited through ApiHelper, and every method except loginWithPassword also relies on
 * accessToken(). That token is read when a method is called, because it is an argument evaluated
 * while the chain is built, so an observable created before a login keeps the token value of that
 * moment.
 */
public class UserApi extends ApiHelper {

    /**
     * Turns a Java string into a JSON string literal through Gson, with quotes and escaping, so it
     * can be concatenated into a hand-built body without breaking it. For example, 12ab becomes
     * 12ab wrapped in double quotes, and a double quote inside the value comes out preceded by a
     * backslash. A null argument becomes the bare word null, so the field is sent as JSON null
     * rather than as a string.
     */
    private static String jsonString(String value) {
        return gson.toJson(value);
    }

    /**
     * Chooses between a JSON number and a JSON string for a caller value. When the value is one or
     * more digits it is returned untouched and lands in the body unquoted, so 310100 is sent as a
     * number. Anything else is quoted by Gson: 31a becomes a string, and -5 is quoted too because
     * the minus sign fails the digit pattern. No length or range check happens, so a very long
     * digit string also passes through raw.
     */
    private static String jsonNumber(String value) {
        // The null test has to come before matches(), which would throw on null; with the
        // short-circuit a null value goes to gson.toJson and becomes the bare word null.
        return value != null && value.matches("\\d+") ? value : gson.toJson(value);
    }






    /**
     * Sends the token.user.getCustomer act with no other fields and parses the payload as
     * RuleResp, the same result type the four rule-text methods further down produce.
     */
    public static Observable<RuleResp> fetchCustomerService(){
        // The order of the chain matters. compose() unwraps the reply through ResultWrapper before
        // map() sees it. subscribeOn(Schedulers.io()) moves the request and the mapping off the
        // caller's thread. observeOn(AndroidSchedulers.mainThread()) comes last so that onNext and
        // onError reach the subscriber on the UI thread, where views can be touched.
        return ApiClient.createLocationApi()
                .a(accessToken(),"{\"act\":\"token.user.getCustomer\"}")
                .compose(ResultWrapper.<RuleResp>applyBaseData())
                .map(new Func1<Object, RuleResp>() {
                    @Override
                    public RuleResp call(Object data) {
                        // The payload is written back to JSON text and parsed again as RuleResp,
                        // so Gson builds a real RuleResp whatever concrete object the wrapper
                        // emitted. Fields missing from the payload keep their Java defaults, and a
                        // payload of JSON null parses to a null result.
                        String json = gson.toJson(data);
                        return gson.fromJson(json,RuleResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CouponListData> fetchCouponNotice(){
        // Uses the token.user.noticeCoupon act with no parameters and turns the payload into one
        // CouponListData object through the same serialize-then-parse step.
        return ApiClient.createLocationApi()
                .a(accessToken(),"{\"act\":\"token.user.noticeCoupon\"}")
                .compose(ResultWrapper.<CouponListData>applyBaseData())
                .map(new Func1<Object,CouponListData >() {
                    @Override
                    public CouponListData call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,CouponListData.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> updateUserInfo(EditUserInfo req) {
        // The whole body is Gson's serialization of req. Unlike the hand-built bodies, nothing
        // here adds an act key, so the request carries only what req's fields serialize to, and a
        // null req is sent as the text null.
        return ApiClient.createLocationApi()
                .a(accessToken(),gson.toJson(req))
                .compose(ResultWrapper.<String>applyBaseData())
                .map(new Func1<Object, String>() {
                    @Override
                    public  String call(Object resp) {
                        // Hands the payload back as JSON text rather than as a typed object. A
                        // payload that is the string ok reaches the subscriber with its
                        // surrounding quotes, a JSON object arrives as its serialized text, and a
                        // null payload becomes the four letters null.
                        return gson.toJson(resp);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> updateAvatar(String file){
        // The file value is quoted and escaped by jsonString before concatenation, so quotes or
        // backslashes inside it cannot end the string early. The value travels as an ordinary
        // string field of the JSON body, and the result is the payload's JSON text.
        String body = "{\"act\":\"token.user.updateAvatar\",\"file\": "+jsonString(file)+"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body).compose(ResultWrapper.<String>applyBaseData())
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object data) {
                        return gson.toJson(data);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other methods, this one goes through ApiClient.createMapApi() with the serialized
     * req as its only argument, so accessToken() is not passed. There is also no map step: the
     * subscriber receives whatever applyBaseData emits, typed as UserToken, without the
     * serialize-then-parse step the other typed methods use.
     */
    public static Observable<UserToken> loginWithPassword(LoginReq req) {
        return ApiClient.createMapApi()
                .a(gson.toJson(req))
                .compose(ResultWrapper.<UserToken>applyBaseData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<UserAccount> register(RegisterReq req) {
        // Sends the serialized RegisterReq as the full body, with accessToken() passed as in the
        // other location API calls. The payload is parsed into a UserAccount.
        return ApiClient.createLocationApi()
                .a(accessToken(),gson.toJson(req))
                .compose(ResultWrapper.<UserAccount>applyBaseData())
                .map(new Func1<Object, UserAccount>() {
                    @Override
                    public UserAccount call(Object data) {
                        // Serializing and then parsing as UserAccount.class gives a UserAccount
                        // instance; a payload holding fields the class lacks is accepted, and Gson
                        // drops those fields.
                        String json = gson.toJson(data);
                        return gson.fromJson(json, UserAccount.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> sendRegisterSms(String phone){
        // Uses the same normal.sms.send act as sendLoginSms, and only the action field differs
        // between the two methods: register here, login there. Because the phone is quoted,
        // leading zeros and symbols in it are kept as typed.
        String body = "{\"act\":\"normal.sms.send\",\"phone\":" + jsonString(phone) + ",\"action\":\"register\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<String>applyBaseData())
                .map(new Func1<Object, String>() {
                    @Override
                    public  String call(Object resp) {
                        return gson.toJson(resp);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> checkSmsCode(String phone, String sms){
        // Both phone and sms go through jsonString, so a code such as 0042 is sent as the string
        // 0042 and keeps its leading zeros, which a JSON number would lose. The result is the
        // payload's JSON text.
        String body = "{\"act\":\"normal.sms.check\",\"phone\":"+ jsonString(phone) +",\"sms\":"+ jsonString(sms) +"}";
        return ApiClient.createLocationApi()
                .a(accessToken(), body)
                .compose(ResultWrapper.<String>applyBaseData())
                .map(new Func1<Object,String>() {
                    @Override
                    public String call(Object data) {
                        return gson.toJson(data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> logout() {
        // Sends only the token.user.logout act. This method does not clear or change the value
        // accessToken() returns; it only hands back the payload as JSON text.
        String body = "{\"act\":\"token.user.logout\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(), body)
                .compose(ResultWrapper.<String>applyBaseData())
                .map(new Func1<Object,String >() {
                    @Override
                    public String call(Object data) {
                        return gson.toJson(data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public static Observable<String> startUserSession() {
        // Uses the token.user.start act with no extra fields, and the subscriber receives the
        // payload re-serialized as JSON text.
        String body = "{\"act\":\"token.user.start\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(), body)
                .compose(ResultWrapper.<String>applyBaseData())
                .map(new Func1<Object,String>() {
                    @Override
                    public String call(Object data) {
                        return gson.toJson(data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> sendLoginSms(String phone){
        // Same body shape as sendRegisterSms, with the action field set to login; the phone is
        // quoted by jsonString.
        String body = "{\"act\":\"normal.sms.send\",\"phone\":" + jsonString(phone) + ",\"action\":\"login\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(), body)
                .compose(ResultWrapper.<String>applyBaseData())
                .map(new Func1<Object,String>() {
                    @Override
                    public String call(Object data) {
                        return gson.toJson(data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<UserTokenAccount> loginWithCode(CodeLoginReq req){
        // The body is the serialized CodeLoginReq, and the payload is parsed as UserTokenAccount.
        // That is a different type from the UserToken emitted by loginWithPassword, so code that
        // handles both login paths receives two result shapes.
        return ApiClient.createLocationApi()
                .a(accessToken(),gson.toJson(req))
                .compose(ResultWrapper.<UserTokenAccount>applyBaseData())
                .map(new Func1<Object,UserTokenAccount>() {
                    @Override
                    public UserTokenAccount call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,UserTokenAccount.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<UserInfo> getUserInfo(){
        // Requests token.user.info with no parameters; the payload is parsed into a single
        // UserInfo object.
        String body = "{\"act\":\"token.user.info\"}";;
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<UserInfo>applyBaseData())
                .map(new Func1<Object,UserInfo>() {
                    @Override
                    public UserInfo call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,UserInfo.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<List<UserCoupon>> getUserCoupons(){
        // Requests token.user.coupon with no parameters and expects the payload to be a JSON array
        // of coupons.
        String body = "{\"act\":\"token.user.coupon\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<List<UserCoupon>>applyBaseData())
                .map(new Func1<Object, List<UserCoupon>>() {
                    @Override
                    public List<UserCoupon> call(Object data) {
                        String json = gson.toJson(data);
                        // List<UserCoupon>.class cannot be written because of type erasure, so an
                        // anonymous TypeToken subclass captures the full generic type. With a raw
                        // List, Gson would fill the list with generic maps instead of UserCoupon
                        // objects. A JSON empty array parses to an empty list.
                        return gson.fromJson(json,new TypeToken<List<UserCoupon> >(){}.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<String>> getCouponOptions(){
        // Requests token.user.couponOptions; each element of the payload array is parsed as a
        // String through a TypeToken for List<String>.
        String body = "{\"act\":\"token.user.couponOptions\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<List<String>>applyBaseData())
                .map(new Func1<Object, List<String>>() {
                    @Override
                    public List<String> call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,new TypeToken<List<String> >(){}.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<MsgNotify>> getMessages(){
        // Requests token.user.messages and parses the payload array into MsgNotify items, using a
        // TypeToken so the elements are typed.
        String body = "{\"act\":\"token.user.messages\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<List<MsgNotify> >applyBaseData())
                .map(new Func1<Object, List<MsgNotify> >() {
                    @Override
                    public List<MsgNotify>  call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,new TypeToken<List<MsgNotify>  >(){}.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<UserRegion> getUserRegion(){
        // Requests token.user.region with no parameters; the payload is parsed as a single
        // UserRegion object.
        String body = "{\"act\":\"token.user.region\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<UserRegion>applyBaseData())
                .map(new Func1<Object, UserRegion>() {
                    @Override
                    public UserRegion call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,UserRegion.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> addUserRegion(String city){
        // city goes through jsonNumber, so a code such as 310100 is sent as a bare JSON number,
        // while a value containing letters is sent quoted. The JSON type the server receives
        // therefore depends on what the caller passes.
        String body = "{\"act\":\"token.user.addUserRegion\",\"city\":"+ jsonNumber(city) +"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<String>applyBaseData())
                .map(new Func1<Object,String>() {
                    @Override
                    public String call(Object data) {
                        return gson.toJson(data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<UserAddress>> getUserAddresses(){
        // Requests token.user.userAddress; the payload array becomes a List<UserAddress>, the same
        // element type getHistoryAddresses returns.
        String body = "{\"act\":\"token.user.userAddress\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<List<UserAddress> >applyBaseData())
                .map(new Func1<Object, List<UserAddress> >() {
                    @Override
                    public List<UserAddress>  call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,new TypeToken<List<UserAddress>  >(){}.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> addAddress(AddAddress req){
        // The serialized AddAddress is the entire body, and the reply comes back as JSON text
        // rather than a parsed object.
        return ApiClient.createLocationApi()
                .a(accessToken(),gson.toJson(req))
                .compose(ResultWrapper.<String>applyBaseData())
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object data) {
                        return gson.toJson(data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> editUserAddress(EditUserAddrReq req){
        // Sends the serialized EditUserAddrReq as the full body; like addAddress, it returns the
        // payload as JSON text.
        return ApiClient.createLocationApi()
                .a(accessToken(),gson.toJson(req))
                .compose(ResultWrapper.<String>applyBaseData())
                .map(new Func1<Object,String >() {
                    @Override
                    public  String call(Object data) {
                        return gson.toJson(data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //关于我们
    public static Observable<RuleResp> getAboutRules(){
        // getAboutRules, getServiceAgreement, getFaqRules and getUsageRules differ only in their
        // act string; each parses the payload into one RuleResp.
        String body = "{\"act\":\"token.option.about\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<RuleResp>applyBaseData())
                .map(new Func1<Object, RuleResp>() {
                    @Override
                    public RuleResp call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,RuleResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //服务条款
    public static Observable<RuleResp> getServiceAgreement(){
        // Requests the token.user.getFuwutiaokuan act and parses the payload as RuleResp.
        String body = "{\"act\":\"token.user.getFuwutiaokuan\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<RuleResp>applyBaseData())
                .map(new Func1<Object, RuleResp>() {
                    @Override
                    public RuleResp call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,RuleResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //常见问题
    public static Observable<RuleResp> getFaqRules(){
        // Requests the token.option.changjianwenti act; the payload is parsed as RuleResp.
        String body = "{\"act\":\"token.option.changjianwenti\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<RuleResp>applyBaseData())
                .map(new Func1<Object, RuleResp>() {
                    @Override
                    public RuleResp call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,RuleResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //使用规则
    public static Observable<RuleResp> getUsageRules(){
        // Requests the token.option.shiyongxuzhi act; the payload is parsed as RuleResp.
        String body = "{\"act\":\"token.option.shiyongxuzhi\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<RuleResp>applyBaseData())
                .map(new Func1<Object, RuleResp>() {
                    @Override
                    public RuleResp call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,RuleResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<OptionAbout>> getCollectionOptions(){
        // Requests token.option.daishouhuokuan and returns a list of OptionAbout.
        // getFrozenAmountOptions and getRechargeAgreement return the same list type for their own
        // acts.
        String body = "{\"act\":\"token.option.daishouhuokuan\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<List<OptionAbout>>applyBaseData())
                .map(new Func1<Object, List<OptionAbout>>() {
                    @Override
                    public List<OptionAbout> call(Object data) {
                        String json = gson.toJson(data);
                        // The TypeToken keeps the element type, so each array entry becomes an
                        // OptionAbout; a payload that is a single object rather than an array
                        // makes Gson throw inside map, and the error reaches onError.
                        return gson.fromJson(json,new TypeToken<List<OptionAbout> >(){}.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<AlterPswResp> updatePhone(String phone, String sms){
        // Sends token.user.editPhone with the phone and sms code, both quoted by jsonString. The
        // payload is parsed as AlterPswResp, the result type shared by checkPhone and both
        // password methods.
        String body ="{\"act\":\"token.user.editPhone\",\"phone\":"+ jsonString(phone)+",\"sms\":"+ jsonString(sms)+"}";
        return ApiClient.createLocationApi()
                .a(accessToken(), body)
                .compose(ResultWrapper.<AlterPswResp>applyBaseData())
                .map(new Func1<Object,AlterPswResp>() {
                    @Override
                    public  AlterPswResp call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,AlterPswResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //修改手机号码
    public static Observable<AlterPswResp> checkPhone(String phone, String sms){
        // Same body shape and result type as updatePhone; only the act, token.user.checkPhone,
        // differs.
        String body ="{\"act\":\"token.user.checkPhone\",\"phone\":"+ jsonString(phone)+",\"sms\":"+ jsonString(sms)+"}";
        return ApiClient.createLocationApi()
                .a(accessToken(), body)
                .compose(ResultWrapper.<AlterPswResp>applyBaseData())
                .map(new Func1<Object,AlterPswResp>() {
                    @Override
                    public AlterPswResp call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,AlterPswResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改密码
    public static  Observable<AlterPswResp> updatePassword(String phone, String password){
        // The phone goes through jsonNumber, so an all-digit value like 12345 is sent unquoted,
        // while the password is quoted by jsonString. A phone containing a plus sign or spaces is
        // therefore sent as a JSON string instead.
        String body ="{\"act\":\"token.user.editPwd\",\"phone\":"+ jsonNumber(phone)+",\"pwd\":"+ jsonString(password)+"}";
        return ApiClient.createLocationApi()
                .a(accessToken(), body)
                .compose(ResultWrapper.<AlterPswResp>applyBaseData())
                .map(new Func1<Object,AlterPswResp>() {
                    @Override
                    public AlterPswResp call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,AlterPswResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //重置密码页面
    public static  Observable<AlterPswResp> resetPassword(String phone, String password,String code){
        // Uses the normal.editPwd act rather than token.user.editPwd and adds the sms code. As in
        // updatePassword, the phone passes through jsonNumber, so its JSON type depends on whether
        // it is all digits, whereas checkSmsCode always quotes the phone.
        String body ="{\"act\":\"normal.editPwd\",\"phone\":"+ jsonNumber(phone)+",\"pwd\":"+ jsonString(password)+",\"sms\":"+ jsonString(code)+"}";
        return ApiClient.createLocationApi()
                .a(accessToken(), body)
                .compose(ResultWrapper.<AlterPswResp>applyBaseData())
                .map(new Func1<Object,AlterPswResp>() {
                    @Override
                    public AlterPswResp call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,AlterPswResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //设置代收款账号
    public static Observable<String> setCollectAccount(String name, String payName){
        // payName is sent under the key pay_name. Both values are quoted by jsonString, and the
        // reply is returned as JSON text.
        String body ="{\"act\":\"token.user.setCollect\",\"name\":"+ jsonString(name)+",\"pay_name\":"+ jsonString(payName)+"}";

        return ApiClient.createLocationApi()
                .a(accessToken(), body)
                .compose(ResultWrapper.<String>applyBaseData())
                .map(new Func1<Object,String>() {
                    @Override
                    public String call(Object data) {
                        return gson.toJson(data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<OrderResp> getWaitingOrder() {
        // Requests token.index.checkWaitOrder and parses the payload as one OrderResp. If the
        // payload is JSON null, the subscriber receives a null OrderResp.
        String body = "{\"act\":\"token.index.checkWaitOrder\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(), body)
                .compose(ResultWrapper.<OrderResp>applyBaseData())
                .map(new Func1<Object,OrderResp>() {
                    @Override
                    public OrderResp call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,OrderResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<OptionAbout>> getFrozenAmountOptions(){
        // Requests token.option.dongjiejine; the payload array is parsed into OptionAbout items.
        String body = "{\"act\":\"token.option.dongjiejine\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<List<OptionAbout>>applyBaseData())
                .map(new Func1<Object, List<OptionAbout>>() {
                    @Override
                    public List<OptionAbout> call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,new TypeToken<List<OptionAbout> >(){}.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<OptionAbout>> getRechargeAgreement(){
        // Requests token.option.chongzhixieyi and parses the payload as a list of OptionAbout
        // rather than as a RuleResp, unlike the rule-text methods above.
        String body = "{\"act\":\"token.option.chongzhixieyi\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<List<OptionAbout>>applyBaseData())
                .map(new Func1<Object, List<OptionAbout>>() {
                    @Override
                    public List<OptionAbout> call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,new TypeToken<List<OptionAbout> >(){}.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> addCollectionAddress(CollectionAddressReq req){
        // The serialized CollectionAddressReq forms the full body, and the payload comes back as
        // JSON text.
        return ApiClient.createLocationApi()
                .a(accessToken(),gson.toJson(req))
                .compose(ResultWrapper.<String>applyBaseData())
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object data) {
                        return gson.toJson(data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> cancelRunman(String runmenId, String type) {
        // The runmenId argument is sent under the key runman_id, and both it and type are quoted,
        // so a numeric id arrives as a JSON string. setMyRunmen builds the same shape with its own
        // act.
        String body = "{\"act\":\"token.user.cancelMyRunmen\",\"runman_id\":" + jsonString(runmenId) + ",\"type\":" + jsonString(type) + "}";
        return ApiClient.createLocationApi()
                .a(accessToken(), body)
                .compose(ResultWrapper.<String>applyBaseData())
                .map(new Func1<Object,String>() {
                    @Override
                    public String call(Object data) {
                        return gson.toJson(data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public static Observable<String> cancelCollectionAddress(CancelCollectionAddressReq req){
        // Sends the serialized CancelCollectionAddressReq as the body and returns the payload
        // re-serialized as text.
        return ApiClient.createLocationApi()
                .a(accessToken(),gson.toJson(req))
                .compose(ResultWrapper.<String>applyBaseData())
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object data) {
                        return gson.toJson(data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<OftenAddrResp> getFavoriteAddress(){
        // Requests token.user.favoriteAddress and parses the payload as a single OftenAddrResp
        // object, not as a list.
        String body = "{\"act\":\"token.user.favoriteAddress\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<OftenAddrResp>applyBaseData())
                .map(new Func1<Object, OftenAddrResp>() {
                    @Override
                    public OftenAddrResp call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,OftenAddrResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<List<UserAddress>> getHistoryAddresses(){
        // Requests token.user.historyAddress and returns a List<UserAddress>.
        // clearHistoryAddresses sends the matching clear act.
        String body = "{\"act\":\"token.user.historyAddress\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<List<UserAddress>>applyBaseData())
                .map(new Func1<Object,List<UserAddress>>() {
                    @Override
                    public List<UserAddress> call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,new TypeToken<List<UserAddress> >(){}.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<RunmanInfo>> getMyRunmen(String type){
        // type is the only parameter and is quoted by jsonString; the payload array is parsed into
        // RunmanInfo items through a TypeToken.
        String body = "{\"act\":\"token.user.myRunmen\",\"type\":" + jsonString(type) + "}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<List<RunmanInfo>>applyBaseData())
                .map(new Func1<Object, List<RunmanInfo>>() {
                    @Override
                    public List<RunmanInfo> call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,new TypeToken<List<RunmanInfo> >(){}.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> setMyRunmen(String runmanId, String type) {
        // Same body shape as cancelRunman, with runman_id and type both quoted; only the act,
        // token.user.setMyRunmen, differs. The reply is returned as JSON text.
        String body = "{\"act\":\"token.user.setMyRunmen\",\"runman_id\":" + jsonString(runmanId) + ",\"type\":" + jsonString(type) + "}";
        return ApiClient.createLocationApi()
                .a(accessToken(), body)
                .compose(ResultWrapper.<String>applyBaseData())
                .map(new Func1<Object,String>() {
                    @Override
                    public String call(Object data) {
                        return gson.toJson(data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CheckNoPayResp> checkUnpaidOrder() {
        // Requests token.order.checkNopay with no parameters; the payload is parsed into one
        // CheckNoPayResp.
        String body = "{\"act\":\"token.order.checkNopay\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(), body)
                .compose(ResultWrapper.<CheckNoPayResp>applyBaseData())
                .map(new Func1<Object, CheckNoPayResp>() {
                    @Override
                    public CheckNoPayResp call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,CheckNoPayResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> clearHistoryAddresses(){
        // Sends token.user.clearHistoryAddress with no parameters and returns the payload as JSON
        // text.
        String body = "{\"act\":\"token.user.clearHistoryAddress\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<String>applyBaseData())
                .map(new Func1<Object,String>() {
                    @Override
                    public String call(Object data) {
                        return gson.toJson(data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<UserPsyLogResp>> getPayLog(int page){
        // page is concatenated as a raw int, so page 2 gives p set to the number 2, whereas
        // getTimeRanking and getEvaluations wrap the page in quotes. No lower bound is checked, so
        // 0 or -1 are sent as given.
        String body = "{\"act\":\"token.user.payLog\",\"p\":"+ page +"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<List<UserPsyLogResp>>applyBaseData())
                .map(new Func1<Object, List<UserPsyLogResp>>() {
                    @Override
                    public List<UserPsyLogResp> call(Object data) {
                        String json = gson.toJson(data);
                        return gson.fromJson(json,new TypeToken<List<UserPsyLogResp> >(){}.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    public static Observable<TimeRankingResp> getTimeRanking(String timeRank, int page){
        // Here the page is written inside quotes, so page 3 becomes p set to the string 3, while
        // timeRank is quoted and escaped by jsonString.
        String body = "{\"act\":\"token.user.ranking\",\"time_rank\":"+ jsonString(timeRank) +",\"p\":\""+ page +"\"}";

        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<TimeRankingResp>applyBaseData())
                .map(new Func1<Object, TimeRankingResp>() {
                    @Override
                    public TimeRankingResp call(Object data) {
                        String json = gson.toJson(data);
                        // The payload is parsed as a single TimeRankingResp object rather than a
                        // list, even though the request is paged.
                        return gson.fromJson(json,TimeRankingResp.class);                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<RmEvaluateResp>> getEvaluations(String runmanId, int page){
        // runmanId is quoted by jsonString and the page is sent as a quoted string, as in
        // getTimeRanking. The payload array is parsed into RmEvaluateResp items.
        String body = "{\"act\":\"token.user.evaluate\",\"runman_id\":"+ jsonString(runmanId) +",\"p\":\""+ page +"\"}";
        return ApiClient.createLocationApi()
                .a(accessToken(),body)
                .compose(ResultWrapper.<List<RmEvaluateResp>>applyBaseData())
                .map(new Func1<Object, List<RmEvaluateResp>>() {
                    @Override
                    public List<RmEvaluateResp> call(Object data) {
                        String json = gson.toJson(data);
                        // The TypeToken keeps the element type RmEvaluateResp; an empty page in
                        // the payload parses to an empty list.
                        return gson.fromJson(json,new TypeToken<List<RmEvaluateResp> >(){}.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



}
