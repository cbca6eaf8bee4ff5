// Stand-in for rxandroid's AndroidSchedulers (obfuscated name): a() is the served AndroidSchedulers.mainThread().
package a.a.b;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public class a_2 {
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
