/*
 * Shows the installed version name and, on opening, a dialog announcing the new version passed in
 * the intent. Either the dialog's update button or the activity's own tv_update view fetches
 * update info. The reply is parsed with Gson into UpdateInfo, and its APK address goes to
 * downloadApk, which queues the file with the system DownloadManager.
 */
package com.norsatra.running.ui.main.side.setting;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.b.a.b_2;
import com.b.a.c.e;
import com.b.a.j.f;
import com.b.a.k.b;
import com.blankj.utilcode.utils.AppUtils;
import com.norsatra.running.R;
import com.norsatra.running.network.model.UpdateInfo;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.google.gson.Gson;

import java.io.File;

/**
 * 应用更新
 */
public class AppUpdateActivity extends BaseActivity {

    @BindView(R.id.tv_version_name)
    TextView tv_version_name;


    /**
     * Bound through the ViewBinder to the activity's own tv_update view, which is separate from
     * the button inside the dialog.
     */
    @OnClick(R.id.tv_update)
    public void onUpdate(View view){
        ((b) b_2.a("https://api.example/api/?access_token=YOUR_ACCESS_TOKEN&json={%22act%22:%22normal.appUpdate%22}")
                .tag(this)).execute(new e() {
            // The callback's a method receives the response, and the string from response.e() is
            // taken as the JSON body for UpdateInfo.
            @Override
            public void a(f<String> response) {
                String body = response.e();
                UpdateInfo updateInfo = new Gson().fromJson(body, UpdateInfo.class);
                downloadApk(updateInfo.getApk_file_url());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        String appVersionName = AppUtils.getAppVersionName(this);
        // AppUtils supplies the version name of this installed package.
        tv_version_name.setText("版本号：" + appVersionName);
        final Dialog alertDialog = new AlertDialog.Builder(this,R.style.transparentDialogStyle).create();
        alertDialog.show();
        // Touching outside the dialog does not close it.
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        // Called after show(), because AlertDialog sets up its own content while showing and would
        // replace a layout set earlier.
        window.setContentView(R.layout.layout_update_app_dialog);
        // These views are looked up in the dialog window, not in the activity's layout, so this
        // tv_update is the dialog's button.
        TextView tv_app_name = (TextView) window.findViewById(R.id.tv_app_name);
        TextView tv_update = (TextView) window.findViewById(R.id.tv_update);
        // The new_version extra is appended as is; if it is absent, string concatenation adds the
        // text null.
        tv_app_name.setText("新版本功能：" + getIntent().getStringExtra("new_version"));
        // Inside this listener, this refers to the listener itself, so the request below is tagged
        // with it rather than with the activity as in onUpdate.
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((b) b_2.a("https://api.example/api/?access_token=YOUR_ACCESS_TOKEN&json={%22act%22:%22normal.appUpdate%22}")
                        .tag(this)).execute(new e() {
                    @Override
                    public void a(f<String> response) {
                        String body = response.e();
                        UpdateInfo updateInfo = new Gson().fromJson(body, UpdateInfo.class);
                        downloadApk(updateInfo.getApk_file_url());
                    }
                });


            }
        });
    }

    public void downloadApk(String url) {

        // Uri.parse throws for a null url, so UpdateInfo must carry an APK address.
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The notification shows during the download and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("快送助手新版下载");
        request.setDescription("快送助手客户端");
        // The file is saved as llpt.apk at the root of external storage.
        request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "llpt.apk")));

        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The id returned by enqueue is not kept, so progress is shown only through the system
        // notification.
        manager.enqueue(request);
    }

}
