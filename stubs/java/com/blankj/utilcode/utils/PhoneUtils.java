// Stand-in for AndroidUtilCode 1.x PhoneUtils: opens the dialler or the SMS app from the application context.
package com.blankj.utilcode.utils;

import android.app.ActivityThread;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {
    public static void dial(String phoneNumber) {
        start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public static void sendSms(String phoneNumber, String content) {
        start(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber)).putExtra("sms_body", content));
    }

    private static void start(Intent intent) {
        ActivityThread.currentApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
