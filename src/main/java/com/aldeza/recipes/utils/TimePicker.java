package com.aldeza.recipes.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time picker of the reminder dialog: hour, minute and AM/PM columns stepped with buttons, starting
 * at the current time, in 24-hour form or in 12-hour form (setCurrentTimeFormate(12)). The AM/PM
 * column shows only after setAMPMVisible(true). Every change, and the first time as soon as a
 * watcher is set, is reported to the TimeWatcher as Calendar.HOUR (0-11), MINUTE and AM_PM (0 = AM,
 * 1 = PM), whatever the form shown.
 */
public class TimePicker extends LinearLayout {

    public interface TimeWatcher {
        void onTimeChanged(int hour, int minute, int amPm);
    }

    private static final String[] TWELVE_HOURS = {"12", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};

    private final DatePicker.Wheel hour;
    private final DatePicker.Wheel minute;
    private final DatePicker.Wheel amPm;
    private int hourOfDay;
    private boolean twelveHour;
    private TimeWatcher watcher;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        DatePicker.Wheel.Listener changed = new DatePicker.Wheel.Listener() {
            @Override
            public void onWheelChanged(DatePicker.Wheel wheel) {
                if (wheel == amPm) {
                    hourOfDay = hourOfDay % 12 + 12 * amPm.value;
                } else if (wheel == hour) {
                    hourOfDay = twelveHour ? hour.value + 12 * (hourOfDay / 12) : hour.value;
                }
                update();
            }
        };
        hour = new DatePicker.Wheel(this, "Hour", changed);
        minute = new DatePicker.Wheel(this, "Minute", changed);
        minute.setTwoDigits();
        minute.setRange(0, 59);
        amPm = new DatePicker.Wheel(this, "AM PM", changed);
        amPm.setLabels(new DateFormatSymbols(Locale.getDefault()).getAmPmStrings());
        amPm.setRange(0, 1);
        amPm.setVisibility(GONE);
        hour.setTwoDigits();

        Calendar now = Calendar.getInstance();
        hourOfDay = now.get(Calendar.HOUR_OF_DAY);
        minute.setValue(now.get(Calendar.MINUTE));
        setCurrentTimeFormate(24);
    }

    /** Sets the watcher and reports the time shown now to it. */
    public void setTimeChangedListener(TimeWatcher listener) {
        watcher = listener;
        update();
    }

    /** 12 shows the hours as 12, 1 ... 11; any other value as 00 ... 23. The time stays. */
    public void setCurrentTimeFormate(int format) {
        twelveHour = format == 12;
        hour.setLabels(twelveHour ? TWELVE_HOURS : null);
        hour.setRange(0, twelveHour ? 11 : 23);
        update();
    }

    public void setAMPMVisible(boolean visible) {
        amPm.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows hourOfDay and reports the time. */
    private void update() {
        hour.setValue(twelveHour ? hourOfDay % 12 : hourOfDay);
        amPm.setValue(hourOfDay / 12);
        if (watcher != null) {
            watcher.onTimeChanged(hourOfDay % 12, minute.value, hourOfDay / 12);
        }
    }
}
