// Stand-in for AndroidUtilCode 1.x SpannableStringUtils: only the plain-text builder the code calls.
package com.blankj.utilcode.utils;

import android.text.SpannableStringBuilder;

public class SpannableStringUtils {
    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final CharSequence text;

        Builder(CharSequence text) {
            this.text = text;
        }

        public SpannableStringBuilder create() {
            return new SpannableStringBuilder(text);
        }
    }
}
