/*
 * Shows a notice popup built on razerdp.basepopup.c: the title and nickName arguments fill two
 * text views, and tapping the confirm text calls C().
 */
package com.norsatra.running.widget.popwin;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.norsatra.running.R;

public class NoticePopWin extends razerdp.basepopup.c {

    /**
     * Field initializers run after super(context) returns and before the constructor body, so both
     * fields are assigned before setText uses them.
     */
    TextView tvName = (TextView) d(R.id.tv_name);
    TextView tvContent = (TextView) d(R.id.tv_content);
    TextView tvConfirm;

    public NoticePopWin(Context context, String title, String nickName) {
        super(context);
        tvName.setText(title);
        tvContent.setText(nickName);

        tvConfirm = (TextView) d(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                C();
            }
        });
    }

    @Override
    protected Animation a() {
        return null;
    }

    @Override
    public View b() {
        return null;
    }

    @Override
    public View c() {
        return c(R.layout.layout_notion);
    }

    @Override
    public View d() {
        return d(R.id.popup_anima);
    }

}
