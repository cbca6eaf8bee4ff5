// Stand-in for RxJava 1's Schedulers (obfuscated name): e() is the served Schedulers.io().
package a.i;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class c {
    public static Scheduler e() {
        return Schedulers.io();
    }
}
