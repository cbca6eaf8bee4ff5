package com.norsatra.running;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Test helper: a fresh stand-in server per test, and waiting for background calls to post back. */
public final class Backend {
    private Backend() {
    }

    public static StandInServer start() {
        StandInServer s = StandInServer.start(0);
        System.setProperty("running.server", s.baseUrl());
        System.setProperty("running.outside", s.baseUrl());
        return s;
    }

    /** Runs the main looper (clock included) until done holds; fails after 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
