/*
 * Shows a full-width popup holding one WheelView of strings. setPicker wraps the given list in an
 * adapter and moves the wheel back to the first entry; it should run before the popup is shown,
 * since until then the wheel has no adapter and draws nothing. Both buttons share onClick, which
 * reports the wheel's current index only for the submit button and only when a listener is set,
 * then dismisses either way.
 */
package com.zendatia.app.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zendatia.app.R;
import com.zendatia.app.pickerview.lib.WheelAdapter;
import com.zendatia.app.pickerview.lib.WheelView;

import java.util.List;

/**
 * Bottom popup with one wheel of text options. "确定" hands the picked index to the
 * OnOptionsSelectListener, "取消" just closes it.
 */
public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener {
    private WheelView wv_option;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Color 0 gives a fully transparent background; PopupWindow needs a background drawable to
        // react to outside touches and the back key, which the next two lines enable.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);

        View rootView = LayoutInflater.from(context).inflate(R.layout.pw_options, null);
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
        wv_option = (WheelView) rootView.findViewById(R.id.options1);
        setContentView(rootView);
    }

    /**
     * The list is held by reference, so later changes to it show on the next redraw; an empty list
     * gives an empty wheel.
     */
    public void setPicker(final List<String> options) {
        wv_option.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return options.size();
            }

            @Override
            public String getItem(int index) {
                return options.get(index);
            }

            @Override
            public int getMaximumLength() {
                // Longest option in characters; WheelView sizes its width from it, and an empty
                // list gives 0.
                int max = 0;
                for (String option : options) {
                    max = Math.max(max, option.length());
                }
                return max;
            }
        });
        wv_option.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wv_option.getCurrentItem());
        }
        dismiss();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int option);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }
}
