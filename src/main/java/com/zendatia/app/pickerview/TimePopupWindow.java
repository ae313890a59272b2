/*
 * Shows a popup with year, month and day wheels and reports the picked date as a Date at midnight
 * in the default time zone. The year and month wheels have fixed ranges. The day wheel's range is
 * rebuilt by updateDays whenever scrolling changes the year or month, and again in showAtLocation
 * before the day is set. Wheel indexes are zero-based and are turned back into calendar fields by
 * adding START_YEAR, nothing, or one.
 */
package com.zendatia.app.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zendatia.app.R;
import com.zendatia.app.pickerview.lib.NumericWheelAdapter;
import com.zendatia.app.pickerview.lib.OnWheelChangedListener;
import com.zendatia.app.pickerview.lib.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom popup with year / month / day wheels. "确定" hands the picked date to the
 * OnTimeSelectListener, "取消" just closes it.
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Year index i stands for START_YEAR + i, e.g. index 124 is 2024; both bounds are included,
     * giving 201 years.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    /**
     * Which fields the wheels pick; the wheels shown are year, month and day.
     */
    public enum Type {
        YEAR_MONTH_DAY
    }

    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private OnTimeSelectListener timeSelectListener;

    public TimePopupWindow(Context context, Type type) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);

        View rootView = LayoutInflater.from(context).inflate(R.layout.pw_time, null);
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
        wv_year = (WheelView) rootView.findViewById(R.id.year);
        wv_month = (WheelView) rootView.findViewById(R.id.month);
        wv_day = (WheelView) rootView.findViewById(R.id.day);
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
        wv_year.setLabel("年");
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        wv_month.setLabel("月");
        wv_day.setLabel("日");
        // The day wheel follows the picked year and month (28 to 31 days).
        OnWheelChangedListener dayRangeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // WheelView notifies only from user scrolling, not from setCurrentItem, so programmatic
        // moves must call updateDays themselves.
        wv_year.addChangingListener(dayRangeListener);
        wv_month.addChangingListener(dayRangeListener);
        setContentView(rootView);
    }

    /**
     * Shows the popup with the wheels set to date (today when null).
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // Years outside the range are clamped by setCurrentItem, e.g. 2150 lands on 2100.
        // Calendar.MONTH is zero-based like the month wheel, so it is used as is.
        wv_year.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
        wv_month.setCurrentItem(calendar.get(Calendar.MONTH));
        // The day range must match the new month before the day is set, or a 31st could be clamped
        // against the previous month's shorter range.
        updateDays();
        wv_day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        update();
        super.showAtLocation(parent, gravity, x, y);
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the time and other fields, so only the year, the month and day 1 define
        // the date; getActualMaximum then gives 28 to 31, e.g. February 2024 gives 29 and February
        // 2100 gives 28.
        calendar.clear();
        calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        // If the day index no longer fits, setAdapter clamps it to the last day, e.g. 31 March
        // moved to April becomes 30 April.
        wv_day.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // The day wheel is zero-based, hence the + 1; the cleared time fields make the result
            // midnight.
            calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), wv_day.getCurrentItem() + 1);
            timeSelectListener.onTimeSelect(calendar.getTime());
        }
        dismiss();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }
}
