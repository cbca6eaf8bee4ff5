package com.norsatra.running.widget.popwin;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsatra.running.R;
import com.norsatra.running.network.api2.BusinessService;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.network.model.resp.SendThingType;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.DimPopupWindow;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Multi-choice list of kinds loaded from the server when first shown: goods kinds of an order form
 * (action "send"/"take", token.buy.kinds) or, in mode 1, business kinds (token.business.getKinds).
 * Confirm hands the checked kinds to the listener.
 */
public class KindPickerPopup extends DimPopupWindow implements View.OnClickListener {

    private final String action;
    private int mode;
    private final TextView tvTitle;
    private final ListView lvKinds;
    private final List<SendThingType> kinds = new ArrayList<>();
    private OnConfirmKindListener listener;

    public KindPickerPopup(Context context) {
        this(context, null);
    }

    public KindPickerPopup(Context context, String action) {
        super(context);
        this.action = action;
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_kind_picker_popup, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        tvTitle = getContentView().findViewById(R.id.tv_title);
        lvKinds = getContentView().findViewById(R.id.lv_kinds);
        lvKinds.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnConfirmKindListListener(OnConfirmKindListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (kinds.isEmpty()) {
            (mode == 1 ? BusinessService.getBusinessKinds() : RunningApi.getSendList(action)).subscribe(new Action1<List<SendThingType>>() {
                @Override
                public void call(List<SendThingType> list) {
                    kinds.clear();
                    kinds.addAll(list);
                    List<String> names = new ArrayList<>();
                    for (SendThingType kind : list) {
                        names.add(kind.getName());
                    }
                    lvKinds.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, names));
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            List<SendThingType> checked = new ArrayList<>();
            SparseBooleanArray positions = lvKinds.getCheckedItemPositions();
            for (int i = 0; i < kinds.size(); i++) {
                if (positions != null && positions.get(i)) {
                    checked.add(kinds.get(i));
                }
            }
            listener.onConfirmKind(checked);
        }
        dismiss();
    }

    public interface OnConfirmKindListener {
        void onConfirmKind(List<SendThingType> kinds);
    }
}
