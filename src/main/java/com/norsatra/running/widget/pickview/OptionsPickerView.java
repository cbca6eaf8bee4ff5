package com.norsatra.running.widget.pickview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsatra.running.R;
import com.norsatra.running.widget.pickview.adapter.ArrayWheelAdapter;
import com.norsatra.running.widget.pickview.lib.WheelView;
import com.norsatra.running.widget.pickview.listener.OnItemSelectedListener;
import com.norsatra.running.widget.pickview.view.BasePickerView;

import java.util.ArrayList;

/**
 * A picker of three wheels. With linkage the second wheel shows options2.get(first wheel) and the
 * third options3.get(first).get(second), following the wheels before them; without it they show
 * the first lists. The confirm button reports the three positions.
 */
public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {

    private final View submitButton;
    private final TextView titleView;
    private final WheelView[] wheels = new WheelView[3];
    private ArrayList<ArrayList<T>> options2;
    private ArrayList<ArrayList<ArrayList<T>>> options3;
    private boolean linkage;
    private OnOptionsSelectListener selectListener;

    public OptionsPickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_options, contentContainer);
        submitButton = findView(R.id.btnSubmit);
        submitButton.setOnClickListener(this);
        findView(R.id.btnCancel).setOnClickListener(this);
        titleView = (TextView) findView(R.id.tvTitle);
        wheels[0] = (WheelView) findView(R.id.options1);
        wheels[1] = (WheelView) findView(R.id.options2);
        wheels[2] = (WheelView) findView(R.id.options3);
        wheels[0].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fill(1);
            }
        });
        wheels[1].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fill(2);
            }
        });
    }

    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
                          ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        this.options2 = options2;
        this.options3 = options3;
        this.linkage = linkage;
        wheels[0].setAdapter(new ArrayWheelAdapter<>(options1, options1.size()));
        fill(1);
    }

    // Refills wheel 1 (and after it wheel 2) or wheel 2 from the positions of the wheels before.
    private void fill(int wheel) {
        int first = linkage ? wheels[0].getCurrentItem() : 0;
        ArrayList<T> items = wheel == 1 ? options2.get(first)
                : options3.get(first).get(linkage ? wheels[1].getCurrentItem() : 0);
        wheels[wheel].setAdapter(new ArrayWheelAdapter<>(items, items.size()));
        if (wheel == 1) {
            fill(2);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheels[0].setCyclic(cyclic1);
        wheels[1].setCyclic(cyclic2);
        wheels[2].setCyclic(cyclic3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheels[0].setCurrentItem(option1);
        fill(1);
        wheels[1].setCurrentItem(option2);
        fill(2);
        wheels[2].setCurrentItem(option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            selectListener.onOptionsSelect(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem());
        }
        dismiss();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }
}
