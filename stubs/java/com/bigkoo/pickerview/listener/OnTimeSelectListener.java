package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's time callback (the library is served by no registry): gets the
 * picked time when TimePickerView.returnData() runs.
 */
public interface OnTimeSelectListener {
    /**
     * TimePickerView here always passes null for v.
     */
    void onTimeSelect(Date date, View v);
}
