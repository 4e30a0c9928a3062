/*
 * Draws a progress ring of 80 short radial ticks with a centred percentage or error mark.
 * setProgress stores the value and calls invalidate. onDraw then colours the first progress ticks
 * with progressColor and the rest with ringColor, and draws progress*10/8 followed by "%", or a
 * red "!" when progress is -1. onMeasure sets viewWidth and viewHeight, and both drawing methods
 * use them for the centre.
 */
package com.ixrivio.vacuum.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.util.CommonUtils;

public class CircleBindingView extends View {


    /**
     * 刻度数量
     */
    private static final int TOTAL_CIRCLES = 80;

    /**
     * Counted in ticks, so 0 to 80 maps to 0% to 100%; -1 is the error state. A value above 80
     * colours every tick and shows more than 100%, for example 88 shows 110%.
     */
    private int progress;
    private Paint ringPaint, textPaint;
    private int ringColor;
    private int progressColor;
    private int textColor;
    private int textSize;
    private Context viewContext;
    /**
     * Set only in onMeasure, so both stay 0 until the view has been measured.
     */
    private int viewWidth;
    private int viewHeight;

    private Resources resources;

    public CircleBindingView(Context context) {
        super(context);
        readStyledAttributes(context, null);
    }

    public CircleBindingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readStyledAttributes(context, attrs);
    }

    public CircleBindingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyledAttributes(context, attrs);
    }

    /**
     * 初始化样式值
     */
    private void readStyledAttributes(Context context, AttributeSet attrs) {
        resources = context.getResources();
        // With null attrs, as from the one-argument constructor, every lookup falls back to the
        // defaults given here. The text size default is 90 px.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleLoading);
        ringColor = ta.getColor(0, resources.getColor(R.color.edit_hint_color));
        progressColor = ta.getColor(1, resources.getColor(R.color.base_green_color));
        textColor = ta.getColor(2, resources.getColor(R.color.base_green_color));
        textSize =  ta.getDimensionPixelSize(3, 90);
        ta.recycle();
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        viewContext = getContext();
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);// 设置画笔为抗锯齿
        // The 2dp tick stroke is converted to pixels for this screen.
        ringPaint.setStrokeWidth(CommonUtils.dpToPx(viewContext,2f));//设置画笔宽度
        ringPaint.setColor(ringColor);//设置画笔颜色
        ringPaint.setStyle(Paint.Style.STROKE);
        //文字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(CommonUtils.dpToPx(viewContext,2f));
        textPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 绘制圆形和文字
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawRing(canvas);
        drawProgressText(canvas);
    }

    /**
     * 绘制圆环
     */
    private void drawRing(Canvas canvas) {
        // save and restore undo the 80 rotations, so the text drawn afterwards is not rotated.
        canvas.save();
        for (int i = 0; i < TOTAL_CIRCLES; i++) {
            // A tick is coloured when its index is below progress: with progress 30, ticks 0 to 29
            // use progressColor and 30 to 79 use ringColor.
            if (progress > i) {
                ringPaint.setColor(progressColor);
            } else {
                ringPaint.setColor(ringColor);
            }
            //每循环一次，画布旋转360/TOTAL_CIRCLES度
            canvas.drawLine(viewWidth / 2, 0, viewHeight / 2, CommonUtils.dpToPx(viewContext,10f), ringPaint);
            // Each step rotates 360/80 = 4.5 degrees about the centre, so 80 steps go round once
            // and each tick is drawn from the top edge 10dp inward.
            canvas.rotate(360f / TOTAL_CIRCLES, viewWidth / 2, viewHeight / 2);
        }
        canvas.restore();
    }

    /**
     * 绘制进度
     */
    private void drawProgressText(Canvas canvas) {
        canvas.save();

        // Integer division truncates: progress 40 gives 400/8 = 50, and progress 33 gives 330/8 =
        // 41.
        String percentageText = String.valueOf(progress * 10 / 8);

        textPaint.setTextAlign(Paint.Align.CENTER);

        String text;
        if (progress == -1){
            text = "!";
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(CommonUtils.dpToPx(60f));
        }else{
            text = percentageText + "%";
            // The colour and size are reset on every normal draw because the error branch changes
            // the shared paint; without this the text would stay red and large after progress
            // leaves -1.
            textPaint.setColor(resources.getColor(R.color.base_green_color));
            textPaint.setTextSize(textSize);
        }

        // 测算字符的尺寸
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        int w = bounds.right - bounds.left;
        int h = bounds.bottom - bounds.top;
        // Adding half the measured text height to the centre puts the baseline low enough that the
        // glyphs sit roughly centred vertically.
        canvas.drawText(text, viewWidth / 2, this.viewHeight / 2 + h / 2f, textPaint);

        canvas.restore();
    }

    /**
     * 精确模式（EXACTLY）下使用父容器给定的尺寸，否则默认为 120dp。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size from super.onMeasure is replaced below. Any mode other than EXACTLY
        // (wrap_content or unspecified) gets 120dp on that side, whatever limit the parent gives.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取宽度测量规则
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // 获取宽度大小
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        //获取高度测量规则
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //获取高度大小
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {// 1. MeasureSpec.EXACTLY ：精确值或match_parent。
            viewWidth = widthSize;
        }else{
            viewWidth = CommonUtils.dpToPx(120f);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSize;
        }else{
            viewHeight = CommonUtils.dpToPx(120f);
        }
        //注：这里非常重要，直接帮我们设置控件的宽高
        setMeasuredDimension(viewWidth, viewHeight);

    }

    /**
     * 提供给外部的接口，设置进度，并刷新当前view。
     */
    public void setProgress(int progress) {
        // Can be called at any time; invalidate only schedules a redraw, and onDraw reads the new
        // value.
        this.progress = progress;
        invalidate();
    }
}
