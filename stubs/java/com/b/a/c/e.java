// Stand-in for OkGo's StringCallback (obfuscated e): a(response) on success, b(response) on failure (nothing by default).
package com.b.a.c;

import com.b.a.j.f;

public abstract class e {
    public abstract void a(f<String> response);

    public void b(f<String> response) {}
}
