// Stand-in for the Logger library (obfuscated com.d.a.f): c(message) writes a debug line with android.util.Log.
package com.d.a;

import android.util.Log;

public class f {
    public static void c(String message, Object... args) {
        Log.d("Logger", message);
    }
}
