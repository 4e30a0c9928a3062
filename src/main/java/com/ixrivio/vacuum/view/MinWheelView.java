/*
 * A WheelView that, 100 ms after it is constructed, left-aligns its content, sets 30 dp of left
 * and right padding through the library's setters, and then redraws.
 */
package com.ixrivio.vacuum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.contrarywind.view.WheelView;
import com.ixrivio.vacuum.util.CommonUtils;

public class MinWheelView extends WheelView {


    public MinWheelView(Context context) {
        super(context);
        initPadding();
    }

    public MinWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPadding();
    }

    private void initPadding(){
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setGravity(Gravity.LEFT);
                setPaddLeft(CommonUtils.dpToPx(30.0F));
                setPaddRight(CommonUtils.dpToPx(30.0F));
                invalidate();
            }
        },100);
    }

}
