/*
 * Configures a wheel picker from the contrarywind WheelView library. 100 ms after construction, it
 * right-aligns the items and gives them 30 dp of padding on the left and right.
 */
package com.ixrivio.vacuum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.contrarywind.view.WheelView;
import com.ixrivio.vacuum.util.CommonUtils;

public class HourWheelView extends WheelView {
    public HourWheelView(Context context) {
        super(context);
        setupWheel();
    }

    public HourWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWheel();
    }

    /**
     * Both constructors call this. The settings are applied through a delayed post, and invalidate
     * then redraws with them, so until then the wheel draws with the base settings.
     */
    private void setupWheel() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                HourWheelView.this.setGravity(Gravity.RIGHT);
                HourWheelView.this.setPaddLeft(CommonUtils.dpToPx(30.0F));
                HourWheelView.this.setPaddRight(CommonUtils.dpToPx(30.0F));

                HourWheelView.this.invalidate();
            }
        }, 100);
    }
}
