/*
 * Draws an occupancy grid and a robot marker onto a SurfaceView, with the drawing done on a
 * background thread. setData(MapGrid) records the current view size and the grid, and refresh()
 * then hands a new RenderTask to TaskExecutor. The task's constructor works out an integer
 * pixels-per-cell scale and the robot's cell and heading. Its run() locks the holder's canvas,
 * fills it grey, draws the bitmap from buildGridBitmap and puts the robot on top. surfaceCreated
 * paints the surface grey once and calls refresh again, so a grid set before the surface existed
 * still gets drawn.
 */
package com.ixrivio.vacuum.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.MapGrid;
import com.ixrivio.vacuum.bean.MapItem;
import com.ixrivio.vacuum.util.LogUtils;
import com.ixrivio.vacuum.util.MapGridParser;
import com.ixrivio.vacuum.util.TaskExecutor;

import java.util.List;

/**
 *
 * 地图绘制view
 *
 */
public class MapSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * The holder from getHolder(). Each RenderTask also gets it and synchronizes on it, so tasks
     * queued by quick successive setData calls lock and post the canvas one at a time.
     */
    private SurfaceHolder holder;
    private Context context;
    private Paint paint;

    private List<MapItem> items;// 传感器点列表
    private MapGrid grid; // 栅格点列表

    private int scale = 1;
    /**
     * Both sizes stay 0 until setData(MapGrid) reads them. They are passed by value to each
     * RenderTask, so a later resize does not affect a task that already exists.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;

    private boolean fullScreen = true;

    public MapSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public MapSurfaceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapSurfaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        holder = this.getHolder();
        holder.addCallback(this);
        // Places the surface above the window's other content. refresh() later also sets the
        // media-overlay flag on every call.
        setZOrderOnTop(true);
        paint = new Paint();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {  //创建时被调用

        // Paints a grey placeholder as soon as the surface exists, before any grid has been
        // rendered.
        Canvas canvas = this.holder.lockCanvas();//获得画布对象，开始对画布画画

        if (canvas!=null){
            canvas.drawColor(context.getResources().getColor(R.color.grey));
            this.holder.unlockCanvasAndPost(canvas);//完成画图，释放canvas对象
        }

        // If a grid arrived before the surface was created, the task posted then found no canvas
        // and skipped drawing, so the grid is rendered again here.
        refresh();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { //改变时被调动

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) { //销毁时被调用

    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * 设置数据
     */
    public void setData(MapGrid grid){
        // A null grid is ignored, and the previous grid and view size are kept.
        if(grid==null)
            return;
        // The view size is read now, not at draw time. The view should already be laid out, or the
        // scale falls back to 1.
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        this.grid = grid;
        refresh();
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Runs even when no grid is set yet, before the early return.
        this.setZOrderMediaOverlay(true);
        if (grid == null)
            return;
        // 在后台线程中绘制地图
        TaskExecutor.getInstance().execute(new RenderTask(holder,paint,grid,viewWidth,viewHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 设置数据
     */
    public void setData(List<MapItem> items){
        this.items = items;
        refresh();
    }

    /**
     * Decodes a new bitmap on every call. Each RenderTask caches its own copy, so this happens at
     * most once per task.
     */
    private Bitmap getRobotBitmap() {
        return BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_launcher_round);
    }

    /**
     * 绘制地图
     */
    public class RenderTask implements Runnable {

        /*--地图数据相关--*/
        private int viewWidth = 0;  //view的宽度
        /**
         * These are copies of the view size the task was built with, and they shadow the outer
         * fields of the same names.
         */
        private int viewHeight = 0; // view的高度
        private int gridWidth = 0;  // 栅格宽度
        private int gridHeight = 0; // 栅格高度
        private double cellSize = 0;    //单位长度
        /**
         * Set by computeLayout to half of the leftover space on each axis.
         */
        int offsetX = 10;   //x偏移坐标
        int offsetY = 10;   //y偏移坐标
        /**
         * The integer number of pixels per grid cell, never less than 1. It is used both to build
         * the grid bitmap and to place the robot.
         */
        int cellPixels = 1; //单个单位长度所占的像素点

        double trailX;  //当前坐标 x
        double trailY;  //当前坐标 y
        double trailTheta;  //当前角度 theta

        /*--机器人相关参数 --*/
        private Bitmap robotBitmap;
        /**
         * The robot marker's size in grid cells. It is multiplied by cellPixels to get pixels.
         */
        private int logoGridWidth = 4;
        private int logoGridHeight = 4;
        int robotPosX = 0;   // 机器人地图X位置
        int robotPosY = 0;     //机器人地图Y位置
        /**
         * Heading in whole degrees, in the range 0 to 360, derived from trailTheta in
         * computeLayout.
         */
        int robotRotation = 0;

        private SurfaceHolder holder;
        private Paint paint;
        private MapGrid grid;
        Bitmap gridBitmap;  // 地图位图

        /**
         * All layout values are fixed here, so run() only draws.
         */
        public RenderTask(SurfaceHolder holder, Paint paint, MapGrid grid,int viewWidth,int viewHeight){
            this.holder = holder;
            this.grid = grid;
            this.paint = paint;
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
            computeLayout();
        }

        /**
         * The scale is the smaller of the two whole-number axis ratios. Example: a 1080x1920 view
         * and a 400x300 grid give 2 and 6, so the scale is 2, offsetX = (1080-800)/2 = 140 and
         * offsetY = (1920-600)/2 = 660. A grid width or height of 0 throws ArithmeticException.
         */
        private void computeLayout(){
            Logger.d("setData mViewWidth = "+viewWidth+" mViewHeight = "+viewHeight);
            gridWidth = grid.getGrid_width();
            gridHeight = grid.getGrid_heigth();
            cellSize = grid.getCell_size();
            int tempScaleX = viewWidth / gridWidth;
            int tempScaleY = viewHeight / gridHeight;
            if (tempScaleX > tempScaleY) {
                tempScaleX = tempScaleY;
            }
            // The scale drops to 0 when the grid is larger than the view, or when the view was not
            // laid out yet (size 0). It is then raised to 1, so the grid is drawn larger than the
            // view and the offsets come out negative.
            if (tempScaleX < 1) {
                tempScaleX = 1;
            }
            offsetX = (viewWidth - gridWidth * tempScaleX) / 2;
            offsetY = (viewHeight - gridHeight * tempScaleX) / 2;

            cellPixels = tempScaleX;

            trailX = grid.getTrailX();
            trailY = grid.getTrailY();
            trailTheta = grid.getTrailTheta();

            Logger.d("setData compute before trailX = "+trailX+" trailY = "+trailY+" theta = "+trailTheta);
            // Index 0 of the result is used as the column and index 1 as the row.
            int[] pos = MapGridParser.getInstance().worldToGridIndex(trailX, trailY,grid);
            robotPosX = pos[0];
            robotPosY = pos[1];

            // The cast truncates toward zero, and negative results are shifted up by 360. Example:
            // theta 1.0 gives 90, and theta -0.5 gives -45 + 360 = 315.
            if(trailTheta >= 0){
                robotRotation = (int)(trailTheta*90.0);
            }else {
                robotRotation = (int)(trailTheta*90.0)+360;
            }
            Logger.d("setData compute after robotPosX = "+robotPosX+" robotPosY = "+robotPosY+" robotrotation = "+robotRotation);
        }

        @Override
        public void run() {
            // Locking on the shared holder stops a second task from calling lockCanvas while an
            // earlier one still holds the canvas.
            synchronized (holder) {
                // lockCanvas gives null when the surface does not exist, and the whole frame is
                // then skipped.
                Canvas canvas = holder.lockCanvas(); // 先锁定当前surfaceView的画布
                if (canvas != null){
                    // The grey fill wipes the previous frame before the grid and robot are drawn
                    // again.
                    canvas.drawColor(App.getAppContext().getResources().getColor(R.color.grey));
                    drawGrid(canvas);
                    drawRobot(canvas);
                    holder.unlockCanvasAndPost(canvas); // 更新视图
                }
            }
        }

        /**
         * The bitmap is rebuilt on every run and drawn at 0,0.
         */
        private void drawGrid(Canvas canvas) {
            if (grid == null || grid.getGridValueList().size() == 0)
                return;
            gridBitmap = buildGridBitmap(grid.getGridValueList(), gridWidth, gridHeight, cellPixels);
            //绘制一个bitmap
            canvas.drawBitmap(gridBitmap,0,0,null);

        }
        /**
         * 绘制机器人，占位为4*4个栅格
         */
        private void drawRobot(Canvas canvas){
            if (grid == null || grid.getGridValueList().size() == 0)
                return;

            paint.setColor(Color.RED);
            int logoDrawWidth  = logoGridWidth*cellPixels;  //logo图片占的xy的像素点
            int logoDrawHeight = logoGridHeight*cellPixels;
            // Fills a logoDrawWidth x logoDrawHeight block of red points, starting one pixel right
            // of and below the robot's cell corner. The column is mirrored as gridWidth -
            // robotPosX, which matches the horizontal flip in buildGridBitmap. Example: cellPixels
            // 2, gridWidth 400 and robotPosX 100 give x from 601 to 608.
            for(int i=1;i<logoDrawWidth+1;i++){
                for(int j=1;j<logoDrawHeight+1;j++){
                    canvas.drawPoint(cellPixels*(gridWidth-robotPosX)+i
                            , cellPixels*robotPosY+j, paint);
                }
            }
            // Decoded once per task and reused if drawRobot runs again.
            if(robotBitmap == null){
                robotBitmap = getRobotBitmap();
            }

            int drawLogoPosX = (gridWidth-robotPosX)*cellPixels;
            int drawLogoPosY = robotPosY*cellPixels;
            Logger.d("drawBitmap logoDrawWidth= "+logoDrawWidth+" mRobotLogo.getWidth = "+robotBitmap.getWidth());
            float scale = (float) logoDrawWidth/ robotBitmap.getWidth()*2.0f;  //这里为什么会多一倍？？
            Logger.d("drawBitmap scale= "+scale);
            // The steps apply in order. The bitmap is centred on the origin, rotated about its
            // centre, scaled, and then its centre is moved to the middle of the red block. The y
            // shift uses half the width, which equals half the height because logoGridWidth equals
            // logoGridHeight.
            Matrix matrix = new Matrix();
            matrix.postTranslate(-(robotBitmap.getWidth()/2), -(robotBitmap.getHeight()/2));
            matrix.postRotate(robotRotation);
            matrix.postScale(scale,scale);
            matrix.postTranslate(drawLogoPosX+logoDrawWidth/2, drawLogoPosY+logoDrawWidth/2);
            canvas.drawBitmap(robotBitmap, matrix, null);
        }

    }


    /**
     * 构建地图bitmap
     */
    public static Bitmap buildGridBitmap(List<Integer> grid, int gridWidth, int gridHeight, int scale) {
        // Returns null for a null list or a non-positive size. Each output pixel is mapped back to
        // a cell by dividing its row and column by scale and then mirroring the column. Example:
        // gridWidth 4 and scale 2 give picW 8, and pixel 11 has row 1 and column 3. Dividing gives
        // row 0 and column 1, mirroring gives column 4-1-1 = 2, so the list index is 2.
        if (grid == null || gridWidth <= 0 || gridHeight <= 0)
            return null;
        // 构建一个图像
        int picH = gridHeight * scale;
        int picW = gridWidth * scale;
        // The list values are written straight into the pixels as ARGB colours. ARGB_4444 keeps 4
        // bits per channel, so the colours are quantised.
        Bitmap pic = Bitmap.createBitmap(picW, picH, Bitmap.Config.ARGB_4444);
        // 获取图像的所有像素点
        int[] pixels = new int[picH * picW];
        // 生成地图像素点位图
        LogUtils.getInstance().log("xxxxxxxxxxxxx =picH="+picH+"  picW="+picW);
        for (int i = 0; i < pixels.length; i++) {
            int j = i / picW;  //行
            int k = i % picW;   //列
            j /= scale;
            k /= scale;
            k = gridWidth - k - 1;

            int l = j * gridWidth + k; //计算应用下标

            // A list shorter than the grid repeats its last value for the remaining pixels. An
            // empty list would give index -1, which drawGrid avoids by checking the size first.
            if (l >= grid.size()) {
                l = grid.size() - 1;
            }
            pixels[i] = grid.get(l); //获取此坐标概率
        }
        // The stride is picW because the pixel array is laid out row by row at the full bitmap
        // width.
        pic.setPixels(pixels, 0, picW, 0, 0, picW, picH);
        return pic;
    }
}
