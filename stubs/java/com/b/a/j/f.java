// Stand-in for OkGo's Response (obfuscated f): e() is the body.
package com.b.a.j;

public class f<T> {
    private final T body;

    public f(T body) {
        this.body = body;
    }

    public T e() {
        return body;
    }
}
