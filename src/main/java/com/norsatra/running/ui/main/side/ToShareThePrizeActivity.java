/*
 * Presents the ways to share a link and carries each one out. onShareClick dispatches taps from
 * the bound rows. The face-to-face row loads a page URL and opens it in WebViewActivity. The
 * WEIXIN, WEIXIN_CIRCLE and QQ rows fetch share content and send it as a UMWeb through a
 * ShareAction that reports to resultListener. The SMS row fetches text for PhoneUtils.sendSms, and
 * rl_finish closes the screen. initView also builds a share board whose buttons either copy
 * fetched text or a URL to the clipboard or share through shareCallback. Each server request uses
 * a LoadingSubscriber tied to this activity, and its messages appear as long toasts.
 */
package com.norsatra.running.ui.main.side;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ClipboardUtils;
import com.blankj.utilcode.utils.PhoneUtils;
import com.d.a.f;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.ShareApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.RuleResp;
import com.norsatra.running.network.model.resp.ShareResp;
import com.norsatra.running.network.model.resp.SmsResp;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.components.WebViewActivity;
import com.norsatra.running.ui.main.bottom.buything.go.WaitOrderReceActivity;
import com.norsatra.running.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;

public class ToShareThePrizeActivity extends BaseActivity {

    /**
     * Listener for shares started from the share board. It is assigned in initView, so
     * it stays null until onCreate has run.
     */
    private UMShareListener shareCallback;
    /**
     * These fields are package-visible, not private, because ToShareThePrizeActivity$$ViewBinder
     * in the same package assigns and clears them directly.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_ftf)
    LinearLayout ll_ftf;
    @BindView(R.id.ll_wx)
    LinearLayout ll_wx;
    @BindView(R.id.ll_pyq)
    LinearLayout ll_pyq;
    @BindView(R.id.ll_qq)
    LinearLayout ll_qq;
    @BindView(R.id.ll_sms)
    LinearLayout ll_sms;
    private ShareAction shareAction;
    private boolean shared;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_share_the_prize);
        // Binding must come after setContentView, which creates the views, and before initView,
        // which calls methods on toolbar.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar as the action bar; taps on the up arrow reach the navigation listener below,
        // which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        shareCallback = new WeakShareListener(this);

        // The board lists six platforms plus two custom buttons, copy text and copy URL. The click
        // callback below recognizes the custom buttons by comparing snsPlatform.mShowWord with
        // these same string literals, so a rename must be made in both places.
        shareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE
                        , SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.MORE)
                .addButton("umeng_sharebutton_copy", "umeng_sharebutton_copy", "umeng_socialize_copy", "umeng_socialize_copy")
                .addButton("umeng_sharebutton_copyurl", "umeng_sharebutton_copyurl", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, final SHARE_MEDIA share_media) {

                        // Each board click requests fresh share content before acting; nothing is
                        // cached between clicks, and a failed request ends with onMessage's text
                        // as a toast and no share.
                        ShareApi.getShareOrder()
                                .subscribe(new LoadingSubscriber<ShareResp>(ToShareThePrizeActivity.this) {

                                    @Override
                                    protected void onDataReceived(ShareResp shareResp) {
                                        // Branch order: the copy button puts getTitle on the
                                        // clipboard, the copy-URL button puts getWeb_url there,
                                        // and any other button, such as SHARE_MEDIA.QQ, builds a
                                        // web card and shares it to that platform.
                                        if (snsPlatform.mShowWord.equals("umeng_sharebutton_copy")) {
                                            ClipboardUtils.copyText(shareResp.getTitle());
                                            ToastUtils.show("复制文本成功", Toast.LENGTH_LONG);
                                        } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                                            ClipboardUtils.copyText(shareResp.getWeb_url());
                                            ToastUtils.show("复制链接成功", Toast.LENGTH_LONG);
                                        } else {
                                            // The thumbnail comes from getThumb_img and is
                                            // attached to a UMWeb card that carries the link,
                                            // title and description; shareToPlatform builds the
                                            // same card.
                                            UMImage imagelocal = new UMImage(ToShareThePrizeActivity.this, shareResp.getThumb_img());
                                            UMWeb web = new UMWeb(shareResp.getWeb_url());
                                            web.setThumb(imagelocal);
                                            web.setDescription(shareResp.getDescription());
                                            web.setTitle(shareResp.getTitle());
                                            // A new ShareAction is created for each share, and its
                                            // outcome goes to shareCallback rather than
                                            // resultListener.
                                            new ShareAction(ToShareThePrizeActivity.this).withMedia(web)
                                                    .setPlatform(share_media)
                                                    .setCallback(shareCallback)
                                                    .share();
                                        }
                                    }

                                    @Override
                                    protected void onMessage(String s) {
                                        ToastUtils.show(s, Toast.LENGTH_LONG);
                                    }
                                });

                    }
                });
    }

    /**
     * Single click handler for all six ids that the binder wires; it chooses the action from
     * view.getId(), and an id not listed does nothing.
     */
    @OnClick({R.id.ll_ftf, R.id.ll_wx, R.id.ll_pyq, R.id.ll_qq, R.id.ll_sms, R.id.rl_finish})
    public void onShareClick(View view) {
        switch (view.getId()) {
            case R.id.ll_ftf:
                openFaceToFaceShare();
                break;
            case R.id.ll_wx:
                shareToPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_pyq:
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_qq:
                shareToPlatform(SHARE_MEDIA.QQ);
                break;
            // The SMS row fetches its message body from the server first, then hands
            // getOption_value to PhoneUtils.sendSms as the message text.
            case R.id.ll_sms:

                ShareApi.getShareSms()
                        .subscribe(new LoadingSubscriber<SmsResp>(this) {
                            @Override
                            protected void onDataReceived(SmsResp smsResp) {
                                PhoneUtils.sendSms("",smsResp.getOption_value());
                            }
                            @Override
                            protected void onMessage(String m) {
                                ToastUtils.show(m, Toast.LENGTH_LONG);
                            }
                        });
                break;
            case R.id.rl_finish:
                finish();
                break;
        }

    }

    /**
     * Shares the server's current share content to one fixed platform; the WEIXIN, WEIXIN_CIRCLE
     * and QQ rows use this path. Example: tapping ll_pyq calls this with
     * SHARE_MEDIA.WEIXIN_CIRCLE. It fetches getShareOrder, builds a UMWeb from getWeb_url,
     * getTitle, getDescription and getThumb_img, and shares it, with resultListener receiving the
     * outcome.
     */
    private void shareToPlatform(final SHARE_MEDIA shareMedia) {
        ShareApi.getShareOrder()
                .subscribe(new LoadingSubscriber<ShareResp>(this) {

                    @Override
                    protected void onDataReceived(ShareResp shareResp) {
                        UMImage imagelocal = new UMImage(ToShareThePrizeActivity.this,shareResp.getThumb_img());
                        UMWeb web = new UMWeb(shareResp.getWeb_url());
                        web.setThumb(imagelocal);
                        web.setDescription(shareResp.getDescription());
                        web.setTitle(shareResp.getTitle());
                        // resultListener is declared below this method, but as an instance field
                        // initializer it is assigned during construction, so it is non-null by the
                        // time any click runs.
                        new ShareAction(ToShareThePrizeActivity.this).setPlatform(shareMedia).withMedia(web).setCallback(resultListener).share();
                    }

                    @Override
                    protected void onMessage(String s) {
                        ToastUtils.show(s, Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * Asks the server for the face-to-face page and opens its URL in WebViewActivity; on failure
     * only a toast appears and no screen opens.
     */
    private void openFaceToFaceShare() {
        ShareApi.getShareFace()
                .subscribe(new LoadingSubscriber<RuleResp>(ToShareThePrizeActivity.this) {

                    @Override
                    protected void onDataReceived(RuleResp ruleResp) {
                        Intent intent = new Intent(ToShareThePrizeActivity.this, WebViewActivity.class);
                        // WebViewActivity receives the page through the title and url extras.
                        intent.putExtra("title", "面对面分享");
                        intent.putExtra("url", ruleResp.getUrl());
                        startActivity(intent);
                    }

                    @Override
                    protected void onMessage(String s) {
                        ToastUtils.show(s, Toast.LENGTH_LONG);
                    }


                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics library can record when this
        // screen is in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        // Forwards each result to UMShareAPI so that share flows returning through an activity
        // result can reach their share listeners.
        UMShareAPI.get(this).onActivityResult(i, i1, intent);

    }

    /**
     * Outcome listener for the shares started from the row buttons through shareToPlatform.
     */
    private UMShareListener resultListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            f.c("onResult");
            if (share_media.name().equals("WEIXIN_FAVORITE")
                    || share_media == SHARE_MEDIA.MORE || share_media == SHARE_MEDIA.SMS
                    || share_media == SHARE_MEDIA.EMAIL
                    || share_media == SHARE_MEDIA.FLICKR
                    || share_media == SHARE_MEDIA.FOURSQUARE
                    || share_media == SHARE_MEDIA.TUMBLR
                    || share_media == SHARE_MEDIA.POCKET
                    || share_media == SHARE_MEDIA.PINTEREST
                    || share_media == SHARE_MEDIA.INSTAGRAM
                    || share_media == SHARE_MEDIA.GOOGLEPLUS
                    || share_media == SHARE_MEDIA.YNOTE
                    || share_media == SHARE_MEDIA.EVERNOTE) {
                return;
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            f.c("onErroronError:" + throwable.getMessage());
            // A failure toast, such as one naming QQ when a QQ share fails, is shown only for
            // platforms outside this list; errors from MORE, SMS, EMAIL and the other listed
            // platforms pass silently. WeakShareListener.onError repeats the same list, so keep
            // both in step.
            if (share_media != SHARE_MEDIA.MORE && share_media != SHARE_MEDIA.SMS
                    && share_media != SHARE_MEDIA.EMAIL
                    && share_media != SHARE_MEDIA.FLICKR
                    && share_media != SHARE_MEDIA.FOURSQUARE
                    && share_media != SHARE_MEDIA.TUMBLR
                    && share_media != SHARE_MEDIA.POCKET
                    && share_media != SHARE_MEDIA.PINTEREST
                    && share_media != SHARE_MEDIA.INSTAGRAM
                    && share_media != SHARE_MEDIA.GOOGLEPLUS
                    && share_media != SHARE_MEDIA.YNOTE
                    && share_media != SHARE_MEDIA.EVERNOTE) {
                ToastUtils.show(share_media + "分享失败啦", Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            f.c("onCancelonCancel:" + "");
        }
    };

    /**
     * Static listener that refers to the activity only through a WeakReference, so a share still
     * in progress does not keep the finished screen in memory.
     */
    private static class WeakShareListener implements UMShareListener {
        private WeakReference<WaitOrderReceActivity> activityRef;

        private WeakShareListener(ToShareThePrizeActivity mActivity) {
            activityRef = new WeakReference(mActivity);
        }

        public void onStart(SHARE_MEDIA share_media) {
        }

        public void onResult(SHARE_MEDIA share_media) {
            if (share_media.name().equals("WEIXIN_FAVORITE")
                    || share_media == SHARE_MEDIA.MORE || share_media == SHARE_MEDIA.SMS
                    || share_media == SHARE_MEDIA.EMAIL
                    || share_media == SHARE_MEDIA.FLICKR
                    || share_media == SHARE_MEDIA.FOURSQUARE
                    || share_media == SHARE_MEDIA.TUMBLR
                    || share_media == SHARE_MEDIA.POCKET
                    || share_media == SHARE_MEDIA.PINTEREST
                    || share_media == SHARE_MEDIA.INSTAGRAM
                    || share_media == SHARE_MEDIA.GOOGLEPLUS
                    || share_media == SHARE_MEDIA.YNOTE
                    || share_media == SHARE_MEDIA.EVERNOTE) {
                return;
            }
        }

        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            // Same exclusion list and toast as resultListener.onError; a failure on a listed
            // platform, for example SMS, shows nothing.
            if (share_media != SHARE_MEDIA.MORE && share_media != SHARE_MEDIA.SMS
                    && share_media != SHARE_MEDIA.EMAIL
                    && share_media != SHARE_MEDIA.FLICKR
                    && share_media != SHARE_MEDIA.FOURSQUARE
                    && share_media != SHARE_MEDIA.TUMBLR
                    && share_media != SHARE_MEDIA.POCKET
                    && share_media != SHARE_MEDIA.PINTEREST
                    && share_media != SHARE_MEDIA.INSTAGRAM
                    && share_media != SHARE_MEDIA.GOOGLEPLUS
                    && share_media != SHARE_MEDIA.YNOTE
                    && share_media != SHARE_MEDIA.EVERNOTE) {
                ToastUtils.show(share_media + "分享失败啦", Toast.LENGTH_SHORT);
            }
        }

        public void onCancel(SHARE_MEDIA share_media) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

    }


}
