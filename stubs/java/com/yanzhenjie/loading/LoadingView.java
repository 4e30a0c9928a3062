package com.yanzhenjie.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for com.yanzhenjie:loading 1.0.2, which Maven Central does not serve (its 1.0.0 lacks
 * setCircleColors). A busy indicator drawn as three dots in the three given colours; the library's
 * spinning animation is left out. recyclerview-swipe 1.1.4 calls setCircleColors(int, int, int) too.
 */
public class LoadingView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = {0xFF3F51B5, 0xFF303F9F, 0xFFFF4081};

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
    }

    public void setCircleColors(int color1, int color2, int color3) {
        colors = new int[]{color1, color2, color3};
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = getWidth() / 3f;
        float radius = Math.min(gap, getHeight()) / 4f;
        for (int i = 0; i < 3; i++) {
            paint.setColor(colors[i]);
            canvas.drawCircle(gap * i + gap / 2, getHeight() / 2f, radius, paint);
        }
    }
}
