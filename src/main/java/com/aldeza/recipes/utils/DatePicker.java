package com.aldeza.recipes.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker of the reminder dialog: month, day and year columns, each stepped with the buttons
 * above and below it, starting at today. Every change, and the first date as soon as a watcher is
 * set, is reported to the DateWatcher as a Calendar (MONTH 0-based, DATE, YEAR).
 */
public class DatePicker extends LinearLayout {

    public interface DateWatcher {
        void onDateChanged(Calendar c);
    }

    private final Calendar calendar = Calendar.getInstance();
    private final Wheel month;
    private final Wheel day;
    private final Wheel year;
    private DateWatcher watcher;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Wheel.Listener changed = new Wheel.Listener() {
            @Override
            public void onWheelChanged(Wheel wheel) {
                update();
            }
        };
        month = new Wheel(this, "Month", changed);
        month.setLabels(Arrays.copyOf(new DateFormatSymbols(Locale.getDefault()).getShortMonths(), 12));
        day = new Wheel(this, "Day", changed);
        year = new Wheel(this, "Year", changed);
        int thisYear = calendar.get(Calendar.YEAR);
        year.setRange(thisYear - 100, thisYear + 100);
        year.setValue(thisYear);
        month.setRange(0, 11);
        month.setValue(calendar.get(Calendar.MONTH));
        day.setRange(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setValue(calendar.get(Calendar.DATE));
    }

    /** Sets the watcher and reports the date shown now to it. */
    public void setDateChangedListener(DateWatcher listener) {
        watcher = listener;
        update();
    }

    public void setStartYear(int startYear) {
        year.setRange(startYear, Math.max(startYear, year.max));
        update();
    }

    public void setEndYear(int endYear) {
        year.setRange(Math.min(year.min, endYear), endYear);
        update();
    }

    /** Reads the columns into the calendar, keeping the day within the month, and reports it. */
    private void update() {
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.YEAR, year.value);
        calendar.set(Calendar.MONTH, month.value);
        day.setRange(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.DATE, day.value);
        if (watcher != null) {
            watcher.onDateChanged((Calendar) calendar.clone());
        }
    }

    /**
     * One column of a picker: a value from min to max between a button that steps it up and one
     * that steps it down, going round at the ends. Shown as a label, a number or a two-digit number.
     */
    static final class Wheel extends LinearLayout {

        interface Listener {
            void onWheelChanged(Wheel wheel);
        }

        int min;
        int max;
        int value;
        private final TextView text;
        private final Listener listener;
        private String[] labels;
        private String format = "%d";

        Wheel(LinearLayout parent, String name, Listener listener) {
            super(parent.getContext());
            this.listener = listener;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            addView(stepButton("\u25B2", "Next " + name, 1));
            text = new TextView(getContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            text.setGravity(Gravity.CENTER);
            text.setContentDescription(name);
            addView(text);
            addView(stepButton("\u25BC", "Previous " + name, -1));
            parent.addView(this, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }

        private Button stepButton(String arrow, String description, final int step) {
            Button button = new Button(getContext());
            button.setText(arrow);
            button.setContentDescription(description);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int next = value + step;
                    setValue(next > max ? min : next < min ? max : next);
                    listener.onWheelChanged(Wheel.this);
                }
            });
            return button;
        }

        void setLabels(String[] shownLabels) {
            labels = shownLabels;
            show();
        }

        void setTwoDigits() {
            format = "%02d";
            show();
        }

        void setRange(int from, int to) {
            min = from;
            max = to;
            setValue(value);
        }

        void setValue(int newValue) {
            value = Math.max(min, Math.min(max, newValue));
            show();
        }

        private void show() {
            boolean labelled = labels != null && value - min >= 0 && value - min < labels.length;
            text.setText(labelled ? labels[value - min] : String.format(Locale.US, format, value));
        }
    }
}
