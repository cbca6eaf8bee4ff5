// Stand-in for RxBinding's TextViewTextChangeEvent (obfuscated bb): a() is the text after the change.
package com.a.a.c;

public class bb {
    private final CharSequence text;

    bb(CharSequence text) {
        this.text = text;
    }

    public CharSequence a() {
        return text;
    }
}
