// Stand-in for RxBinding's RxTextView (obfuscated aj): d(view) is textChangeEvents(view), handed on to the served RxBinding.
package com.a.a.c;

import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;

public class aj {
    public static Observable<bb> d(TextView view) {
        return RxTextView.textChangeEvents(view).map(e -> new bb(e.text()));
    }
}
