package com.norsatra.running.ui.main;

import android.os.Bundle;

import com.norsatra.running.R;
import com.norsatra.running.ui.bsae.BaseActivity;

/**
 * The launcher: the main screen with the map.
 */
public class MainCoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_core);
    }
}
