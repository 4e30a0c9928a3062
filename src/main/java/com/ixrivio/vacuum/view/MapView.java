/*
 * A plain View that draws the robot icon at a grid position and heading. onDraw calls
 * drawBackground, which is empty, and then drawRobot. setData(MapGrid) stores the grid and derives
 * cellScale from its cell size. setTrail converts world coordinates to grid indices through
 * MapGridParser using that stored grid, so setData(MapGrid) should come first. setTrail does not
 * call invalidate, so the new pose appears at the next redraw started by a setData call or by the
 * system.
 */
package com.ixrivio.vacuum.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.MapGrid;
import com.ixrivio.vacuum.bean.MapItem;
import com.ixrivio.vacuum.bean.MapTrailItem;
import com.ixrivio.vacuum.util.MapGridParser;

import java.util.List;

/**
 * 地图view
 */
public class MapView extends View{

    private Context context;
    private Paint paint;
    private List<MapItem> items;//传感器点列表
    private MapGrid grid; // 栅格点列表
    /* --排版相关-- */
    private int padding = 1;
    private int marginX = 4;
    private int marginY = 4;
    /* --机器人相关-- */
    private Bitmap robotBitmap;
    private Rect robotBounds;
    /**
     * cell_size times 10, truncated, and never less than 1. Example: 0.05 becomes 0 and is raised
     * to 1, while 0.25 becomes 2. It only divides the bitmap size when drawRobot computes the
     * scale pivot.
     */
    int cellScale = 1;  // 单个栅格所占的像素点
    int robotX = 100;
    int robotY = 100;
    int robotTheta = 90;
    /**
     * Updated only by setData(List).
     */
    private long lastUpdate = System.currentTimeMillis();

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        // The icon is decoded once at construction, and drawRobot decodes it again only if this
        // field is null.
        robotBitmap = getRobotBitmap();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.d("mapview onDraw");
        drawBackground(canvas);
        drawRobot(canvas);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 更新传感器点
     */
    public void setData(List<MapItem> items){
        this.lastUpdate = System.currentTimeMillis();
        this.items = items;
        this.invalidate();
    }

    /**
     * 更新栅格点
     */
    public void setData(MapGrid gridItems){
        this.grid = gridItems;
        // A null grid throws NullPointerException here, before invalidate runs.
        cellScale = Math.max(1, (int)(grid.getCell_size()*10));
        this.invalidate();
    }

    // 更新轨迹点
    public void setTrail(MapTrailItem transform){
        int[] robotIndex = MapGridParser.getInstance()
                .worldToGridIndex(transform.getTrailX(),transform.getTrailY(), grid);
        this.robotX = robotIndex[0];
        this.robotY = robotIndex[1];
        // The value is truncated and used directly as degrees of rotation in drawRobot.
        this.robotTheta = (int)transform.getTrailTheta();
    }

    private void drawRobot(Canvas canvas) {
        if(robotBitmap == null){
            robotBitmap = getRobotBitmap();
        }

        // Rotates the bitmap about its own centre while keeping its top-left corner at the origin.
        Matrix matrix = new Matrix();
        int w = robotBitmap.getWidth()/2;
        int h = robotBitmap.getHeight()/2;
        matrix.postTranslate(-w, -h);
        matrix.postRotate(robotTheta);
        matrix.postTranslate(w, h);

        // 绘画转换成追踪图像的形式
        canvas.save();
        canvas.translate(robotX,robotY);
        // Shrinks the icon to 90% around a pivot made from the robot position plus the bitmap size
        // divided by cellScale. The pivot is in coordinates already shifted by the translate
        // above. save and restore keep both changes out of later drawing.
        canvas.scale (0.9f,0.9f,(robotX+robotBitmap.getWidth()/cellScale),(robotY+robotBitmap.getHeight()/cellScale));
        canvas.drawBitmap(robotBitmap, matrix, null);
        canvas.translate(-robotX,-robotY);
        canvas.restore();
    }

    private Bitmap getRobotBitmap() {
        Bitmap robotLogo = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_device_add_success);
        // Also records the icon's bounds as a side effect of decoding.
        this.robotBounds = new Rect(0, 0, robotLogo.getWidth(), robotLogo.getHeight());
        return robotLogo;
    }

    /**
     * 绘制背景，目前为空
     */
    private void drawBackground(Canvas c){

    }
}
