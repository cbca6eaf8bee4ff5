/*
 * Shows a full-width popup offering to recharge the account or cancel. Recharge starts
 * RechargeActivity from the stored context and leaves the popup open. Cancel closes nothing
 * itself; it hands the tapped view to the CancelCallback given through setListener, so the caller
 * decides what cancel does.
 */
package com.norsatra.running.widget.popwin;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsatra.running.R;
import com.norsatra.running.ui.components.RechargeActivity;
import com.norsatra.running.widget.DimPopupWindow;

public class NoBalancePopWin extends DimPopupWindow implements View.OnClickListener {

    private Context context;
    private TextView tvToRecharge, tvCancel;
    private CancelCallback listener;

    /**
     * Must be set before cancel is tapped, since onClick calls the listener directly.
     */
    public void setListener(CancelCallback listener) {
        this.listener = listener;
    }

    public NoBalancePopWin(Context context) {
        super(context);
        this.context = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_no_account_money_popwin, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.TransformInPopWin);
        setupDefaults();
    }

    private void setupDefaults() {
        tvToRecharge = getContentView().findViewById(R.id.tv_to_recharge);
        tvCancel = getContentView().findViewById(R.id.tv_cancel);
        tvToRecharge.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_to_recharge:
                Intent intent = new Intent(context, RechargeActivity.class);
                context.startActivity(intent);
                break;
            case R.id.tv_cancel:
                listener.onCancel(view);
                break;
        }
    }

    /**
     * Implemented by the caller to react to cancel, including dismissing the popup if it should
     * close.
     */
    public interface CancelCallback {
        void onCancel(View view);
    }
}
