/*
 * Draws a knob that follows the finger inside a circle and turns each touch position into an angle
 * and a strength for the listener. onTouchEvent updates the knob position and the touching flag,
 * and onDraw reads them.
 */
package com.ixrivio.vacuum.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On-screen stick for manual driving (ManCtrlActivity). The direction pad art is a separate image
 * behind this view; this view draws the knob and reports each touch move to its listener.
 * The angle is in degrees 0..359, counter-clockwise from the right (90 is up). The strength is the
 * knob's distance from the centre in percent of the free radius, 0..100. Lifting the finger
 * brings the knob back to the centre and reports angle 0 with strength 0.
 */
public class JoystickView extends View {

    public interface OnMoveListener {
        void onMove(int angle, int strength);
    }

    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnMoveListener onMoveListener;
    private float knobX;
    private float knobY;
    private boolean touching;

    public JoystickView(Context context) {
        this(context, null);
    }

    public JoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        knobPaint.setColor(Color.argb(200, 255, 255, 255));
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.onMoveListener = listener;
    }

    private float knobRadius() {
        // The knob's radius is a sixth of the shorter side, for example 50 px in a 300 by 300
        // view; it is 0 before layout.
        return Math.min(getWidth(), getHeight()) / 6f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(touching ? knobX : cx, touching ? knobY : cy, knobRadius(), knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - cx;
                float dy = event.getY() - cy;
                // The centre may move at most this far, so the knob's edge stays inside the
                // shorter side; for 300 by 300 it is 150 - 50 = 100.
                float maxDistance = Math.min(cx, cy) - knobRadius();
                double distance = Math.sqrt(dx * dx + dy * dy);
                // The knob stays inside the view: beyond the free radius it sits on its edge.
                if (distance > maxDistance && distance > 0) {
                    // Scales the offset onto the edge: a touch at (150, 0) gives dy -150, scaled
                    // to -100, and reports angle 90 with strength 100. The distance > 0 test keeps
                    // this from dividing by zero.
                    dx = (float) (dx * maxDistance / distance);
                    dy = (float) (dy * maxDistance / distance);
                    distance = maxDistance;
                }
                touching = true;
                knobX = cx + dx;
                knobY = cy + dy;
                // Screen y grows downwards, so it is negated for a counter-clockwise angle.
                int angle = (int) ((Math.toDegrees(Math.atan2(-dy, dx)) + 360) % 360);
                // The percent is truncated: that touch is 70.7 px out of 100, so strength is 70; a
                // view with no free radius reports 0 instead of dividing by zero.
                int strength = maxDistance > 0 ? (int) (100 * distance / maxDistance) : 0;
                invalidate();
                notifyMove(angle, strength);
                // Returning true for ACTION_DOWN is what makes Android deliver the following move
                // and up events to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                invalidate();
                notifyMove(0, 0);
                return true;
            default:
                return true;
        }
    }

    private void notifyMove(int angle, int strength) {
        if (onMoveListener != null) {
            onMoveListener.onMove(angle, strength);
        }
    }
}
