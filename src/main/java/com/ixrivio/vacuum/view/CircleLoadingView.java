/*
 * Draws a ring of radial tick marks with a percentage in its centre, and colours as many ticks as
 * the progress covers. Colours and text size come from styled attributes read once in the
 * constructors, which also build the two Paint objects. onMeasure stores the view size, and onDraw
 * uses that size to place the ticks and then the text. setProgress stores the value and
 * invalidates, so each call leads to a full redraw, and a progress of -1 switches the centre to a
 * warning mark.
 */
package com.ixrivio.vacuum.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.util.CommonUtils;

/**
 * Description :  进度间隔View
 */

public class CircleLoadingView extends View {


    //间隔的数量
    public static int tickCount = 80;

    //间隔的颜色
    private int idleColor;

    private int progressColor;
    private int textColor;
    private int textSize;
    private Paint tickPaint;
    private Paint textPaint;
    private int viewWidth;
    private int viewHeight;
    /**
     * Raw progress on the 0..maxProgress scale; -1 is the only value treated specially, and only
     * in drawProgressText.
     */
    private int progress;

    private int activeTicks;

    /**
     * Full-scale value for both the tick count and the percent; progress equal to it lights every
     * tick and shows 100%.
     */
    public int maxProgress = 300;

    private Resources resources;

    private Context context;

    public CircleLoadingView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CircleLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CircleLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Reads the CircleLoading attributes by index 0 to 3, falling back to resource colours and a
     * 90-pixel text size, then recycles the array before building the paints, which use these
     * values.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        resources = context.getResources();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleLoading);
        idleColor = typedArray.getColor(0, resources.getColor(R.color.edit_hint_color));
        progressColor = typedArray.getColor(1, resources.getColor(R.color.base_green_color));
        textColor = typedArray.getColor(2, resources.getColor(R.color.base_green_color));
        textSize = typedArray.getDimensionPixelSize(3, 90);
        typedArray.recycle();
        initPaints();
    }

    private void initPaints() {
        context = getContext();
        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeWidth(CommonUtils.dpToPx(context, 2.0f));
        tickPaint.setColor(idleColor);
        tickPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(CommonUtils.dpToPx(context, 2.0f));
        textPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawTicks(canvas);
        drawProgressText(canvas);
    }

    private void drawTicks(Canvas canvas) {
        canvas.save();
        for (int i = 0; i < tickCount; i++) {
            // Same value for every i: the share of tickCount that the progress covers, rounded.
            // Progress 150 of 300 gives round(150*80/300.0) = 40 lit ticks, and -1 gives
            // round(-0.27) = 0.
            activeTicks = Math.round(progress * tickCount / (1.0f * maxProgress));
            if (activeTicks > i) {
                tickPaint.setColor(progressColor);
            } else {
                tickPaint.setColor(idleColor);
            }
            // Each tick is a 10dp line from the top edge at the horizontal centre; the rotation
            // below turns the canvas so the same line lands at the next position.
            canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, CommonUtils.dpToPx(context, 10.0f), tickPaint);
            // 80 steps of 4.5 degrees make exactly one turn about the view centre, so the ring
            // closes only while tickCount is 80; the restore below undoes the accumulated rotation
            // before the text is drawn.
            canvas.rotate(4.5f, viewWidth / 2, viewHeight / 2);
        }
        canvas.restore();
    }

    private void drawProgressText(Canvas canvas) {
        canvas.save();
        String progressText;
        // Percent rounded to a whole number: progress 150 of 300 gives 50, so the text reads 50%.
        String progressStr = String.valueOf(Math.round(progress * 100.0f / maxProgress));
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (progress == -1) {
            progressText = "!";
            textPaint.setColor(idleColor);
            textPaint.setTextSize(CommonUtils.dpToPx(60.0f));
        } else {
            progressText = progressStr + "%";
            textPaint.setColor(resources.getColor(R.color.base_green_color));
            textPaint.setTextSize(textSize);
        }
        Rect rect = new Rect();
        textPaint.getTextBounds(progressText, 0, progressText.length(), rect);
        int right = rect.right;
        int left = rect.left;
        float wordHeight = rect.bottom - rect.top;
        // CENTER alignment centres the text horizontally, and the baseline is pushed down by half
        // the measured glyph height so the glyphs sit around the vertical centre.
        canvas.drawText(progressText, viewWidth / 2, viewHeight / 2 + wordHeight / 2f, textPaint);
        canvas.restore();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int xMode = MeasureSpec.getMode(widthMeasureSpec);
        int xSize = MeasureSpec.getSize(widthMeasureSpec);
        int yMode = MeasureSpec.getMode(heightMeasureSpec);
        int ySize = MeasureSpec.getSize(heightMeasureSpec);
        // Only an EXACTLY spec is honoured; AT_MOST and UNSPECIFIED both fall back to 120dp, and
        // the stored sizes are the ones drawTicks and drawProgressText use to find the centre.
        if (xMode == MeasureSpec.EXACTLY) {
            viewWidth = xSize;
        } else {
            viewWidth = CommonUtils.dpToPx(120.0f);
        }
        if (yMode == MeasureSpec.EXACTLY) {
            viewHeight = ySize;
        } else {
            viewHeight = CommonUtils.dpToPx(120.0f);
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
