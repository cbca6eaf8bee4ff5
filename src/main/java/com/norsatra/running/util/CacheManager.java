package com.norsatra.running.util;

import android.content.Context;

import com.norsatra.running.app.SampleApplicationLike;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Persistent object cache of the app: one serialized file per key in the running application's files dir. */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance(Context context) {
        return INSTANCE;
    }

    public static CacheManager get(Context context) {
        return getInstance(context);
    }

    public static CacheManager from(Context context) {
        return getInstance(context);
    }

    private static File dir() {
        return new File(SampleApplicationLike.getInstance().getFilesDir(), "CacheManager");
    }

    public void put(String key, Serializable value) {
        File dir = dir();
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The value put under key, or null when there is none (or it no longer reads). */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir(), key)))) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public Object getAsObject(String key) {
        return get(key);
    }

    public Object getObject(String key) {
        return get(key);
    }

    public String getString(String key) {
        return get(key);
    }

    public void remove(String key) {
        new File(dir(), key).delete();
    }
}
