/*
 * The constructor builds everything, show() attaches the view to the decor view, and returnData()
 * reads the wheels; unlike the library, the day wheel keeps 1 to 31 for every month.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for Android-PickerView's TimePickerView (the library is served by no registry).
 * Inflates the caller's layout, finds its wheels by the ids year, month, day, hour, min and second
 * (the ids the library's custom layouts use), shows only the wheels that setType turned on, and
 * hands the picked time to the OnTimeSelectListener on returnData(). Wheels that are hidden or
 * missing keep the value of the start date.
 */
public class TimePickerView {
    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final TimePickerBuilder options;
    private final Calendar start;
    private final WheelView[] wheels = new WheelView[6];
    private final ViewGroup decorView;
    private final FrameLayout rootView;
    private boolean keyBackCancelable = true;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        Context context = options.context;
        start = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        decorView = options.decorView != null ? options.decorView
                : (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (options.backgroundId != -1) rootView.setBackgroundColor(options.backgroundId);
        View content = LayoutInflater.from(context).inflate(options.layoutRes, rootView, false);
        content.setClickable(true);
        rootView.addView(content);
        if (options.customListener != null) options.customListener.customLayout(content);
        for (int i = 0; i < 6; i++) {
            int id = context.getResources().getIdentifier(WHEEL_IDS[i], "id", context.getPackageName());
            View view = id == 0 ? null : content.findViewById(id);
            if (!(view instanceof WheelView)) continue;
            WheelView wheel = (WheelView) view;
            wheel.setRange(RANGES[i][0], RANGES[i][1]);
            wheel.setValue(start.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            wheel.setCyclic(options.cyclic);
            wheel.setLabel(options.labels[i]);
            wheel.setTextSize(options.contentTextSize);
            wheel.setDividerColor(options.dividerColor);
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheels[i] = wheel;
        }
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && TimePickerView.this.options.outSideCancelable) {
                    dismiss();
                }
                return false;
            }
        });
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && keyBackCancelable && isShowing()) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public void setKeyBackCancelable(boolean cancelable) {
        this.keyBackCancelable = cancelable;
    }

    /** Adds the picker to its decor view; the slide-in animation of the library is left out. */
    public void show(boolean withAnim) {
        if (isShowing()) return;
        decorView.addView(rootView);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
    }

    private boolean isShowing() {
        return rootView.getParent() != null;
    }

    /**
     * Removes the view at once; the library's dismiss() is public and can animate out.
     */
    private void dismiss() {
        if (isShowing()) decorView.removeView(rootView);
    }

    /** Sends the time on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        if (options.timeSelectListener == null) return;
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) {
            values[i] = wheels[i] != null && options.type[i] ? wheels[i].getValue()
                    : start.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
        }
        Calendar picked = (Calendar) start.clone();
        picked.clear();
        picked.set(values[0], values[1] - 1, 1);
        // The library narrows the day wheel to the chosen month, but here the day is clamped only
        // at return, so 31 with February 2023 gives the 28th.
        picked.set(Calendar.DAY_OF_MONTH, Math.min(values[2], picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        picked.set(Calendar.HOUR_OF_DAY, values[3]);
        picked.set(Calendar.MINUTE, values[4]);
        picked.set(Calendar.SECOND, values[5]);
        Date date = picked.getTime();
        // The library passes the clicked view here; this stub passes null.
        options.timeSelectListener.onTimeSelect(date, null);
    }
}
