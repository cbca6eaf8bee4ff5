package com.norsatra.running.network.client;

import rx.Subscriber;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.norsatra.running.util.ToastUtils;

/**
 * Shows a loading dialog while the call runs (when started from an Activity) and hands the result to
 * onDataReceived, or the error's message to onMessage.
 */
public class LoadingSubscriber<T> extends Subscriber<T> {
    private final Context context;
    private ProgressDialog dialog;

    public LoadingSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        if (context instanceof Activity) dialog = ProgressDialog.show(context, null, "加载中...");
    }

    @Override
    public void onNext(T t) {
        dismiss();
        onDataReceived(t);
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        onMessage(e.getMessage());
    }

    private void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    protected void onDataReceived(T data) {
    }

    protected void onMessage(String message) {
        ToastUtils.show(message, Toast.LENGTH_SHORT);
    }
}
