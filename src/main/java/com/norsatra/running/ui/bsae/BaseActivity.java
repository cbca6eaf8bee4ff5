package com.norsatra.running.ui.bsae;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    public void navigateTo(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }
}
