/*
 * Overlay that dims everything outside a rectangle given to setArea. It draws four translucent
 * rectangles around that area (left, top, right and bottom), with each edge pushed out by
 * selfPadding. Touch handling records the rounded coordinates of the latest down, move or up event
 * for getClickLocalX and getClickLocalY.
 */
package com.ixrivio.vacuum.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.util.CommonUtils;

public class P2pView extends View {
    private int areaX;  // 触摸区域左上角点X坐标
    private int areaY;  // 触摸区域左上角点Y坐标
    private int areaWidth;  // 宽度
    private int areaHeight; // 高度
    private int viewWidth;
    private int viewHeight;
    private int color;
    private boolean touched = false;
    /**
     * Gap in pixels between the clear area and the dimmed rectangles, 2 dp by default.
     */
    private int selfPadding = CommonUtils.dpToPx(2.0F);    // 触摸位置检测的自身偏移位置


    private int clickX,clickY;

    public P2pView(Context context) {
        super(context);
        init(context);
    }

    public P2pView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public P2pView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public P2pView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,int defStyleRes) {
        super(context, attrs, defStyleAttr,defStyleRes);
        init(context);
    }

    private void init(Context context){
        // The colour is black, and onDraw gives it an alpha of 100 out of 255.
        color = context.getResources().getColor(R.color.black);
    }


    public void setArea(int x,int y,int w,int h){
        this.areaX = x;
        this.areaY = y;
        this.areaWidth = w;
        this.areaHeight = h;
        // invalidate makes the new area visible at once, whereas setSelfPadding takes effect only
        // at the next draw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //使用画笔Paint
        Paint p = new Paint();
        p.setColor(color);
        p.setAlpha(100);

        //得到需要绘制图形的view宽与高
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();

        // 在画布中划出二个区域，分成四个矩形
        Rect rectRegionA = new Rect(0, 0, areaX - selfPadding, viewHeight); // 左边区域
        canvas.drawRect(rectRegionA, p);    //左
        Rect rectRegionB = new Rect(areaX - selfPadding, 0, viewWidth, areaY - selfPadding);    // 上边区域
        canvas.drawRect(rectRegionB, p);    //上
        Rect rectRegionC = new Rect(areaX + areaWidth + selfPadding, areaY - selfPadding, viewWidth, viewHeight);    // 右边区域
        canvas.drawRect(rectRegionC, p);    //右
        Rect rectRegionD = new Rect(areaX - selfPadding, areaY + areaHeight + selfPadding
                , areaWidth + areaX + selfPadding, viewHeight);  // 下边区域
        canvas.drawRect(rectRegionD, p);    // 下

        super.onDraw(canvas);
    }

    /**
     * 提供触摸位置
     */
    public int getClickLocalX(){
        return clickX;
    }

    public int getClickLocalY(){
        return clickY;
    }

    /**
     * 设置自身偏移位置
     */
    public void setSelfPadding(int padding){
        this.selfPadding = padding;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取点击坐标
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickX = Math.round(event.getX());
                clickY = Math.round(event.getY());
                break;
            case MotionEvent.ACTION_UP:
                clickX = Math.round(event.getX());
                clickY = Math.round(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                clickX = Math.round(event.getX());
                clickY = Math.round(event.getY());
                break;
        }
        // Returning true claims the whole gesture, so this view keeps receiving move and up
        // events.
        return true;
    }
}
