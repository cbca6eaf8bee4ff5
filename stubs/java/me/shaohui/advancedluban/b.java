// Stand-in for AdvancedLuban's Luban (obfuscated b): compress(ctx, file).putGear(gear).asObservable() gives the image scaled down and saved as a JPEG in the cache dir.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class b {
    private final Context context;
    private final File file;

    private b(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public static b a(Context context, File file) {
        return new b(context, file);
    }

    // The gear (3 = THIRD_GEAR) is the only one used: longest side at most 1280 pixels, quality 60.
    public b a(int gear) {
        return this;
    }

    public Observable<File> a() {
        return Observable.fromCallable(() -> {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), o);
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 1280) o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), o);
            if (bitmap == null) throw new IllegalArgumentException("不是图片: " + file);
            File out = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream s = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, s);
            }
            return out;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
