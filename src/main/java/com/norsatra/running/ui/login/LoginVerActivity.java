/*
 * Runs a login screen with two modes, phone plus password and phone plus a four-character SMS
 * code, and also offers login through QQ or WeChat authorization via the Umeng social SDK. Clicks
 * go through onClick to the mode switchers, to code sending, or to submitLogin, which validates
 * the input, attaches the device token and any cached location, and calls the login API. On
 * success, every path stores a UserAccount and a UserToken in CacheManager under the same two
 * keys, broadcasts Key_GetCurrent_User_Info and finishes. Third-party login can instead hand off
 * to AuthorizationBindingActivity. loginMode is the state that decides which inputs submitLogin
 * reads.
 */
package com.norsatra.running.ui.login;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.utils.RegexUtils;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.LoginService;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.req.CodeLoginReq;
import com.norsatra.running.network.model.req.LoginReq;
import com.norsatra.running.network.model.req.NormalWXLoginReq;
import com.norsatra.running.network.model.req.QQLoginReq;
import com.norsatra.running.network.model.req.UserAccount;
import com.norsatra.running.network.model.resp.NormalWXLoginResp;
import com.norsatra.running.network.model.resp.UserToken;
import com.norsatra.running.network.model.resp.UserTokenAccount;
import com.norsatra.running.ui.login.forget.PhoneCheckByFgActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.CacheManager2;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.BottomLineEditView;
import com.norsatra.running.widget.CircleImageView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

/**
 * The activity is its own click, authorization and share listener, so the callbacks below receive
 * events from every wired view and from UMShareAPI.
 */
public class LoginVerActivity extends AppCompatActivity implements View.OnClickListener, UMAuthListener, UMShareListener {
    CacheManager prefHelper;
    Context context;
    /**
     * This is set in onCreate. getInstance returns the most recently created activity, or null if
     * no onCreate has run yet.
     */
    static LoginVerActivity instance = null;
    public static LoginVerActivity getInstance() {
        return instance;
    }

    @BindView(R.id.back) View backView;
    @BindView(R.id.login_by_third) View login_by_third;
    @BindView(R.id.forget_password) View forgetView;
    @BindView(R.id.close) View close;
    @BindView(R.id.verifi_title_msg) TextView msgTextView;
    @BindView(R.id.ll_msg_login) LinearLayout ll_msg_login;

    @BindView(R.id.verifi_title_pwd) TextView pwdTextView;
    @BindView(R.id.next) TextView next;
    @BindView(R.id.register) TextView register;
    @BindView(R.id.tv_send_ver_code) TextView tv_send_ver_code;

    @BindView(R.id.user_phone_01) BottomLineEditView phoneEditText1;
    @BindView(R.id.user_phone_02) BottomLineEditView phoneEditText2;
    @BindView(R.id.user_password) EditText passwordEditText;

    @BindView(R.id.psw_sel) View psw_sel;
    @BindView(R.id.user_password_icon) View user_password_icon;
    @BindView(R.id.view_verfiphone) View verifiphoneView;
    @BindView(R.id.function_view) View functionView;

    @BindView(R.id.login_ll) View LoginView;
    @BindView(R.id.top_image) ImageView TopImageView;

    @BindView(R.id.civ_share_qq) CircleImageView civ_share_qq;
    @BindView(R.id.civ_share_weixin) CircleImageView civ_share_weixin;

    Gson gson;

    int loginType;

    /**
     * These two values mark loginMode and are only compared against it in submitLogin's switch.
     */
    private static final int MODE_MESSAGE = 22;
    private static final int MODE_PASSWORD = 15;

    /**
     * loginMode starts in password mode. initViews also calls switchToPasswordLogin, so the layout
     * matches this state.
     */
    private int loginMode = MODE_PASSWORD;

    boolean isLoggingIn = false;
    boolean isRegistering = false;

    /**
     * While this equals 1, onBackPressed ignores the Back key.
     */
    int isBusy = 0;

    TextView digit1View, digit2View, digit3View, digit4View;
    TextView codeEditText;
    /**
     * This holds the latest contents of the hidden code field, which updateDigitViews copies into
     * the four digit views.
     */
    String inputCode = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come after setContentView, because it looks up the ids in the
        // inflated layout. It must also come before initViews, which uses the bound fields.
        setContentView(R.layout.activity_login_ver);
        ButterKnife.bind(this);
        instance = this;
        prefHelper = CacheManager.getInstance(this);
        gson = new Gson();
        context = this;
        initViews();
    }

    private void initViews() {
        // These five views are found by hand rather than bound. codeEditText is the hidden input
        // whose text the four digit views display.
        digit1View = (TextView) findViewById(R.id.t1);
        digit2View = (TextView) findViewById(R.id.t2);
        digit3View = (TextView) findViewById(R.id.t3);
        digit4View = (TextView) findViewById(R.id.t4);
        codeEditText = (EditText) findViewById(R.id.editHide);
        // The watcher must be attached before the user types, since it is the only thing that
        // fills the digit views and triggers automatic submission.
        codeEditText.addTextChangedListener(codeWatcher);

        msgTextView.setOnClickListener(this);
        pwdTextView.setOnClickListener(this);
        close.setOnClickListener(this);
        tv_send_ver_code.setOnClickListener(this);
        next.setOnClickListener(this);
        register.setOnClickListener(this);
        user_password_icon.setOnClickListener(this);

        civ_share_qq.setOnClickListener(this);
        civ_share_weixin.setOnClickListener(this);

        forgetView.setOnClickListener(this);

        // This applies password mode's tab sizes, visibility and focus when the screen first
        // opens.
        switchToPasswordLogin();
    }

    @Override public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The timer runs for 60 s with 1 s ticks. onTick shows whole seconds left using integer
     * division, so 59400 ms shows as 59. sendVerifyCode disables the button while the timer runs,
     * and onFinish enables it again and restores its label.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60*1000, 1000) {
        @Override
        public void onTick(final long millisUntilFinished) {
            tv_send_ver_code.setText((millisUntilFinished / 1000)+"秒");
        }

        @Override
        public void onFinish() {
            tv_send_ver_code.setEnabled(true);
            tv_send_ver_code.setText("获取验证码");
        }
    };

    TextWatcher codeWatcher =new TextWatcher() {
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // This runs after every edit to the hidden field, including deletions, so inputCode always
        // matches the field's current text.
        @Override public void afterTextChanged(Editable s) {
            inputCode = s.toString();
            updateDigitViews();
        }
    };

    /**
     * All four views are cleared first and then refilled from inputCode, so deleting a character
     * also empties its slot; for example, "12" fills t1 and t2 and leaves t3 and t4 empty.
     * Reaching i == 3 calls submitLogin, so typing the fourth character logs in without a button.
     * With five or more characters only the first four show, and each further change that leaves
     * four or more characters calls submitLogin again.
     */
    private void updateDigitViews(){
        char[] digits = inputCode.toCharArray();
        digit1View.setText("");
        digit2View.setText("");
        digit3View.setText("");
        digit4View.setText("");
        for(int i=0;i<digits.length;i++){
            if(i == 0 ){
                digit1View.setText(String.valueOf(digits[0]));
            } else if(i==1){
                digit2View.setText(String.valueOf(digits[1]));
            } else if(i==2){
                digit3View.setText(String.valueOf(digits[2]));
            } else if(i==3){
                digit4View.setText(String.valueOf(digits[3]));
                submitLogin();
            }
        }
    }

    /**
     * This asks Umeng for the user's profile on the given platform. The result comes back through
     * this activity's onComplete, onError or onCancel.
     */
    private void authorize(SHARE_MEDIA share_media) {
        UMShareAPI.get(this).getPlatformInfo(this, share_media, this);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result on lets UMShareAPI deliver the outcome of the platform's login screen
        // to the authorization callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override protected void onDestroy() {
        if(backView!=null){
            backView.clearAnimation();
        }
        // Cancelling the countdown stops it from writing to the button after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override public void onBackPressed() {
        // While isBusy is 1, Back does nothing, so the screen cannot be left this way.
        if(isBusy ==1) return;
        super.onBackPressed();
    }

    //切换布局动画
    private void  startTransitionAnimation(){
        // yt is the bottom edge of verifiphoneView inside its parent, so moving that view and
        // close up by yt puts them above the parent's top. For example, a top of 200 and a height
        // of 100 give a 300 px shift. yt1 is the distance from functionView's top down to
        // TopImageView's bottom.
        float yt = verifiphoneView.getTop() + verifiphoneView.getHeight();
        float yt1 = TopImageView.getTop() + TopImageView.getHeight() - functionView.getTop();

        ObjectAnimator showDescription = ObjectAnimator.ofFloat(verifiphoneView, "translationY", 0, -yt);
        ObjectAnimator animator_close = ObjectAnimator.ofFloat(close, "translationY", 0, -yt);
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.play(showDescription).with(animator_close);
        animatorSet1.setDuration(500);
        animatorSet1.start();

        // functionView doubles in both axes while it moves down by yt1, over 1000 ms, which is
        // twice as long as the first set.
        ObjectAnimator animator_ye = ObjectAnimator.ofFloat(functionView,"scaleY", 1,2);
        ObjectAnimator animator_xe = ObjectAnimator.ofFloat(functionView,"scaleX", 1,2);
        ObjectAnimator showDescription2 = ObjectAnimator.ofFloat(functionView, "translationY", 0, yt1);
        AnimatorSet animatorSet_function = new AnimatorSet();
        animatorSet_function.setDuration(1000);
        animatorSet_function.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {
                // At the start of the animation, functionView is marked selected and the
                // third-party login area is disabled.
                functionView.setSelected(true);
                login_by_third.setEnabled(false);
            }
            @Override public void onAnimationEnd(Animator animator) {
            }
            @Override public void onAnimationCancel(Animator animator) {
            }
            @Override public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet_function.start();
    }


    /**
     * Each wired view sends its click here. An id that is not listed falls through to default and
     * does nothing.
     */
    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.verifi_title_msg:
                switchToMessageLogin();
                break;
            case R.id.verifi_title_pwd:
                switchToPasswordLogin();
                break;
            case R.id.tv_send_ver_code:
                sendVerifyCode();
                break;
            case R.id.user_password_icon:
                togglePasswordVisibility();
                break;
            case R.id.next:
                submitLogin();
                break;
            case R.id.close:
                finish();
                break;
            case R.id.register:
                startActivity(new Intent(LoginVerActivity.this,RegisterActivity1.class));
                break;
            case R.id.forget_password:
                goToForgetPassword();
                break;
            case R.id.civ_share_qq:
                authorize(SHARE_MEDIA.QQ);
                break;
            case R.id.civ_share_weixin:
                authorize(SHARE_MEDIA.WEIXIN);
                break;
            default:
                break;
        }
    }

    private void goToForgetPassword() {
        startActivity(new Intent(this,PhoneCheckByFgActivity.class));
    }
    /**
     * Shares a web card to WeChat, using the given image URL as its thumbnail. Progress arrives at
     * the UMShareListener callbacks onStart, onResult, onError and onCancel below.
     */
    private void shareWebPage(String url) {
        UMImage image = new UMImage(this, url);//网络图片
        UMWeb web = new UMWeb("http://www.baidu.com");
        web.setThumb(image);  //缩略图
        web.setDescription("王小明大哥哥王小明大哥哥王小明大哥哥");//描述
        web.setTitle("王小明大哥哥");//标题
        new ShareAction(this).withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(this)
                .share();
    }

    boolean passwordHidden = true;
    /**
     * This switches between visible and masked text and swaps the icon on psw_sel to match.
     * passwordHidden records which state is showing.
     */
    private void togglePasswordVisibility(){
        if(passwordHidden){
            passwordHidden = false;
            psw_sel.setBackgroundResource(R.drawable.zjr_password_see);
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else{
            passwordHidden = true;
            psw_sel.setBackgroundResource(R.drawable.zjr_password_unsee);
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        passwordEditText.setSelection(passwordEditText.getText().length());
    }

    /**
     * Only the fields of the active mode are read. A failed check shows a toast and breaks out
     * without sending any request.
     */
    private void submitLogin() {
        switch (loginMode){
            case MODE_MESSAGE:
                final String phone_1 = phoneEditText1.getText().toString().trim();
                final String code = codeEditText.getText().toString().trim();
                // isMobileExact rejects both an empty string and a badly formatted number, so this
                // one check covers both cases.
                if(!RegexUtils.isMobileExact(phone_1)) {
                    ToastUtils.show("请确认输入是否为手机号", Toast.LENGTH_LONG);
                    break;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("验证码为空", Toast.LENGTH_LONG);
                    break;
                }

                final CodeLoginReq req = new CodeLoginReq();
                req.setClient_id(phone_1);
                req.setSms(code);

                // Location is optional; if nothing is cached, the coordinates are left unset. The
                // doubles are turned into strings by concatenation.
                BDLocation location = (BDLocation) CacheManager2.getInstance().get("Cache_Key_Location_Info");
                if(location != null) {
                    req.setLongitude(location.getLongitude()+"");
                    req.setLatitude(location.getLatitude()+"");
                }
                req.setEquipment_id(CacheManager.getInstance(this).getString("Device_Token"));
                UserApi.loginWithCode(req)
                    .subscribe(new LoadingSubscriber<UserTokenAccount>(LoginVerActivity.this) {
                        @Override protected void onDataReceived(UserTokenAccount userTokenAccount) {
                            // The code-login response carries the credentials and the token
                            // together. They are split into the same two objects that the other
                            // login paths store.
                            UserAccount userAccount = new UserAccount(userTokenAccount.getClient_id(),userTokenAccount.getClient_secret());
                            UserToken userToken = new UserToken();
                            userToken.setScope(userTokenAccount.getScope());
                            userToken.setExpires_in(userTokenAccount.getExpires_in());
                            userToken.setToken_type(userTokenAccount.getToken_type());
                            userToken.setAccess_token(userTokenAccount.getAccess_token());

                            // All four login paths write these same two keys, so whatever reads
                            // them sees one format whichever way the user logged in.
                            prefHelper.put("key_user_token", userToken);
                            prefHelper.put("key_user_accout",userAccount);

                            // The broadcast is sent before finish, so listeners hear about the new
                            // login while this screen closes.
                            Intent intent = new Intent("Key_GetCurrent_User_Info");
                            sendBroadcast(intent);
                            finish();
                        }

                        @Override protected void onMessage(String msg) {
                            ToastUtils.show(msg, Toast.LENGTH_LONG);

                        }
                    });
                break;

            case MODE_PASSWORD:
                final String phone_2 = phoneEditText2.getText().toString().trim();
                final String password_2 = passwordEditText.getText().toString().trim();
                if(!RegexUtils.isMobileExact(phone_2)) {
                    ToastUtils.show("请确认输入的是否为手机号", Toast.LENGTH_LONG);
                    break;
                }
                if (TextUtils.isEmpty(password_2)) {
                    ToastUtils.show("密码为空", Toast.LENGTH_LONG);
                    break;
                }
                LoginReq loginReq = new LoginReq();
                loginReq.setClient_id(phone_2);
                loginReq.setClient_secret(password_2);
                loginReq.setEquipment_id(CacheManager.getInstance(this).getString("Device_Token"));

                BDLocation location2 = (BDLocation) CacheManager2.getInstance().get("Cache_Key_Location_Info");
                if(location2 != null) {
                    loginReq.setLatitude(location2.getLatitude()+"");
                    loginReq.setLongitude(location2.getLongitude()+"");
                }
                UserApi.loginWithPassword(loginReq)
                    .subscribe(new LoadingSubscriber<UserToken>(LoginVerActivity.this) {
                        @Override protected void onDataReceived(UserToken result) {
                            // Password login stores the phone number and password the user typed
                            // as the account, because this response holds only the token.
                            UserAccount userAccount = new UserAccount(phone_2,password_2);
                            prefHelper.put("key_user_accout", userAccount);
                            prefHelper.put("key_user_token", result);

                            Intent intent = new Intent("Key_GetCurrent_User_Info");
                            sendBroadcast(intent);
                            finish();
                        }

                        @Override protected void onMessage(String msg) {
                            ToastUtils.show(msg, Toast.LENGTH_LONG);

                        }
                    });
                break;
            default:
                break;

        }
    }

    private void sendVerifyCode(){
        final String phone = phoneEditText1.getText().toString().trim();
        // An empty number and a badly formatted one get different toasts. Only a number that
        // passes isMobileExact is sent.
        if(TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号", Toast.LENGTH_LONG);
            return;
        }
        if(!RegexUtils.isMobileExact(phone)) {
            ToastUtils.show("请确定是否输入手机号", Toast.LENGTH_LONG);
            return;
        }
        UserApi.sendLoginSms(phone)
            .subscribe(new LoadingSubscriber(LoginVerActivity.this){
            @Override protected void onDataReceived(Object o) {
                String smsCode = (String) o;
                onCodeSent(smsCode);
                }
                // The countdown starts and the button is disabled only after the server accepts
                // the request, so a failed send leaves the button usable.
                protected void onCodeSent(String smsCode) {
                    ToastUtils.show("验证码已经发送", Toast.LENGTH_LONG);
                    countDownTimer.start();
                    tv_send_ver_code.setEnabled(false);
                }
                @Override protected void onMessage(String msg) {
                    ToastUtils.show(msg, Toast.LENGTH_LONG);
                }
            });
    }


    /**
     * The active tab gets text size 22 and is left unselected, while the other tab gets size 15
     * and is marked selected. The next button is hidden here, so code login is submitted from
     * updateDigitViews when the fourth character arrives.
     */
    private void switchToMessageLogin() {
        loginMode = MODE_MESSAGE;
        msgTextView.setTextSize(22);
        msgTextView.setSelected(false);

        pwdTextView.setTextSize(15);
        pwdTextView.setSelected(true);

        ll_msg_login.setVisibility(View.VISIBLE);
        LoginView.setVisibility(View.GONE);

        next.setText("登陆");

        next.setVisibility(View.GONE);

    }

    /**
     * This mirrors switchToMessageLogin, and it also shows register and forget-password and moves
     * focus to the phone field.
     */
    private void switchToPasswordLogin() {
        loginMode = MODE_PASSWORD;
        msgTextView.setTextSize(15);
        msgTextView.setSelected(true);

        pwdTextView.setTextSize(22);
        pwdTextView.setSelected(false);

        ll_msg_login.setVisibility(View.GONE);
        LoginView.setVisibility(View.VISIBLE);

        phoneEditText2.requestFocus();

        next.setText("登录");

        register.setVisibility(View.VISIBLE);
        forgetView.setVisibility(View.VISIBLE);

        next.setVisibility(View.VISIBLE);

    }

    //========================== 友盟 API ==========================
    @Override public void onStart(SHARE_MEDIA share_media) {
        com.d.a.f.c("分享onStart："+share_media, new Object[0]);
    }

    @Override public void onResult(SHARE_MEDIA share_media) {
        com.d.a.f.c("分享onResult："+ share_media, new Object[0]);
    }

    @Override public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        com.d.a.f.c("分享onError："+ share_media+",throwable:"+throwable.getMessage(), new Object[0]);
    }

    @Override public void onCancel(SHARE_MEDIA share_media) {
    }

    /**
     * This is called with the profile map after authorize. It routes the map by platform, and any
     * other platform is ignored.
     */
    @Override public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        com.d.a.f.c("授权成功："+gson.toJson(map)+",当前数据"+ i +",share_media:"+share_media, new Object[0]);

        switch (share_media){
            case QQ:
                loginWithQQ(map);
                break;
            case WEIXIN:
                loginWithWeixin(map);
                break;
            default:
                break;
        }
    }

    /**
     * name, openid and profile_image_url are read from the authorization map. A missing key yields
     * null, which is passed to the setters unchanged.
     */
    private void loginWithQQ(Map<String, String> map){

        String name = map.get("name");
        String openid = map.get("openid");
        String profile_image_url = map.get("profile_image_url");


        QQLoginReq qqLoginReq = new QQLoginReq();
        qqLoginReq.setName(name);
        qqLoginReq.setOpenid(openid);
        qqLoginReq.setProfile_image_url(profile_image_url);

        qqLoginReq.setEquipment_id(CacheManager.getInstance(getApplication()).getString("Device_Token"));

        BDLocation location = (BDLocation) CacheManager2.getInstance().get("Cache_Key_Location_Info");
        if(location != null){
            qqLoginReq.setLatitude(location.getLatitude()+"");
            qqLoginReq.setLongitude(location.getLongitude()+"");
        }


        LoginService.qqLogin(qqLoginReq)
            .subscribe(new LoadingSubscriber<NormalWXLoginResp>(LoginVerActivity.this) {
                @Override protected void onDataReceived(NormalWXLoginResp normalWXLoginResp) {
                    // Status 1 stores the credentials and token and finishes, the same way as the
                    // other logins. Status 2 opens AuthorizationBindingActivity with the profile
                    // and type QQ, and leaves this screen open. Any other status does nothing.
                    switch (normalWXLoginResp.getStatus()){
                    case 1:
                        UserAccount userAccount1 = new UserAccount(normalWXLoginResp.getClient_id(),normalWXLoginResp.getClient_secret());
                        prefHelper.put("key_user_accout",userAccount1);

                        UserToken userToken1 = new UserToken();
                        userToken1.setAccess_token(normalWXLoginResp.getAccess_token());
                        userToken1.setExpires_in(normalWXLoginResp.getExpires_in());
                        userToken1.setScope(normalWXLoginResp.getScope());
                        userToken1.setToken_type(normalWXLoginResp.getToken_type());

                        prefHelper.put("key_user_token",userToken1);

                        sendBroadcast(new Intent("Key_GetCurrent_User_Info"));

                        finish();
                        break;
                    case 2:
                        // 跳转到绑定
                        Intent intent = new Intent(LoginVerActivity.this,AuthorizationBindingActivity.class);
                        intent.putExtra("nick_name",normalWXLoginResp.getName());
                        intent.putExtra("openid",normalWXLoginResp.getOpenid());
                        intent.putExtra("profile_image_url",normalWXLoginResp.getProfile_image_url());
                        intent.putExtra("type","QQ");
                        startActivity(intent);

                        break;
                    default:
                        break;
                }

                }

                @Override protected void onMessage(String msg) {
                    ToastUtils.show(msg, Toast.LENGTH_LONG);
                }
            });


    }

    /**
     * This follows the same flow as loginWithQQ, but uses NormalWXLoginReq and wxLogin. Status 2
     * tags the binding screen with type WX.
     */
    private void loginWithWeixin(Map<String, String> map){
        String name = map.get("name");
        String openid = map.get("openid");
        String profile_image_url = map.get("profile_image_url");
        NormalWXLoginReq normalWXLoginReq = new NormalWXLoginReq();


        normalWXLoginReq.setProfile_image_url(profile_image_url);
        normalWXLoginReq.setOpenid(openid);
        normalWXLoginReq.setName(name);

        normalWXLoginReq.setEquipment_id(CacheManager.getInstance(getApplication()).getString("Device_Token"));
        BDLocation location = (BDLocation) CacheManager2.getInstance().get("Cache_Key_Location_Info");
        if(location != null){
            normalWXLoginReq.setLatitude(location.getLatitude()+"");
            normalWXLoginReq.setLongitude(location.getLongitude()+"");
        }

        LoginService.wxLogin(normalWXLoginReq)
            .subscribe(new LoadingSubscriber<NormalWXLoginResp>(LoginVerActivity.this) {
                @Override protected void onDataReceived(NormalWXLoginResp normalWXLoginResp) {

                switch (normalWXLoginResp.getStatus()){
                    case 1:
                        UserAccount userAccount1 = new UserAccount(normalWXLoginResp.getClient_id(),normalWXLoginResp.getClient_secret());
                        prefHelper.put("key_user_accout",userAccount1);

                        UserToken userToken1 = new UserToken();
                        userToken1.setAccess_token(normalWXLoginResp.getAccess_token());
                        userToken1.setExpires_in(normalWXLoginResp.getExpires_in());
                        userToken1.setScope(normalWXLoginResp.getScope());
                        userToken1.setToken_type(normalWXLoginResp.getToken_type());

                        prefHelper.put("key_user_token",userToken1);

                        sendBroadcast(new Intent("Key_GetCurrent_User_Info"));


                        finish();
                        break;
                    case 2:
                        // 跳转到绑定

                        Intent intent = new Intent(LoginVerActivity.this,AuthorizationBindingActivity.class);
                        intent.putExtra("nick_name",normalWXLoginResp.getName());
                        intent.putExtra("openid",normalWXLoginResp.getOpenid());
                        intent.putExtra("profile_image_url",normalWXLoginResp.getProfile_image_url());
                        intent.putExtra("type","WX");
                        startActivity(intent);

                        break;
                    default:
                        break;
                }
                }

                @Override protected void onMessage(String msg) {
                    ToastUtils.show(msg, Toast.LENGTH_LONG);
                }
            });
    }

    /**
     * An authorization failure shows no toast and changes no state, so the user stays on this
     * screen.
     */
    @Override public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        com.d.a.f.c("授权error："+ throwable.getMessage() +",当前数据"+ i +",share_media:"+share_media, new Object[0]);
    }

    /**
     * A cancelled authorization is ignored, and the screen stays as it was.
     */
    @Override public void onCancel(SHARE_MEDIA share_media, int i) {
    }
}
