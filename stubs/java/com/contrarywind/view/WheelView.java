/*
 * Draws numbers straight from a from..to range instead of the library's adapter, and a release
 * snaps to the nearest item without the library's fling.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the wheel view of the Android-PickerView library (the fork with setPaddLeft and
 * setPaddRight), which no registry serves. A vertical wheel of numbers from a range: drag it up or
 * down and it snaps to the item under the two divider lines; a cyclic wheel wraps around.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private int from;
    private int count;
    private int current;
    private boolean cyclic;
    private String label = "";
    private int gravity = Gravity.CENTER;
    private int paddLeft;
    private int paddRight;
    private float offset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dividerPaint.setColor(Color.LTGRAY);
        setTextSize(18);
    }

    /** Items are the numbers from..to, shown with two digits. */
    public void setRange(int from, int to) {
        this.from = from;
        this.count = Math.max(0, to - from + 1);
        setValue(getValue());
    }

    public int getValue() {
        return from + current;
    }

    public void setValue(int value) {
        current = count == 0 ? 0 : Math.max(0, Math.min(count - 1, value - from));
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        textPaint.setTextSize(size * getResources().getDisplayMetrics().density);
        requestLayout();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    /** Gravity.LEFT, RIGHT or CENTER: where the text sits between the side paddings. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setPaddLeft(int paddLeft) {
        this.paddLeft = paddLeft;
    }

    public void setPaddRight(int paddRight) {
        this.paddRight = paddRight;
    }

    private float itemHeight() {
        return textPaint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (textPaint.measureText("00" + label) + paddLeft + paddRight) + 1;
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, dividerPaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, dividerPaint);
        if (count == 0) return;
        int shift = Math.round(offset / h);
        float rest = offset - shift * h;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = current - shift + i;
            if (cyclic) index = ((index % count) + count) % count;
            else if (index < 0 || index >= count) continue;
            String text = String.format("%02d", from + index);
            if (i == 0 && label.length() > 0) text += label;
            float textWidth = textPaint.measureText(text);
            float x;
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) x = paddLeft;
            else if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) x = getWidth() - paddRight - textWidth;
            else x = paddLeft + (getWidth() - paddLeft - paddRight - textWidth) / 2;
            float y = centerY + i * h + rest;
            // Colours are fixed here, while the library takes its centre and outer text colours
            // from setters.
            textPaint.setColor(i == 0 ? 0xFF2A2A2A : 0xFFA8A8A8);
            canvas.drawText(text, x, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            // Snaps by rounding the drag to whole items, so dragging down 50 px with 72 px items
            // gives round(0.69) = 1, one item lower; no fling carries on the motion as in the
            // library.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int index = current - Math.round(offset / itemHeight());
                offset = 0;
                if (count > 0) {
                    current = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
