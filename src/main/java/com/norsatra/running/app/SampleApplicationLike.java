package com.norsatra.running.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norsatra.running.util.CacheManager;

import java.util.UUID;

/**
 * The application: keeps itself for code that needs a Context anywhere, and sets up the image loader
 * whose display options the screens pass to every {@code ImageLoader.displayImage} call.
 */
public class SampleApplicationLike extends Application {

    private static SampleApplicationLike instance;

    public static DisplayImageOptions options;

    public static SampleApplicationLike getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build());
        // The device id the login screens send as equipment_id, made once per installation.
        CacheManager cache = CacheManager.getInstance(this);
        if (cache.getString("Device_Token") == null) cache.put("Device_Token", UUID.randomUUID().toString());
    }
}
