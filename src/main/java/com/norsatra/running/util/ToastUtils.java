package com.norsatra.running.util;

import android.widget.Toast;

import com.norsatra.running.app.SampleApplicationLike;

public class ToastUtils {
    public static void show(String msg, int duration) {
        Toast.makeText(SampleApplicationLike.getInstance(), msg, duration).show();
    }

    public static void showResource(int resId, int duration) {
        Toast.makeText(SampleApplicationLike.getInstance(), resId, duration).show();
    }
}
