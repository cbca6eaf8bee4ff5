/*
 * Shows a single-wheel dialog of text options and hands the chosen string to a listener when the
 * submit button is pressed. The constructor inflates the layout, tags the two buttons and wires
 * them to onClick, then starts fetching tip options through RunningApi. setOptions fills the wheel
 * the same way from a caller's list. Both paths set options, the wheel adapter and
 * itemSelectedListener, so whichever runs last decides what the wheel shows. onClick tells the
 * buttons apart by tag and dismisses the dialog in both cases.
 */
package com.norsatra.running.widget.pickerview.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import rx.functions.Action1;
import com.d.a.f;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.widget.pickview.adapter.ArrayWheelAdapter;
import com.norsatra.running.widget.pickview.lib.WheelView;
import com.norsatra.running.widget.pickview.listener.OnItemSelectedListener;
import com.norsatra.running.widget.pickview.view.BasePickerView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class OptionsPicker extends BasePickerView implements View.OnClickListener {

    private ArrayList<String> items = new ArrayList<String>();

    private TextView titleView;
    private WheelView wheelView;
    private View submitButton;
    private View cancelButton;
    /**
     * Backs the wheel. It stays null until setOptions or a successful fetch assigns it.
     */
    private ArrayList<String> options;

    // Click Button TAG
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    private OnOptionSelectListener selectListener;//点击确定时回调

    /**
     * Set together with options, so onClick treats it as a sign that options are loaded before
     * reading them.
     */
    private OnItemSelectedListener itemSelectedListener;

    public OptionsPicker(Context context) {
        super(context);
        // 初始化的Layout
        LayoutInflater.from(context).inflate(R.layout.pickerview_tip_options, contentContainer);

        // 确定按钮
        submitButton = findView(R.id.btnSubmit);
        // The tags let onClick tell the two buttons apart.
        submitButton.setTag(TAG_SUBMIT);

        // 取消按钮
        cancelButton = findView(R.id.btnCancel);
        cancelButton.setTag(TAG_CANCEL);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        titleView = (TextView) findView(R.id.tvTitle);
        wheelView = (WheelView) findView(R.id.options1);

        // Runs last, after wheelView is found, because the success action writes to the wheel.
        loadOptions();
    }

    // 设置选择的监听器
    public void setOnClickSelectListener(
            OnOptionSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    // 设置选项的数据
    public void setOptions(ArrayList<String> options) {
        this.options = options;
        // 加载数据进入循环控件
        ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<>(options, options.size());
        wheelView.setAdapter(wheelAdapter);
        // Starts at the first option, so confirming without scrolling picks element 0.
        wheelView.setCurrentItem(0);

        itemSelectedListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                f.c("当前选择的是：" + i);
            }
        };

        wheelView.setOnItemSelectedListener(itemSelectedListener);
    }

    // 从网络加载选项数据
    public void loadOptions() {
        // The success action may run after setOptions has been called, and it then replaces that
        // list and adapter.
        RunningApi.getTips()
                .subscribe(new Action1<ArrayList<String>>() {

                    @Override
                    public void call(ArrayList<String> result) {
                        f.c("解析获得的数据:" + new Gson().toJson(result));
                        options = result;
                        ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<>(result, result.size());
                        wheelView.setAdapter(wheelAdapter);
                        wheelView.setCurrentItem(0);

                        itemSelectedListener = new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int i) {
                                f.c("当前选择的是：" + i);
                            }
                        };

                        wheelView.setOnItemSelectedListener(itemSelectedListener);

                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable result) {
                        // 加载失败时不做处理
                    }
                });
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    // 点击事件的接口回调
    public interface OnOptionSelectListener {
        void onOptionSelected(String optionsText);
    }

    @Override
    public void onClick(View v) {
        // Both buttons get a String tag in the constructor, so the cast holds for them.
        String tag = (String) v.getTag();
        // 取消按钮
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
            return;
        } else {
            // 确定按钮监听
            if (itemSelectedListener != null && !options.isEmpty()) {
                int index = wheelView.getCurrentItem();
                // selectListener is called without a null check, so setOnClickSelectListener must
                // be called before the user can submit.
                selectListener
                        .onOptionSelected("" + options.get(index));
            }
            dismiss();
        }
    }

    /**
     * 循环滚动
     */
    public void setCyclic(boolean cyclic) {
        wheelView.setCyclic(cyclic);
    }


}
