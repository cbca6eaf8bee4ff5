/*
 * Drives a two-stage registration screen. The user enters a phone number and requests an SMS code,
 * then submits the code for checking; on success the check form is hidden and the password form is
 * shown. Clicks reach onClick (send code, register) or the sign-in button's listener (verify), and
 * each server call goes through UserApi and a LoadingSubscriber whose callbacks update this
 * activity's views. codeTimer is shared between requestCode, which starts it after a successful
 * send, and onDestroy, which cancels it. A loader started in onCreate reads the device owner's
 * profile email addresses into the phone field's suggestion list.
 */
package com.norsatra.running.ui.login;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.RegexUtils;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    @BindView(R.id.btn_getcode)
    Button btn_getcode;
    @BindView(R.id.ll_check_form)
    LinearLayout ll_check_form;
    @BindView(R.id.ll_register)
    LinearLayout ll_register;
    @BindView(R.id.et_psw)
    EditText et_psw;
    @BindView(R.id.et_ver_psw)
    EditText et_ver_psw;
    @BindView(R.id.btn_register)
    Button btn_register;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    CacheManager appHelper;
    Gson gson;

    /**
     * Counts down 60 seconds in 1-second steps while btn_getcode stays disabled. onTick shows the
     * whole seconds left by integer division, so 42700 ms remaining gives 42, and onFinish
     * re-enables the button and restores its label.
     */
    private CountDownTimer codeTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btn_getcode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            btn_getcode.setEnabled(true);
            btn_getcode.setText("获取验证码");
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so that no later tick or finish writes to btn_getcode
        // after the activity is gone.
        codeTimer.cancel();
        super.onDestroy();
    }
    // UI references.
    private AutoCompleteTextView emailView;
    private EditText passwordView;
    private View loginForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding looks the annotated views up in the layout inflated on the line before, so it
        // must follow setContentView; toolbar and the buttons are used right after.
        ButterKnife.bind(this);
        toolbar.setTitle("注册");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar has already run;
        // the navigation listener then makes the up arrow just finish this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        appHelper = CacheManager.getInstance(this);
        gson = new Gson();
//        Set up the login form.
        emailView = (AutoCompleteTextView) findViewById(R.id.email);
        // The loader results arrive later in onLoadFinished and fill emailView's dropdown, so
        // emailView must already be assigned when this is called.
        populateAutoComplete();

        btn_getcode.setOnClickListener(this);
        btn_register.setOnClickListener(this);

        passwordView = (EditText) findViewById(R.id.password);

        Button mEmailSignInButton = (Button) findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptVerify();
            }
        });

        loginForm = findViewById(R.id.login_form);
    }

    private void populateAutoComplete() {

        // Uses loader id 0 with no arguments. initLoader reuses an existing loader with that id
        // instead of starting a new query.
        getLoaderManager().initLoader(0, null, this);

    }


    /**
     * Checks the trimmed phone and code fields and asks the server to check the code only when
     * both are non-empty. When both are empty, each field gets its error, but focus goes to the
     * code field because the later check overwrites focusView. On success the check form is
     * swapped for the register form; on a server message only a toast is shown.
     */
    private void attemptVerify() {
        emailView.setError(null);
        passwordView.setError(null);


        String phone = emailView.getText().toString().trim();
        String code = passwordView.getText().toString().trim();


        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(phone)) {
            emailView.setError("请输入手机号");
            focusView = emailView;
            cancel = true;
        }

        if (TextUtils.isEmpty(code)) {
            passwordView.setError("请输入验证码");
            focusView = passwordView;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            UserApi.checkSmsCode(phone, code)
                    .subscribe(new LoadingSubscriber(RegisterActivity.this) {
                        @Override
                        protected void onDataReceived(Object data) {
                            handleSuccess((String) data);
                        }

                        protected void handleSuccess(String s) {
                            ToastUtils.show("校验成功:" + s, Toast.LENGTH_LONG);
                            com.d.a.f.c("校验成功:" + s, new Object[0]);

                            ll_check_form.setVisibility(View.GONE);
                            ll_register.setVisibility(View.VISIBLE);
                        }

                        @Override
                        protected void onMessage(String msg) {
                            ToastUtils.show("校验失败:" + msg, Toast.LENGTH_LONG);
                            com.d.a.f.c("校验失败:" + msg, new Object[0]);

                        }
                    })


            ;


        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // The projection comes from EmailQuery, so column 0 of each row is the address that
        // readEmails collects.
        return new CursorLoader(this,
                // Retrieve data rows for the device user's 'profile' contact.
                Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI,
                        ContactsContract.Contacts.Data.CONTENT_DIRECTORY), EmailQuery.PROJECTION,

                // Select only email addresses.
                ContactsContract.Contacts.Data.MIMETYPE +
                        " = ?", new String[]{ContactsContract.CommonDataKinds.Email
                .CONTENT_ITEM_TYPE},

                // Show primary email addresses first. Note that there won't be
                // a primary email address if the user hasn't specified one.
                ContactsContract.Contacts.Data.IS_PRIMARY + " DESC");
    }

    /**
     * Copies the DATA_COLUMN value of every row, in cursor order, and installs the list as the
     * suggestions. An empty cursor yields an empty list, because isAfterLast is already true after
     * moveToFirst fails.
     */
    public void readEmails(Loader<Cursor> cursorLoader, Cursor cursor) {
        List<String> emails = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            emails.add(cursor.getString(EmailQuery.DATA_COLUMN));
            cursor.moveToNext();
        }


        setEmailAdapter(emails);
    }


    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // null when no contacts provider answers (under Robolectric without the contacts stand-in)
        if (cursor != null) readEmails(cursorLoader, cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    /**
     * Column layout shared by onCreateLoader and readEmails; the index constants must match the
     * order of PROJECTION.
     */
    private interface EmailQuery {
        String[] PROJECTION = {
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.IS_PRIMARY,
        };

        int DATA_COLUMN = 0;
        int IS_PRIMARY_COLUMN = 1;
    }


    private void setEmailAdapter(List<String> emails) {
        ArrayAdapter<String> adapter
                = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, emails);

        emailView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Handles only the two bound buttons registered in onCreate; any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.btn_getcode:
                requestCode();

                break;
            case R.id.btn_register:

                checkPasswords();
                break;
        }
    }

    /**
     * Reads both password fields trimmed and stops with a toast at the first rule that fails:
     * first field empty, second field empty, or the two differ.
     */
    private void checkPasswords() {
        String password1 = et_psw.getText().toString().trim();
        String password2 = et_ver_psw.getText().toString().trim();

        if (TextUtils.isEmpty(password1)) {
            ToastUtils.show("请输入密码", Toast.LENGTH_LONG);
            return;
        }

        if (TextUtils.isEmpty(password2)) {
            ToastUtils.show("请再次输入密码", Toast.LENGTH_LONG);
            return;
        }

        if (!password1.equals(password2)) {
            ToastUtils.show("两次密码输入不相等", Toast.LENGTH_LONG);
            return;
        }

    }

    /**
     * Checks the phone field before asking the server to send a registration SMS. An empty field
     * fails both checks, so the second error replaces the first on emailView. The phone is not
     * trimmed here, unlike in attemptVerify, so any surrounding spaces reach isMobileExact
     * unchanged.
     */
    private void requestCode() {
        emailView.setError(null);
        passwordView.setError(null);


        String phone = emailView.getText().toString();
        String code = passwordView.getText().toString();


        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(phone)) {
            emailView.setError("请输入手机号");
            focusView = emailView;
            cancel = true;
        }

        if (!RegexUtils.isMobileExact(phone)) {
            emailView.setError("不是手机号");
            focusView = emailView;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {

            // After a successful send the countdown starts and the button is disabled, so no new
            // request can be made until onFinish runs 60 seconds later. A server message only
            // shows a toast and leaves the button enabled.
            UserApi.sendRegisterSms(emailView.getText().toString())
                    .subscribe(new LoadingSubscriber(RegisterActivity.this) {
                        @Override
                        protected void onDataReceived(Object data) {
                            handleSuccess((String) data);
                        }

                        protected void handleSuccess(String s) {
                            ToastUtils.show("发送成功", Toast.LENGTH_LONG);
                            codeTimer.start();
                            btn_getcode.setEnabled(false);
                        }

                        @Override
                        protected void onMessage(String msg) {
                            ToastUtils.show(msg, Toast.LENGTH_LONG);
                        }
                    })
            ;


        }


    }


}
