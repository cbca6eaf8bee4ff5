// Stand-in for an obfuscated copy of EventBus: a() is the bus, d(event) posts to the served EventBus's default bus.
package org.greenrobot.eventbus;

public class c {
    private static final c BUS = new c();

    public static c a() {
        return BUS;
    }

    public void d(Object event) {
        EventBus.getDefault().post(event);
    }
}
