// Stand-in for OkGo (obfuscated com.b.a.b_2): a(url) makes a GET request.
package com.b.a;

import com.b.a.k.b;

public class b_2 {
    public static b a(String url) {
        return new b(url);
    }
}
