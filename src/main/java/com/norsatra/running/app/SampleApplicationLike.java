package com.norsatra.running.app;

import android.app.Application;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.norsatra.running.network.model.ContactsInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norsatra.running.util.CacheManager;

import java.util.UUID;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * The phone's contacts (name and number of each phone row), or null when the contacts can't be read.
     */
    public static List<ContactsInfo> getContactsInfos() {
        Cursor cursor = instance.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return null;
        }
        List<ContactsInfo> contacts = new ArrayList<>();
        while (cursor.moveToNext()) {
            ContactsInfo contact = new ContactsInfo();
            contact.name = cursor.getString(0);
            contact.phone = cursor.getString(1);
            contacts.add(contact);
        }
        cursor.close();
        return contacts;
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
