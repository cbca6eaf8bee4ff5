// Stand-in for Umeng's UMShareAPI (sign-in service): the provider's user agrees and the device's stand-in user's identity comes back.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI API = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return API;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String id = "standin-" + platform.name().toLowerCase();
        Map<String, String> user = new HashMap<>();
        user.put("name", id);
        user.put("openid", id + "-openid-0001");
        user.put("profile_image_url", "");
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, 2, user));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
