// Stand-in for RxBinding's RxTextView (obfuscated aj): d(view) is textChangeEvents(view), handed on to the served RxBinding.
package com.a.a.c;

import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;

import a.h_2;

public class aj {
    public static h_2<bb> d(TextView view) {
        return new h_2<>(RxTextView.textChangeEvents(view).map(e -> new bb(e.text())));
    }
}
