/*
 * Month calendar built entirely in code for picking a date range. The header changes mMonth and
 * redraws; a fixed grid of 42 day cells is refilled by showMonth for each month. A click on a cell
 * passes the cell's Date tag to onDayClick, which updates mStart or mEnd, notifies the listeners
 * and redraws so the colours follow the selection. All dates are midnight values, so they can be
 * compared with equals.
 */
package com.draririx.k9app.utils.datautils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 按月显示的日历，选择一段日期：第一次点击为开始日期，第二次点击（不早于开始）为结束日期，
 * 再点击则重新开始。
 */
public class CalendarView extends LinearLayout {
    private static final int COLOR_EDGE = 0xFFE8772E;
    private static final int COLOR_RANGE = 0xFFFBD9C2;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Always points to day 1 of the shown month at 00:00; showMonth works on a clone so this field
     * keeps that value.
     */
    private final Calendar mMonth = Calendar.getInstance();
    /**
     * Kept across month changes, so a range can start in one month and end in another.
     */
    private Date mStart;
    private Date mEnd;
    private TextView mTitle;
    /**
     * Six rows of seven cells, enough for a month of 31 days that starts on Saturday, which needs
     * 6 + 31 = 37 cells.
     */
    private final TextView[] mDays = new TextView[42];

    private CalendarSTimeSelListener mSTimeSelListener;
    private CalendatEtimSelListener mETimeSelListener;
    private CalendaSelListener mCalendaSelListener;

    public interface CalendarSTimeSelListener {
        void onSTimeSelect(Date date);
    }

    public interface CalendatEtimSelListener {
        void onETimeSelect(Date date);
    }

    public interface CalendaSelListener {
        void selectStatus(boolean isSlec);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Set before clearTime and before the first showMonth, which depends on mMonth being the
        // first of the month.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        // Clearing the time makes every cell Date a midnight value, so equals against mStart and
        // mEnd compares days only.
        clearTime(mMonth);
        initHeader();
        initGrid();
        showMonth();
    }

    public void setSTimeSelListener(CalendarSTimeSelListener listener) {
        mSTimeSelListener = listener;
    }

    public void setETimeSelListener(CalendatEtimSelListener listener) {
        mETimeSelListener = listener;
    }

    public void setCalendaSelListener(CalendaSelListener listener) {
        mCalendaSelListener = listener;
    }

    private void initHeader() {
        LinearLayout header = new LinearLayout(getContext());
        TextView prev = cell("<");
        mTitle = cell("");
        TextView next = cell(">");
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls the year as needed, so going back from January shows December
                // of the year before.
                mMonth.add(Calendar.MONTH, -1);
                showMonth();
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMonth.add(Calendar.MONTH, 1);
                showMonth();
            }
        });
        header.addView(prev, new LayoutParams(0, dp(44), 1));
        header.addView(mTitle, new LayoutParams(0, dp(44), 5));
        header.addView(next, new LayoutParams(0, dp(44), 1));
        addView(header);

        LinearLayout week = new LinearLayout(getContext());
        for (String w : WEEK) {
            TextView tv = cell(w);
            tv.setTextColor(Color.GRAY);
            week.addView(tv, new LayoutParams(0, dp(32), 1));
        }
        addView(week);
    }

    private void initGrid() {
        // Rows are added after the header and weekday line, so the grid appears below them.
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 7; col++) {
                final TextView tv = cell("");
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is null on blank cells; these are also disabled, and onDayClick
                        // ignores null anyway.
                        onDayClick((Date) v.getTag());
                    }
                });
                mDays[row * 7 + col] = tv;
                line.addView(tv, new LayoutParams(0, dp(40), 1));
            }
            addView(line);
        }
    }

    private void showMonth() {
        mTitle.setText(mMonth.get(Calendar.YEAR) + "年" + (mMonth.get(Calendar.MONTH) + 1) + "月");
        Calendar day = (Calendar) mMonth.clone();
        // The weekday of day 1 counted from Sunday: a month starting on Wednesday gives 4 - 1 = 3,
        // so day 1 lands in cell 3.
        int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Actual month length, so February gives 28 or 29 and cells past it stay blank.
        int count = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < mDays.length; i++) {
            TextView tv = mDays[i];
            int d = i - offset + 1;
            // Cells before day 1 or after the last day are cleared, untagged and disabled.
            if (d < 1 || d > count) {
                tv.setText("");
                tv.setTag(null);
                tv.setEnabled(false);
                tv.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            day.set(Calendar.DAY_OF_MONTH, d);
            Date date = day.getTime();
            tv.setText(String.valueOf(d));
            tv.setTag(date);
            tv.setEnabled(true);
            // Start and end days get the strong colour with white text; equals against a null
            // field is simply false.
            boolean edge = date.equals(mStart) || date.equals(mEnd);
            // Days strictly between start and end get the light colour only once both ends are
            // chosen.
            boolean inRange = mStart != null && mEnd != null && date.after(mStart) && date.before(mEnd);
            tv.setBackgroundColor(edge ? COLOR_EDGE : inRange ? COLOR_RANGE : Color.TRANSPARENT);
            tv.setTextColor(edge ? Color.WHITE : Color.BLACK);
        }
    }

    private void onDayClick(Date date) {
        if (date == null) {
            return;
        }
        // A click starts a new range when none is started, when the last range is complete or when
        // the date is before the start; the end listener then gets null and the status listener
        // false.
        if (mStart == null || mEnd != null || date.before(mStart)) {
            mStart = date;
            mEnd = null;
            if (mSTimeSelListener != null) mSTimeSelListener.onSTimeSelect(date);
            if (mETimeSelListener != null) mETimeSelListener.onETimeSelect(null);
            if (mCalendaSelListener != null) mCalendaSelListener.selectStatus(false);
        } else {
            // A date on or after the start closes the range; clicking the start day again gives a
            // one-day range.
            mEnd = date;
            if (mETimeSelListener != null) mETimeSelListener.onETimeSelect(date);
            if (mCalendaSelListener != null) mCalendaSelListener.selectStatus(true);
        }
        // Redraws the current month so the new colours appear at once.
        showMonth();
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextColor(Color.BLACK);
        return tv;
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    private int dp(int value) {
        // Same rounding as elsewhere: 44dp at density 2.75 is 121.5, which becomes 121 pixels.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
