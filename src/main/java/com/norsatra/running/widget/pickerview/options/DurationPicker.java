/*
 * Builds a three-column options dialog for a run duration and reports the three chosen labels as
 * strings. The columns are a single fixed day entry, one to six hours, and minutes in ten-minute
 * steps. The constructor fills the lists, gives every hour the same minute items, configures the
 * OptionsPickerView and installs the select callback. Callers then attach a listener, may set the
 * title and call show. The listener is called without a null check, so it must be set before a
 * choice is confirmed.
 */
package com.norsatra.running.widget.pickerview.options;

import android.content.Context;

import com.norsatra.running.widget.pickerview.options.model.DayItem;
import com.norsatra.running.widget.pickerview.options.model.MinuteItem;
import com.norsatra.running.widget.pickview.OptionsPickerView;
import com.norsatra.running.widget.pickview.TimePickerView;
import com.norsatra.running.widget.pickview.model.PickerItem;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 跑步多久，限制时间的选择器
 *
 */
public class DurationPicker {
    private ArrayList<DayItem> dayItems = new ArrayList<>();
    private ArrayList<ArrayList<String>> hourOptions = new ArrayList<>();
    /**
     * Indexed [day][hour][minute]. Only day 0 exists, and each of its six hour positions holds its
     * own list with the same six minute items.
     */
    private ArrayList<ArrayList<ArrayList<PickerItem>>> minuteOptions;
    TimePickerView pickerDialog;
    OptionsPickerView picker;
    private OnDurationSelectListener listener;
    private ArrayList<String> hourItems;
    private ArrayList<MinuteItem> minuteItems;

    public DurationPicker(Context context) {
        minuteOptions = new ArrayList<>();
        hourItems = buildDurationHours();
        minuteItems = buildMinutes();
        picker = new OptionsPickerView<>(context);

        // This is the only first-column entry, so hourOptions and minuteOptions each hold exactly
        // one element, matching index 0.
        dayItems.add(new DayItem("0天"));

        hourOptions.add(hourItems);
        // 每个小时对应的分钟选项
        ArrayList<ArrayList<PickerItem>> group = new ArrayList<>();
        // One minute list per hour keeps the second and third columns aligned. For example, hour
        // position 2 (3小时) maps to minuteOptions[0][2].
        int min_len = hourItems.size();
        for (int j = 0; j < min_len; j++) {
            ArrayList<PickerItem> group_2 = new ArrayList<>();
            group_2.addAll(minuteItems);
            group.add(group_2);
        }
        minuteOptions.add(group);


        //设置数据
        picker.setPicker(dayItems, hourOptions, minuteOptions, true);

        //设置标题
        picker.setTitle("选择城市");
        //设置是否循环
        picker.setCyclic(false, false, false);
        //设置初始位置
        picker.setSelectOptions(0, 0, 0);

        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // minuteOptions is filled in the constructor, so this is the branch taken. For
                // options (0, 1, 3), it passes the labels of the items built from 0天, 2小时 and 30分.
                if (minuteOptions != null && minuteOptions.size() != 0) {
                    String text = dayItems.get(options1).getText() +
                            hourOptions.get(options1).get(options2) +
                            minuteOptions.get(options1).get(options2).get(options3).getText();
                    listener.onDurationSelected(dayItems.get(options1).getText(),
                            hourOptions.get(options1).get(options2),
                            minuteOptions.get(options1).get(options2).get(options3).getText());
                } else {
                    String text = dayItems.get(options1).getText() +
                            hourOptions.get(options1).get(options2);
                    listener.onDurationSelected(dayItems.get(options1).getText(),
                            hourOptions.get(options1).get(options2),
                            "");
                }
            }
        });
    }

    public void setOnPickSelectListener(OnDurationSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the default title set in the constructor.
     */
    public void setTitle(String title) {
        picker.setTitle(title);
    }

    public void show() {
        picker.show();
    }

    // 今天---------------------------------------------------------------------
    // 根据当前时间
    private ArrayList<String> buildNowHours() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        ArrayList<String> now = new ArrayList<>();
        while (hour < 24) {
            now.add(hour + "点");
            hour += 1;
        }
        now.add(0, "立即前往");
        return now;
    }

    private ArrayList<MinuteItem> buildNowMinutes() {
        ArrayList<MinuteItem> items = new ArrayList<>();
        String[] mins = new String[]{"5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        for (int i = 0; i < mins.length; i++) {
            String min = mins[i];
            if (Integer.parseInt(min) > minute) {
                items.add(new MinuteItem(min + "分"));
            }
        }
        return items;
    }

    // 所有时间--------------------------------------------------------------

    private ArrayList<MinuteItem> buildMinutes() {
        // Six values, so the minute column offers 0分 to 50分 in steps of ten.
        String[] arr = new String[]{"0", "10", "20", "30", "40", "50"};
        ArrayList<MinuteItem> items = new ArrayList<>();
        for (int i = 0; i < arr.length; i++) {
            String h = arr[i];
            items.add(new MinuteItem(h + "分"));
        }
        return items;
    }

    private ArrayList<String> buildDurationHours() {
        ArrayList<String> hours = new ArrayList<>();
        // Runs from 1 to 6 inclusive, so zero hours cannot be chosen. With the minute list, the
        // shortest pick is 1小时0分 and the longest is 6小时50分.
        for (int i = 1; i <= 6; i++) {
            hours.add(i + "小时");
        }
        return hours;
    }

    /**
     * Receives the three labels on confirmation. The day label always comes from the single day
     * item.
     */
    public interface OnDurationSelectListener {
        public void onDurationSelected(String day, String hour, String minute);
    }
}
