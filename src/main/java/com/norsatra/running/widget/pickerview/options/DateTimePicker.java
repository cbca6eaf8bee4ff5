/*
 * Builds a three-column options dialog for picking today or tomorrow, an hour, and a five-minute
 * step, then reports the chosen labels as strings. The constructor first moves a shared Calendar
 * 30 minutes ahead. The hour and minute builders read that shifted time, so the earliest slot
 * offered is at least half an hour away. The lists handed to OptionsPickerView are indexed by day,
 * then by day and hour, so each day's hour list and minute tree must line up index for index.
 * Callers attach a listener, may change the title, then call show.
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
 * 时间和分钟的选择器
 */
public class DateTimePicker {
    private ArrayList<DayItem> dayItems = new ArrayList<>();
    private ArrayList<ArrayList<String>> hourOptions = new ArrayList<>();
    /**
     * Third-column data indexed [day][hour position][minute]. Under today, position 0 belongs to
     * the 立即前往 entry and position 1 to the first real hour.
     */
    private ArrayList<ArrayList<ArrayList<PickerItem>>> optionTree;
    TimePickerView pickerDialog;
    OptionsPickerView picker;
    private OnDateTimeSelectListener listener;
    private ArrayList<String> nowHours;
    private ArrayList<String> allHours;
    /**
     * Minutes of the first bookable hour that are still ahead of the shifted time. This list may
     * be empty.
     */
    private ArrayList<MinuteItem> remainingMinutes;
    private ArrayList<MinuteItem> minuteOptions;
    /**
     * Shared by the builders. It is shifted once in the constructor and never reset, so each
     * instance reflects the time it was created.
     */
    private final Calendar calendar = Calendar.getInstance();

    public DateTimePicker(Context context) {
        optionTree = new ArrayList<>();
        // Must run before the builders below, because they read the shifted value. For example, at
        // 9:40 the calendar reads 10:10, so today's hours start at 10点 and the first hour's
        // minutes start at 15分.
        calendar.add(Calendar.MINUTE, 30);
        nowHours = buildNowHours();
        allHours = buildAllHours();
        minuteOptions = buildMinutes();
        remainingMinutes = buildNowMinutes();
        picker = new OptionsPickerView<>(context);

        dayItems.add(new DayItem("今天"));
        dayItems.add(new DayItem("明天"));

        hourOptions.add(nowHours);
        hourOptions.add(allHours);
        ArrayList<ArrayList<PickerItem>> nowGroup = new ArrayList<>();
        ArrayList<ArrayList<PickerItem>> todayGroup = new ArrayList<>();
        // “立即前往”没有分钟选项
        ArrayList<PickerItem> hourGroup = new ArrayList<>();
        // A single placeholder keeps the 立即前往 list non-empty. The select callback then takes the
        // branch that reads options3 rather than the empty-minute branch.
        hourGroup.add(new DayItem(""));
        nowGroup.add(hourGroup);
        // 当前小时只剩下之后的分钟
        ArrayList<PickerItem> minuteGroup = new ArrayList<>();
        // When the shifted minute is 55 or more, nothing passes the filter and this list stays
        // empty. For example, 10:27 becomes 10:57. The callback then reports an empty minute for
        // that hour.
        minuteGroup.addAll(remainingMinutes);
        nowGroup.add(minuteGroup);
        int todayHoursLen = nowHours.size();
        // Each later hour of today offers the full 0分 to 55分 list.
        for (int j = 0; j < todayHoursLen; j++) {
            ArrayList<PickerItem> group_3 = new ArrayList<>();
            group_3.addAll(minuteOptions);
            nowGroup.add(group_3);
        }
        int tomorrowHoursLen = allHours.size();
        // todayGroup is filled for the second day entry, 明天, with one full minute list for each
        // hour from 0点 to 23点.
        for (int j = 0; j < tomorrowHoursLen; j++) {
            ArrayList<PickerItem> group_3 = new ArrayList<>();
            group_3.addAll(minuteOptions);
            todayGroup.add(group_3);
        }
        optionTree.add(nowGroup);
        optionTree.add(todayGroup);

        //设置数据
        picker.setPicker(dayItems, hourOptions, optionTree, true);

        //设置标题
        picker.setTitle("选择城市");
        //设置是否循环
        picker.setCyclic(false, false, false);
        //设置初始位置
        picker.setSelectOptions(0, 0, 0);

        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                if (optionTree != null && optionTree.size() != 0) {
                    ArrayList<ArrayList<PickerItem>> minuteGroup = optionTree.get(options1);
                    ArrayList<PickerItem> minutes = minuteGroup.get(options2);
                    // Only the first real hour of today can have an empty list, as traced in the
                    // constructor. In that case the minute is reported as an empty string and
                    // options3 is ignored.
                    if(minutes == null || minutes.size() == 0) {
                        // listener is called without a null check, so setOnPickSelectListener must
                        // be called before the user confirms a choice.
                        listener.onDateTimeSelected(dayItems.get(options1).getText(),
                                hourOptions.get(options1).get(options2),
                                "");
                    } else {
                        listener.onDateTimeSelected(dayItems.get(options1).getText(),
                                hourOptions.get(options1).get(options2),
                                optionTree.get(options1)
                                        .get(options2)
                                        .get(options3)
                                        .getText());
                    }
                } else {
                    String text = dayItems.get(options1).getText() +
                            hourOptions.get(options1).get(options2);
                    listener.onDateTimeSelected(dayItems.get(options1).getText(),
                            hourOptions.get(options1).get(options2),
                            "");
                }
            }
        });
    }

    public void setOnPickSelectListener(OnDateTimeSelectListener listener) {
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
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        Calendar unshifted = (Calendar) calendar.clone();
        unshifted.add(Calendar.MINUTE, -30);
        // Undoing the shift on a clone detects a day rollover. At 23:45 the shifted time is 00:15
        // tomorrow, so hour becomes 24, the loop is skipped and today offers only 立即前往.
        if (unshifted.get(Calendar.DAY_OF_YEAR) != calendar.get(Calendar.DAY_OF_YEAR)) {
            hour = 24;
        }
        ArrayList<String> now = new ArrayList<>();
        while (hour < 24) {
            now.add(hour + "点");
            hour += 1;
        }
        // Inserted at the front so position 0 means leaving now and real hours start at position
        // 1, matching the layout of optionTree.
        now.add(0, "立即前往");
        return now;
    }

    // 所有时间--------------------------------------------------------------
    private ArrayList<String> buildAllHours() {
        ArrayList<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(i + "点");
        }
        return hours;
    }

    private ArrayList<MinuteItem> buildNowMinutes() {
        ArrayList<MinuteItem> items = new ArrayList<>();
        String[] mins = new String[]{"5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
        int minute = calendar.get(Calendar.MINUTE);
        for (int i = 0; i < mins.length; i++) {
            String min = mins[i];
            // The comparison is strict, so a shifted minute of exactly 30 leaves 35分 onward. 0 is
            // absent because it can never be greater than the current minute.
            if (Integer.parseInt(min) > minute) {
                items.add(new MinuteItem(min + "分"));
            }
        }
        return items;
    }

    private ArrayList<MinuteItem> buildMinutes() {
        // Twelve entries in steps of five from 0 to 55, used for every hour except the first
        // bookable one.
        String[] arr = new String[]{"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
        ArrayList<MinuteItem> items = new ArrayList<>();
        for (int i = 0; i < arr.length; i++) {
            String h = arr[i];
            items.add(new MinuteItem(h + "分"));
        }
        return items;
    }

    public interface OnDateTimeSelectListener {
        public void onDateTimeSelected(String day, String hour, String minute);
    }
}
