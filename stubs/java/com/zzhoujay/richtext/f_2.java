// Stand-in for RichText (obfuscated f_2): b(html).a(textView) shows the HTML in the TextView via Html.fromHtml.
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

public class f_2 {
    private final String html;

    private f_2(String html) {
        this.html = html;
    }

    public static f_2 b(String html) {
        return new f_2(html);
    }

    public void a(TextView view) {
        view.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }
}
