package com.norsatra.running.widget.pickview;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A date picker: year, month and day wheels (the days follow the year and month) over the years
 * given to setRange.
 */
public class TimePickerView extends OptionsPickerView<String> {

    private int startYear;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, PickerType type) {
        super(context);
        setOnoptionsSelectListener(new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int year, int month, int day) {
                timeSelectListener.onTimeSelect(new GregorianCalendar(startYear + year, month, day + 1).getTime());
            }
        });
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        ArrayList<String> years = new ArrayList<>();
        ArrayList<ArrayList<String>> months = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> days = new ArrayList<>();
        ArrayList<String> monthLabels = labels(12, "月");
        for (int year = startYear; year <= endYear; year++) {
            years.add(year + "年");
            months.add(monthLabels);
            ArrayList<ArrayList<String>> monthDays = new ArrayList<>();
            for (int month = 0; month < 12; month++) {
                monthDays.add(labels(new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
            }
            days.add(monthDays);
        }
        setPicker(years, months, days, true);
    }

    private static ArrayList<String> labels(int count, String unit) {
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            labels.add(i + unit);
        }
        return labels;
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setSelectOptions(calendar.get(Calendar.YEAR) - startYear, calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public enum PickerType {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
