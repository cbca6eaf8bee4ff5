/*
 * Shows the signed-in user's cached profile and lets them change the avatar, nickname, sex and
 * birthday, or move on to the phone-change screen. onCreate binds the views, registers a receiver
 * that re-reads the cached UserInfo under "key_user_info", and fills the rows. onClick routes each
 * row to a popup, a dialog or a child activity. Edits go to UserApi.updateUserInfo or
 * CommonApi.upload, and each success sends a "Key_GetCurrent_User_Info" broadcast. The photoFile
 * field links the camera launch to onActivityResult and is kept in the saved instance state, so it
 * survives a rebuild of the activity while the camera is open.
 */
package com.norsatra.running.ui.main.side.components;

import rx.functions.Action1;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsatra.running.R;
import com.norsatra.running.app.SampleApplicationLike;
import com.norsatra.running.network.api2.CommonApi;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.req.EditUserInfo;
import com.norsatra.running.network.model.req.UploadReq;
import com.norsatra.running.network.model.resp.UploadResp;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.ui.main.side.setting.UpdatePhoneCheckActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.ImageBase64Utils;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.util.UriUtils;
import com.norsatra.running.widget.CircleImageView;
import com.norsatra.running.widget.pickview.TimePickerView;
import com.norsatra.running.widget.popwin.AvatarPopupWindow;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.shaohui.advancedluban.b;

/**
 * 功能：修改主界面信息
 */
public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_head_icon)
    RelativeLayout rl_head_icon;   //上传头像按钮
    @BindView(R.id.rl_user_name)
    RelativeLayout rl_user_name;   //修改昵称按钮
    @BindView(R.id.rl_user_sex)
    RelativeLayout rl_user_sex;    //修改性别按钮
    @BindView(R.id.rl_user_bron)
    RelativeLayout rl_user_bron;   //修改出生日期按钮
    //修改用户手机号
    @BindView(R.id.rl_update_phone)
    RelativeLayout rl_update_phone;
    @BindView(R.id.tv_birth)
    TextView tv_birth;      //生日
    @BindView(R.id.civ_head)
    CircleImageView civ_head;   //头像
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_sex)
    TextView tv_user_sex;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_register_city)
    TextView tv_register_city;

    /**
     * Held so the confirm and cancel handlers can dismiss the dialog they belong to; each new show
     * replaces the previous reference.
     */
    private Dialog birthdayDialog;
    private Dialog sexDialog;

    /**
     * Image path returned by the last successful avatar upload.
     */
    String avatarPath;

    ImageLoader imageLoader;
    /**
     * Cached profile, last read in initViews or by userInfoReceiver; onClick reads the nickname
     * and birthday from it.
     */
    UserInfo userInfo;
    CacheManager cacheManager;
    Gson gson;

    // 请求码
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_NICKNAME = 3;  //昵称请求码
    private int pendingRequestCode;
    /**
     * File of the current avatar: either the camera's output file or the file resolved from a
     * gallery pick; uploadAvatar reads it.
     */
    File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        // Registered before the views are filled and unregistered in onDestroy; the two calls must
        // stay paired on the same receiver instance.
        registerReceiver(userInfoReceiver, new IntentFilter("Key_Refresh_UserInfo_Broadcast"));
        cacheManager = CacheManager.get(this);
        gson = new Gson();
        initViews();
        // Restores the pending camera file when the activity is rebuilt, for example after the
        // system destroyed it while the camera app was in front, so the REQUEST_CAMERA result can
        // still find the photo.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null file is saved, so onCreate's null check on the restored string covers
        // the case where no photo was started.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(userInfoReceiver);
    }

    private void initViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_user_bron.setOnClickListener(this);
        rl_head_icon.setOnClickListener(this);
        rl_user_name.setOnClickListener(this);
        rl_user_sex.setOnClickListener(this);
        rl_update_phone.setOnClickListener(this);

        imageLoader = ImageLoader.getInstance();

        // Reads the cached profile. userInfoReceiver refills the same five rows with the same
        // rules, so any change to the display here has to be mirrored there.
        userInfo = (UserInfo) cacheManager.getAsObject("key_user_info");
        imageLoader.displayImage(userInfo.getAvatar(), civ_head,
                SampleApplicationLike.options);
        // An empty or null nickname shows the prompt text instead of a blank row; the birthday
        // below follows the same rule.
        tv_user_name.setText(TextUtils.isEmpty(userInfo.getUser_nicename())? "请设置昵称" : userInfo.getUser_nicename());
        tv_phone.setText(userInfo.getMobile());
        tv_user_sex.setText(userInfo.getSex());
        tv_birth.setText(TextUtils.isEmpty(userInfo.getBirthday()) ? "请设置出生日期" : userInfo.getBirthday());
        tv_register_city.setText(userInfo.getRegion_name());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_head_icon:  //点击修改头像
                AvatarPopupWindow avatarPopupWindow = new AvatarPopupWindow(this);
                avatarPopupWindow.setOnUploadPicListener(new AvatarPopupWindow.OnUploadPicListener() {
                    @Override
                    public void onTakePhoto(View v) {
                        //拍照获取照片
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        // The file is named with the current millisecond count and no extension,
                        // inside the public Pictures directory. It is assigned before the launch
                        // so onActivityResult can use it.
                        photoFile = new File(pictureDirectory, "" + System.currentTimeMillis());
                        Uri photoFileUri = Uri.fromFile(photoFile);
                        // The camera writes the photo into this file, so the REQUEST_CAMERA branch
                        // uploads photoFile directly instead of reading the result Intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoFileUri);
                        pendingRequestCode = REQUEST_CAMERA;
                        startActivityForResult(intent, REQUEST_CAMERA);

                    }

                    @Override
                    public void onPickPhoto(View v) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        // Any image MIME type is accepted, and the chooser lets the user pick
                        // which app supplies it.
                        intent.setType("image/*");
                        pendingRequestCode = REQUEST_GALLERY;
                        startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_GALLERY);
                    }
                });
                // The popup is anchored to the view with id main_content and sits at the bottom
                // centre with no offset.
                avatarPopupWindow.showAtLocation(findViewById(R.id.main_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_user_name:
                Intent intent = new Intent(UserInfoActivity.this, UserInfoAlterNameActivity.class);
                // Passes the current nickname so the edit screen can prefill it; the reply comes
                // back in onActivityResult with resultCode 100.
                intent.putExtra("name", userInfo.getUser_nicename());
                startActivityForResult(intent, REQUEST_NICKNAME);
                break;
            case R.id.rl_user_sex:
                showSexDialog();
                break;
            case R.id.rl_user_bron:
                // The birthday can be set only once. The dialog opens only while the cached
                // birthday is empty; otherwise a toast says it is already set.
                if(TextUtils.isEmpty(userInfo.getBirthday())){
                    showBirthdayDialog();
                }else {
                    ToastUtils.show("您已经设定了生日", Toast.LENGTH_LONG);
                }
                break;
            case R.id.rl_update_phone:
                startActivity(new Intent(this, UpdatePhoneCheckActivity.class));
                break;
        }
    }

    /**
     * 选择生日
     */
    private void showBirthPicker() {
        // A year-month-day wheel, limited to years 1960 to 2016 and starting on the parsed default
        // date.
        TimePickerView pvCustomTime = new TimePickerView(this, TimePickerView.PickerType.YEAR_MONTH_DAY);
        pvCustomTime.setTitle("选择出生年月日");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The parse reads a fixed literal, so the catch only satisfies the checked exception that
        // SimpleDateFormat.parse declares; if it were thrown, no picker would be shown.
        try {
            Date date = sdf.parse("1999-01-01");
            pvCustomTime.setRange(1960, 2016);
            pvCustomTime.setTime(date);
            pvCustomTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // Formats the chosen date as yyyy-MM-dd and shows it in tv_birth before the
                    // server answers. Only the birthday field is set in EditUserInfo.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String time = sdf.format(date);
                    tv_birth.setText(time);
                    EditUserInfo info = new EditUserInfo();
                    info.setBirthday(time);
                    UserApi.updateUserInfo(info).subscribe(new LoadingSubscriber<Object>(UserInfoActivity.this) {
                        @Override
                        protected void onDataReceived(Object o) {
                            // onDataReceived passes the result on as a String to onSuccess, which
                            // only toasts and broadcasts, because tv_birth already shows the new
                            // date.
                            onSuccess((String) o);
                        }

                        protected void onSuccess(String s) {
                            ToastUtils.show("修改成功", Toast.LENGTH_LONG);
                            //发广播，更新数据，更新页面UI
                            UserInfoActivity.this.sendBroadcast(new Intent("Key_GetCurrent_User_Info"));
                        }

                        @Override
                        protected void onMessage(String message) {
                            // Server messages are shown as a long toast, and tv_birth keeps the
                            // picked date in this case too.
                            ToastUtils.show(message, Toast.LENGTH_LONG);
                        }
                    });
                }
            });
            pvCustomTime.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 昵称请求码
        if (resultCode == 100 && requestCode == REQUEST_NICKNAME) {
            //从修改昵称界面返回，改变列表的昵称
            String result = data.getStringExtra("name");
            tv_user_name.setText(result);
        }

        // Any other result code, such as a cancelled pick, leaves photoFile as it was and uploads
        // nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CAMERA: {
                    //拍照完成回调
                    uploadAvatar();
                    break;
                }
                case REQUEST_GALLERY: {
                    //相册选择回调
                    String path = UriUtils.getPath(this, data.getData());
                    photoFile = new File(path);
                    uploadAvatar();
                    break;
                }
            }
        }
    }

    /**
     * 上传用户头像
     */
    private void uploadAvatar() {
        // The chain started at b with photoFile emits a File. This subscriber then encodes that
        // File and posts it to CommonApi.upload with the action "avatar". Errors of the upload
        // itself go to the second Action1 below.
        b.a(this, photoFile).a(3).a().subscribe(
                new LoadingSubscriber<File>(this){
                    @Override
                    protected void onDataReceived(File file) {
                        // The whole file is read into one Base64 string and sent as imgData in the
                        // request.
                        String avatar = ImageBase64Utils.fileToBase64(file);
                        UploadReq uploadReq = new UploadReq();
                        uploadReq.setAction("avatar");
                        uploadReq.setImgData(avatar);
                        CommonApi.upload(uploadReq)
                                .subscribe(new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        onUploadSuccess((UploadResp) o);
                                    }

                                    public void onUploadSuccess(UploadResp uploadResp) {
                                        // Keeps the returned path and loads the avatar view from
                                        // it, so the row shows the server's copy rather than the
                                        // local file.
                                        avatarPath = uploadResp.getImgPath();
                                        imageLoader.displayImage(uploadResp.getImgPath(), civ_head,
                                                SampleApplicationLike.options);
                                        ToastUtils.show("更改成功", Toast.LENGTH_LONG);
                                        //发广播，更新数据，更新页面UI
                                        UserInfoActivity.this.sendBroadcast(new Intent("Key_GetCurrent_User_Info"));
                                    }
                                }, new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        // The error callback receives the Throwable as an Object,
                                        // and its message is shown unchanged.
                                        onUploadError((Throwable) o);
                                    }

                                    public void onUploadError(Throwable throwable) {
                                        ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
                                    }
                                });
                    }

                    @Override
                    protected void onMessage(String message) {
                        ToastUtils.show(message, Toast.LENGTH_LONG);
                    }
                }
        );
    }

    /**
     * 出生日期
     */
    private void showBirthdayDialog() {
        // The custom layout is set after show() because AlertDialog builds its own content when it
        // is first shown, and that would replace an earlier setContentView.
        birthdayDialog = new AlertDialog.Builder(this).create();
        birthdayDialog.show();
        birthdayDialog.getWindow().setContentView(R.layout.layout_user_info_alter_dialog);
        Window window = birthdayDialog.getWindow();
        // Confirm closes this dialog and opens the date picker; cancel only closes it.
        window.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthdayDialog.dismiss();
                showBirthPicker();
            }
        });
        window.findViewById(R.id.tv_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthdayDialog.dismiss();
            }
        });
    }

    /**
     * 性别选择
     */
    private void showSexDialog() {
        sexDialog = new AlertDialog.Builder(this).create();
        sexDialog.show();
        sexDialog.getWindow().setContentView(R.layout.layout_pick_sex_dialog);
        Window window = sexDialog.getWindow();
        // The three buttons map to 男, 女 and 保密; the third one, tv_cancel, also submits a change,
        // with 保密.
        window.findViewById(R.id.tv_pz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
                updateSex("男");
            }
        });
        window.findViewById(R.id.tv_pick_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
                updateSex("女");
            }
        });
        window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
                updateSex("保密");
            }
        });
    }

    private void updateSex(String strSex) {
        //0=保密、1=男、2=女
        int sex = 0;
        switch (strSex) {
            case "男":
                sex = 1;
                break;
            case "女":
                sex = 2;
                break;
            case "保密":
                sex = 0;
                break;
            default:
                sex = 0;
                break;
        }
        // Only the sex field is set in the request. tv_user_sex is not touched here and changes
        // only when userInfoReceiver re-reads the cache.
        EditUserInfo info = new EditUserInfo();
        info.setSex(sex);
        UserApi.updateUserInfo(info).subscribe(new LoadingSubscriber<Object>(this) {

            @Override
            protected void onDataReceived(Object o) {
                onSuccess((String) o);
            }

            protected void onSuccess(String s) {
                ToastUtils.show("修改成功", Toast.LENGTH_LONG);
                //发广播，更新数据，更新页面UI
                UserInfoActivity.this.sendBroadcast(new Intent("Key_GetCurrent_User_Info"));
            }

            @Override
            protected void onMessage(String message) {
                ToastUtils.show(message, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 注册广播获取用户信息
     */
    BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        // Runs on each "Key_Refresh_UserInfo_Broadcast" while the activity is registered,
        // repeating the display rules of initViews with the freshly cached profile.
        @Override
        public void onReceive(Context context, Intent intent) {
            userInfo = (UserInfo) cacheManager.getAsObject("key_user_info");
            imageLoader.displayImage(userInfo.getAvatar(), civ_head,
                    SampleApplicationLike.options);
            tv_user_name.setText(TextUtils.isEmpty(userInfo.getUser_nicename())? "请设置昵称" : userInfo.getUser_nicename());
            tv_phone.setText(userInfo.getMobile());
            tv_user_sex.setText(userInfo.getSex());
            tv_birth.setText(TextUtils.isEmpty(userInfo.getBirthday()) ? "请设置出生日期" : userInfo.getBirthday());
            tv_register_city.setText(userInfo.getRegion_name());
        }
    };
}
