/*
 * A TextView whose long-press never triggers long-click handling, because performLongClick is
 * replaced and the superclass method is never called.
 */
package com.ixrivio.vacuum.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 此控件使用此方法
 * 屏蔽 TextView 长按操作
 */
@SuppressLint("AppCompatCustomView")
public class TextViewNoLongClick extends TextView {

    public TextViewNoLongClick(Context context) {
        super(context);
    }

    public TextViewNoLongClick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewNoLongClick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false without calling super skips any registered long-click listener and reports
     * the press as unhandled.
     */
    @Override
    public boolean performLongClick() {
        // 长按点击事件
        return false;
    }
}
