// Stand-in for the JLog logger: e(message) writes an error line with android.util.Log.
package com.log.core;

import android.util.Log;

public class JLog {
    public static void e(String message) {
        Log.e("JLog", message);
    }
}
