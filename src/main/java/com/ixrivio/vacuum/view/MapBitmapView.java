/*
 * Renders a robot vacuum's grid map into an off-screen bitmap and hands it to a BitmapCallback;
 * onDraw only keeps the canvas and does not paint the map. Callers pass a MapGrid through
 * setGridData or setGridDataWithOverlay, or redraw the stored grid through setChargingState. Each
 * path takes the view size minus padding, runs computeLayout to derive the scale, centering
 * offsets and robot and dock grid positions, then runs drawMap. drawMap paints a grey background
 * and the grid rotated 90 degrees, then either draws robot and dock icons on the canvas or, when
 * AppConfig.drawContourMap is set, builds an OpenCV edge-contour image with the icons pasted into
 * the matrix. The shared fields pointScale, mapStartX/Y and padding also drive the public
 * coordinate helpers, so those helpers give map-relative values only after a layout has run.
 */
package com.ixrivio.vacuum.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.event2.BitmapCallback;
import com.ixrivio.vacuum.bean.MapGrid;
import com.ixrivio.vacuum.qinglian.AppConfig;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.MapGridParser;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class MapBitmapView extends View {

    private Bitmap mapBitmap;
    private Bitmap robotBitmap;
    private Bitmap robotChargingBitmap;
    private Bitmap currentRobotBitmap;
    private Bitmap rotatedRobotBitmap;
    private Bitmap dockLogoBitmap; // 充电桩图标
    private Bitmap locateLogoBitmap; // 局域图标

    private Context context;
    private MapGrid mapGrid;
    private Canvas mapCanvas;
    private Canvas viewCanvas;
    private int scaleLevel = 1;

    private int viewWidth = 0;
    private int viewHeight = 0;
    private int mapMidWidth = 0; // task map width
    private int mapMidHeight = 0; // task map height
    private double cellSize = 0;

    //地图起点
    int mapStartX = 10;
    int mapStartY = 10;
    /**
     * Pixels per grid cell, the same on both axes. scalePoint, createGridBitmap and
     * convertToOriginalPosition all depend on it.
     */
    float pointScale = 1;//用于坐标转换的比例

    private int markerSizeX = 4; // 标记大小
    private int markerSizeY = 4; // 标记大小

    /**
     * Robot and dock positions are grid indices from MapGridParser.worldToGridIndex, and the
     * rotations are whole degrees truncated from radians. A dock position of -1,-1 with rotation 0
     * means there is no dock to draw.
     */
    int robotPosX = 0; // 机器人位置
    int robotPosY = 0;
    int robotRotation = 0; // 机器人旋转角度
    int dockPosX = 0; // 充电桩位置
    int dockPosY = 0;
    int dockRotation = 0; // 充电桩旋转角度
    /**
     * Robot position in bitmap pixels. It is set by drawRobot on the contour path, and
     * getRobotRealDrawX/Y add padding to it to get view coordinates.
     */
    int robotDrawX = 0; // 机器人绘制位置
    int robotDrawY = 0;

    double trailX = 0;
    double trailY = 0;
    double trailTheta = 0;
    double dockTrailX = 0;
    double dockTrailY = 0;
    double dockTrailTheta = 0;
    /**
     * Target on-screen width in pixels of the robot icon; the dock icons are drawn at multiples of
     * it. computeLayout caps it at 50.
     */
    private float logoScale = 40;

    private Paint paint;
    private PaintFlagsDrawFilter drawFilter;
    private boolean isCharging = false; // 是否充电中
    private boolean noOverlay = false; // 是否不绘制充电桩

    private BitmapCallback drawBitmapListener;
    /**
     * Pixel margin on every side between the view edge and the rendered bitmap. The bitmap is
     * therefore view size minus twice this value.
     */
    private int padding = CommonUtils.dpToPx(35);
    /**
     * Divisor in computeLayout's first scale guess: smaller view side / initScaleLevel / 30 pixels
     * per cell.
     */
    private int initScaleLevel=3;


    private boolean locateLogoEnabled = false;
    private int locateLogoPosX = 0;
    private int locateLogoPosY = 0;


    public MapBitmapView(Context context) {
        super(context);
        init(context);
    }

    public MapBitmapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapBitmapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MapBitmapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setmDrawBitmapListen(BitmapCallback drawBitmapListen) {
        this.drawBitmapListener = drawBitmapListen;
    }

    private void init(final Context context) {
        this.context = context;
        paint = new Paint();
        paint.setFilterBitmap(true);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mapHandler = new MapHandler();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.viewCanvas = canvas;
    }


    /**
     * 设置地图数据，刷新地图
     * @param mapGrid 地图数据
     * @param isCharging 是否充电中
     */
    public void setGridData(final MapGrid mapGrid, boolean isCharging) {
        setGridDataWithOverlay(mapGrid, isCharging, false);
    }
    
    /**
     * 设置地图数据，刷新地图
     * @param mapGrid 地图数据
     * @param isCharging 是否充电中
     * @param noOverlay 是否不绘制充电桩
     */
    public void setGridDataWithOverlay(final MapGrid mapGrid, boolean isCharging, boolean noOverlay) {
        if (mapGrid == null) {
            return;
        }
        // The size is read fresh on every call, so calling this before the view is laid out gives
        // zero or negative sizes, and drawMap then returns without drawing.
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        this.viewWidth -= padding * 2;
        this.viewHeight -= padding * 2;
        this.mapGrid = mapGrid;
        this.isCharging = isCharging;
        this.noOverlay = noOverlay;
        computeLayout();
        try{
            drawMap();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setCharging(boolean isCharging) {
        setChargingState(isCharging,false);
    }
    
    /**
     * 设置充电状态，用当前地图数据重新绘制地图
     * @param isCharging 是否充电中
     * @param showlocate 是否绘制局域图标
     */
    public void setChargingState(boolean isCharging,boolean showlocate) {
        // Redraws from the grid already stored; noOverlay keeps whatever the last
        // setGridDataWithOverlay call set.
        if (mapGrid == null) {
            return;
        }
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        this.viewWidth -= padding * 2;
        this.viewHeight -= padding * 2;
        this.isCharging = isCharging;
        // This is the only setter of locateLogoEnabled, so a later setGridData keeps the flag from
        // the last call here.
        this.locateLogoEnabled = showlocate;
        computeLayout();
        try{
            drawMap();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 绘制地图
     */
    private synchronized void drawMap() {
        if (mapGrid == null || mapMidWidth == 0 || mapMidHeight == 0 || viewWidth == 0 || viewHeight == 0) return;
        mapBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);

        mapCanvas = new Canvas(mapBitmap);
        mapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));//画布抗锯齿
        mapCanvas.drawColor(App.getAppContext().getResources().getColor(R.color.grey));
        // 绘制地图
        drawGridMap(mapCanvas);

        if(!AppConfig.drawContourMap) {
            // 根据算好的数据绘制充电桩
            if (!noOverlay && !isCharging) {
                drawDockOnCanvas(mapCanvas);
            }

            // 根据算好的数据绘制机器人
            drawRobotOnCanvas(mapCanvas);
        }
        try{
            mapCanvas.save();
            mapCanvas.restore();
        }catch (Exception e){
            e.printStackTrace();
        }

        // In contour mode the same bitmap is edited in place by detectContours and passed on.
        // Otherwise the canvas-drawn bitmap is passed as it is.
        if (drawBitmapListener != null && mapBitmap != null) {
            if(AppConfig.drawContourMap){
                drawBitmapListener.onBitmap(detectContours(mapBitmap));
            }
            else {
                drawBitmapListener.onBitmap(mapBitmap);
            }
        }
    }

    /**
     * Turns the grey map into an outline image. The bitmap is read into an RGBA Mat, converted to
     * grey, and edge-detected with Canny (thresholds 10 and 25, aperture 3). Every contour found
     * is traced in RGBA(14,153,129) at 2 px thickness over the original pixels. The dock, robot
     * and locate icons are then pasted in, and the result is written back into the same bitmap
     * that is returned.
     */
    private Bitmap detectContours(Bitmap map){
        Mat mat = new Mat();
        Mat binary = new Mat();
        Mat hierarchy = new Mat();
        Point offset = new Point(0, 0);

        //转换为opencv矩阵
        Utils.bitmapToMat(map,mat);
        //灰色图
        Imgproc.cvtColor(mat, binary, Imgproc.COLOR_BGRA2GRAY);
        //找边
        Imgproc.Canny(binary,binary,10,25,3);
        //轮廓
        List<MatOfPoint> contours = new ArrayList<>();
        Imgproc.findContours(binary,contours,hierarchy,Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE,offset);

        Scalar scalar = new Scalar(14,153,129,255);

        for(int i=0 ; i<contours.size() ; i++){
            MatOfPoint2f mMOP2f2 = new MatOfPoint2f();
            // An epsilon of 0 keeps each contour's points as found; the contour is swapped into
            // the list because drawContours draws by list index.
            Imgproc.approxPolyDP(new MatOfPoint2f(contours.get(i).toArray()), mMOP2f2, 0, true);
            contours.set(i, new MatOfPoint(mMOP2f2.toArray()));
            Imgproc.drawContours(mat,contours,i,scalar,2);
        }

        //绘制充电桩
        Mat boolContour = mat;
        if(!noOverlay && !isCharging){
            boolContour = drawDockLogo(mat);
        }
        // The paste helpers use submat regions that can fall outside the matrix; a failure here
        // leaves the bitmap with contours only.
        try {
            //绘制机器人
            boolContour = drawRobot(boolContour);

            //绘制局域图标
            if(locateLogoEnabled){
                boolContour = drawLocateLogo(boolContour);
            }

            Utils.matToBitmap(boolContour,map);
        }catch (Exception e){
            e.printStackTrace();
        }
        mat.release();
        binary.release();
        hierarchy.release();

        return map;
    }


    //绘制机器人到mat
    private Mat drawRobot(Mat mat){
        if (mapGrid == null || mapGrid.getGridValueList().size() == 0) return null;

        if(null == robotBitmap){
            robotBitmap = getRobotBitmap();
        }
        if (null == robotChargingBitmap) {
            robotChargingBitmap = getRobotChargingBitmap();
        }
        if (isCharging) {
            currentRobotBitmap = robotChargingBitmap;
        } else {
            currentRobotBitmap = robotBitmap;
        }

        // Shifts the robot index to the cropped mid-map origin before
        // MapGridParser.transformIndex, then scalePoint converts it to pixels relative to the map
        // corner.
        int[] start = {robotPosX - mapGrid.getMidStartX(), robotPosY - mapGrid.getMidStartY()};//原地图起点，相对坐标从0开始
        int[] index = MapGridParser.transformIndex(start, new int[]{mapMidWidth, mapMidHeight});//坐标转换
        int startX = scalePoint(index)[0];
        int startY = scalePoint(index)[1];

        // mapStartX/Y are added here because the matrix is not translated the way the canvas is.
        robotDrawX = mapStartX+startX;
        robotDrawY = mapStartY + startY;

        float scale = logoScale / currentRobotBitmap.getWidth();

        int newAngle = invertAngle(robotRotation);
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.postRotate(newAngle);
        rotatedRobotBitmap = Bitmap.createBitmap(currentRobotBitmap, 0, 0, currentRobotBitmap.getWidth(), currentRobotBitmap.getHeight(), rotateMatrix, true);

       // 加载贴图素材
        Mat src = new Mat();
        Mat resize = new Mat();
        Mat mask = new Mat();
        Utils.bitmapToMat(rotatedRobotBitmap, src);
        Size size = new Size(rotatedRobotBitmap.getWidth() * scale,rotatedRobotBitmap.getWidth() * scale);
        resize = new Mat(size, CvType.CV_16SC1);
        Imgproc.resize(src,resize,size);

        // initialize the masking image
        mask = resize.clone();
        // convert the mask to gray
        Imgproc.cvtColor(mask, mask, Imgproc.COLOR_RGB2GRAY);
        // binarize the mask
        Imgproc.threshold(mask, mask, 70, 255, Imgproc.THRESH_BINARY);

        // Half the square side, so the region's top-left corner is the robot position minus this
        // value on both axes. For example, a 40 px square at (100,200) covers 80..120 by 180..220.
        int rcenterX = (int) (rotatedRobotBitmap.getWidth() * scale) / 2;
        int rcenterY = rcenterX;
        Rect roi = new Rect(startX+mapStartX-rcenterX,startY+mapStartY-rcenterY, resize.cols(),resize.rows());
        try{
            //贴图
            resize.copyTo(mat.submat(roi),mask);
        }catch (Exception e){
            e.printStackTrace();
        }

        return mat;
    }

    /**
     * Pastes the dock icon at 1.7 times logoScale square, matching getDrawDockLogoWidth, and
     * without rotation. It skips when AppConfig.showDockLogo is off, when there is no dock (-1,-1
     * with rotation 0), or when the scaled position falls outside the map area. The grey mask has
     * no threshold, so any pixel that converts to a non-zero grey value is copied.
     */
    private Mat drawDockLogo(Mat mat){
        if(!AppConfig.showDockLogo) return mat;
        if (mapGrid == null || mapGrid.getGridValueList().size() == 0) return mat;
        if(null == dockLogoBitmap){
            dockLogoBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_dock_logo);
        }
        if(dockPosX==-1&&dockPosY==-1&&dockRotation==0)
            return mat;
        int[] start = {dockPosX - mapGrid.getMidStartX(), dockPosY - mapGrid.getMidStartY()};//原地图起点，相对坐标从0开始
        int[] index = MapGridParser.transformIndex(start, new int[]{mapMidWidth, mapMidHeight});//坐标转换
        int startX = scalePoint(index)[0];
        int startY = scalePoint(index)[1];
        // The x pixel is checked against mapMidHeight and the y pixel against mapMidWidth because
        // the grid is drawn rotated 90 degrees.
        if (startX < 0|| startY <0){
            return mat;
        }else if(startX>mapMidHeight*pointScale || startY > mapMidWidth*pointScale){
            return mat;
        }

        float scale = logoScale / dockLogoBitmap.getWidth()*1.7f;

        // 加载贴图素材
        Mat src = new Mat();
        Mat resize = new Mat();
        Mat mask = new Mat();
        Utils.bitmapToMat(dockLogoBitmap, src);
        Size size = new Size(dockLogoBitmap.getWidth() * scale,dockLogoBitmap.getWidth() * scale);
        resize = new Mat(size, CvType.CV_16SC1);
        Imgproc.resize(src,resize,size);


        // initialize the masking image
        mask = resize.clone();
        // convert the mask to gray
        Imgproc.cvtColor(mask, mask, Imgproc.COLOR_RGB2GRAY);

        int rcenterX = (int) (dockLogoBitmap.getWidth() * scale) / 2;
        int rcenterY = rcenterX;
        Rect roi = new Rect(startX+mapStartX-rcenterX,startY+mapStartY-rcenterY, resize.cols(),resize.rows());
        try{
            //贴图
            resize.copyTo(mat.submat(roi),mask);
        }catch (Exception e){
            e.printStackTrace();
        }

        return mat;
    }

    /**
     * Pastes the locate icon at its own size with no scaling. locateLogoPosX/Y are view
     * coordinates, so padding is subtracted to reach bitmap coordinates. The icon's bottom-center
     * lands on that point.
     */
    private Mat drawLocateLogo(Mat mat){
        if (mapGrid == null || mapGrid.getGridValueList().size() == 0) return mat;
        if(null == locateLogoBitmap){
            locateLogoBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_local_logo);
        }

        // 加载贴图素材
        Mat src = new Mat();
        Mat resize = new Mat();
        Mat mask = new Mat();
        Utils.bitmapToMat(locateLogoBitmap, src);
        resize = src.clone();

        // initialize the masking image
        mask = resize.clone();
        // convert the mask to gray
        Imgproc.cvtColor(mask, mask, Imgproc.COLOR_RGB2GRAY);

        Rect roi = new Rect(locateLogoPosX - locateLogoBitmap.getWidth()/2 - padding,
                locateLogoPosY-locateLogoBitmap.getHeight() - padding
                , resize.cols(),resize.rows());
        try{
            //贴图
            resize.copyTo(mat.submat(roi),mask);
        }catch (Exception e){
            e.printStackTrace();
        }

        return mat;
    }

    /**
     * Derives pointScale, the centering offsets, logoScale, and the robot and dock grid positions
     * from the view size and the grid. For example, take a 600x900 bitmap, initScaleLevel 3, a
     * grid 100 wide and 80 high, and cell size 0.05. The first guess is 600/3/30 ≈ 6.67; 100*6.67
     * > 600, so the scale becomes (int)min(900/100, 600/80) = 7. logoScale is 600*0.45/(0.05*100)
     * = 54, capped to 50. The start offset is ((600-560)/2, (900-700)/2) = (20, 100). If the grid
     * is 0 wide or high, nothing is updated.
     */
    private void computeLayout() {
        Logger.d("setData mViewWidth = " + viewWidth + " mViewHeight = " + viewHeight);
        mapMidWidth = mapGrid.getGrid_mid_width();
        mapMidHeight = mapGrid.getGrid_mid_heigth();
        cellSize = mapGrid.getCell_size();
        Logger.d("setData mMapWidth = " + mapMidWidth + " mMapHeight = " + mapMidHeight + " mMapCeilSize = " + cellSize);
        if (mapMidWidth != 0 && mapMidHeight != 0) {
            // 整数比例
            float scaleX = (float) viewHeight / mapMidWidth;
            float scaleY = (float) viewWidth / mapMidHeight;
            float logoScaleBase = viewHeight > viewWidth?viewWidth:viewHeight;
            float result = logoScaleBase / initScaleLevel/30;
            if ((mapMidWidth * result > viewWidth) || (mapMidHeight * result > viewHeight)) {
                // When the first guess overflows, the fitting scale is truncated to whole pixels
                // per cell. The fractional value is kept only when truncation gives 0, which
                // happens for grids larger than the view.
                result = (int) (scaleX > scaleY ? scaleY : scaleX);
                if (result == 0) {
                    result = scaleX > scaleY ? scaleY : scaleX;
                }
                logoScale = (float) logoScaleBase * 0.45f / (float) (cellSize * (double) mapMidWidth);
            } else {
                logoScale = (float) logoScaleBase * 0.45f / (float) (cellSize * 90);
            }
            // A 1x1 grid would make the cell-based formula meaningless, so a fixed 40 px icon is
            // used instead.
            if(mapMidWidth==1&&mapMidHeight==1){
                logoScale = 40f;
            }
            if (logoScale > 50) {
                logoScale = 50;
            }
            // Keeps at least a 20 dp margin. When there is room for at least one pixel per cell,
            // integer division keeps the scale whole; otherwise a fractional scale below 1 is
            // used. Example: width 600, margin 40 px and height 80 give 560/80 = 7.
            int min = CommonUtils.dpToPx(20);
            if (viewWidth - mapMidHeight * result - min < 0) {
                result = (viewWidth - min) >= mapMidHeight ? (viewWidth - min) / mapMidHeight : (float) (viewWidth - min) / mapMidHeight;
            }
            if (viewHeight - mapMidWidth * result - min < 0) {
                result = (viewHeight - min) >= mapMidWidth ? (viewHeight - min) / mapMidWidth : (float) (viewHeight - min) / mapMidWidth;
            }
            mapStartX = ((int) (viewWidth - mapMidHeight * result)) / 2;//左右居中显示
            mapStartY = ((int) (viewHeight - mapMidWidth * result)) / 2;//上下居中显示

            pointScale = result;//用于坐标转换的比例
            trailX = mapGrid.getTrailX();
            trailY = mapGrid.getTrailY();
            trailTheta = mapGrid.getTrailTheta();
            Logger.d("setData mcompute before trailX = " + trailX + " trailY = " + trailY + " theta = " + trailTheta + " pointScale =" + pointScale);
            int[] posIndex = MapGridParser.getInstance().worldToGridIndex(trailX, trailY, mapGrid);
            robotPosX = posIndex[0];
            robotPosY = posIndex[1];
            double theta = trailTheta;
            robotRotation = (int) (Math.toDegrees(theta));
            Logger.d("setData compute after robotPosX = " + robotPosX + " robotPosY = " + robotPosY + " robotrotation = " + robotRotation);

            dockTrailX = mapGrid.getDockTrailX();
            dockTrailY = mapGrid.getDockTrailY();
            dockTrailTheta = mapGrid.getDockTrailTheta();
            Logger.d("setData mcompute dock before dockTrailX = " + dockTrailX + " dockTrailY = " + dockTrailY + " dockTheta = " + dockTrailTheta);
            int[] realIndex = new int[]{-1, -1};
            // The dock is looked up only when its world coordinates are neither (0,0) nor (-1,-1);
            // otherwise it stays at -1,-1, which the dock painters treat as absent.
            if((dockTrailX !=0 || dockTrailY != 0) && (dockTrailX !=-1 || dockTrailY != -1)){
                realIndex = MapGridParser.getInstance().worldToGridIndex(dockTrailX, dockTrailY, mapGrid);
            }
            dockPosX = realIndex[0];
            dockPosY = realIndex[1];
            dockRotation = (int) (Math.toDegrees(dockTrailTheta));
            Logger.d("setData compute dock after dockPosX = " + dockPosX + " dockPosY = " + dockPosY + " dockRotation = " + dockRotation);
        }
    }

    /**
     * 绘制地图
     *
     * @param canvas   画布
     */
    private void drawGridMap(Canvas canvas) {
        if (this.mapGrid == null || this.mapGrid.getGridValueMidList().size() == 0 ||mapMidWidth == 0||mapMidHeight == 0) {
            return;
        }
        // Each entry is used directly as an ARGB pixel color by createGridBitmap.
        List<Integer> mapData =  this.mapGrid.getGridValueMidList();

        canvas.translate(mapStartX, mapStartY);
        Bitmap bmp = createGridBitmap(mapData, mapMidWidth,mapMidHeight,pointScale);
        if (null != bmp) {
            // The 90 degree turn makes the bitmap mapMidHeight*pointScale wide and
            // mapMidWidth*pointScale tall, which is the box the centering offsets were computed
            // for. If out of memory, null is returned and the grid is not drawn.
            bmp = rotateBitmap(bmp,90);
        }
        if (null != bmp) {
            canvas.drawBitmap(bmp, 0, 0, null);
        }

    }

    Bitmap rotateBitmap(Bitmap src, int rotateAngle) {
        Matrix mat = new Matrix();
        mat.setRotate(rotateAngle, src.getWidth() / 2.0f, src.getHeight() / 2.0f);
        try {
            src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), mat, true);
        } catch (OutOfMemoryError e) {
            src = null;
        }
        return src;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * handler messages from Map or other modules
     */
    public class MapHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    break;
                default:
                    break;
            }
        }
    }

    private MapHandler mapHandler;

    /**
     * Builds a nearest-neighbour scaled and horizontally mirrored copy of the grid. Output pixel i
     * is at row i/wc and column i%wc; it reads source row (int)(row/scale) and source column
     * width-1-(int)(col/scale). For example, with width 4 and scale 2, i=9 is row 1, column 1,
     * which reads source row 0, column 3, index 3. An index past the list end is clamped to the
     * last entry, and a scaled size of 0 returns null.
     */
    public static Bitmap createGridBitmap(List<Integer> mapData, int width, int height, float scale) {
        Bitmap bitmap = null;
        if (mapData == null || width<=0 || height<=0)
            return bitmap;
        int hc = (int)(height*scale);
        int wc = (int)(width*scale);
        if (hc == 0 || wc == 0)
            return null;

        bitmap = Bitmap.createBitmap(wc, hc, Bitmap.Config.ARGB_4444);
        int[] mapCoord = new int[wc * hc];
        for (int i = 0; i < mapCoord.length; i++) {
            int index = ((int) ((i / wc)/scale) * width + (width - (int) ((i % wc)/scale)-1));
            if (index >= mapData.size()) {
                index = mapData.size()-1;
            }
            int mapPoint = mapData.get(index);
            mapCoord[i] = mapPoint;
        }
        bitmap.setPixels(mapCoord, 0, wc, 0, 0, wc, hc);
        return bitmap;
    }

    /**
     * The matrix moves the icon's center to the origin, rotates it by invertAngle(robotRotation),
     * scales it to logoScale pixels wide, then moves it to the robot's pixel position. The canvas
     * is still translated to the map corner at this point. Example: a 100 px icon with logoScale
     * 50 is scaled by 0.5.
     */
    private void drawRobotOnCanvas(Canvas canvas) {
        if (mapGrid == null || mapGrid.getGridValueMidList().size() == 0) return;
        if(null == robotBitmap){
            robotBitmap = getRobotBitmap();
        }
        if (null == robotChargingBitmap) {
            robotChargingBitmap = getRobotChargingBitmap();
        }
        if (isCharging) {
            currentRobotBitmap = robotChargingBitmap;
        } else {
            currentRobotBitmap = robotBitmap;
        }

        int[] start = {robotPosX - mapGrid.getMidStartX(), robotPosY - mapGrid.getMidStartY()};//原地图起点，相对坐标从0开始
        int[] index = MapGridParser.transformIndex(start, new int[]{mapMidWidth, mapMidHeight});//坐标转换
        int startX = scalePoint(index)[0];
        int startY = scalePoint(index)[1];

        float scale = logoScale / currentRobotBitmap.getWidth();
        Logger.d("drawBitmap scale= " + scale);

        Matrix matrix = new Matrix();
        matrix.postTranslate(-(currentRobotBitmap.getWidth() / 2),
                -(currentRobotBitmap.getHeight() / 2));
        int newAngle = invertAngle(robotRotation);
        matrix.postRotate(newAngle);
        matrix.postScale(scale, scale);
        matrix.postTranslate(startX, startY);

        canvas.setDrawFilter(drawFilter);
        canvas.drawBitmap(currentRobotBitmap, matrix, paint);
    }

    private void drawDockOnCanvas(Canvas canvas) {
        if(!AppConfig.showDockLogo) return;
        if (mapGrid == null || mapGrid.getGridValueMidList().size() == 0) return;
        if(dockPosX==-1&&dockPosY==-1&&dockRotation==0)
            return;
        if(null == dockLogoBitmap){
            dockLogoBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_dock_logo);
        }
        int[] start = {dockPosX - mapGrid.getMidStartX(), dockPosY - mapGrid.getMidStartY()};//原地图起点，相对坐标从0开始
        int[] index = MapGridParser.transformIndex(start, new int[]{mapMidWidth, mapMidHeight});//坐标转换
        int startX = scalePoint(index)[0];
        int startY = scalePoint(index)[1];

        // The dock is drawn at 3 * 0.7 = 2.1 times logoScale wide, larger than the 1.7 used on the
        // contour path.
        float scale = logoScale / dockLogoBitmap.getWidth()*3;
        Logger.d("drawBitmap scale= " + scale);

        Matrix matrix = new Matrix();
        matrix.postTranslate(-(dockLogoBitmap.getWidth() / 2),
                -(dockLogoBitmap.getHeight() / 2));
        int newAngle = invertAngle(dockRotation);
        float logoSize = 0.7f;
        matrix.postScale(scale * logoSize, scale * logoSize);
        matrix.postTranslate(startX, startY);

        canvas.setDrawFilter(drawFilter);
        canvas.drawBitmap(dockLogoBitmap, matrix, paint);
    }

    /**
     * 坐标转换 从地图数据到偏移
     *
     * @param index 原地图数据
     * @return 偏移坐标
     */
    private int[] scalePoint(int[] index) {
        int startX = 0;
        int startY = 0;
        startX = (int) (index[0] * pointScale);
        startY = (int) ((mapMidWidth - index[1])*pointScale);

        return new int[]{startX , startY};
    }

    /**
     * 角度反向：返回360减去源角度
     * @param angle 源角度
     * @return 反向后的角度，0度和180度不变
     */
    private int invertAngle(int angle) {
        //0度或180度不转换
        if (angle == 0 || angle == 180) {
            return angle;
        }
        if(angle>360||angle<-360){//超过±360度时取余
            angle = angle%360;
        }
        int newAngle = 360 - angle;
        return newAngle;
    }

    private Bitmap getRobotBitmap() {
        return BitmapFactory.decodeResource(getContext().getResources(),
                R.mipmap.ic_robot_map_logo);
    }
    private Bitmap getRobotChargingBitmap() {
        return BitmapFactory.decodeResource(getContext().getResources(),
                R.mipmap.ic_robot_charging_logo);
    }

    //设置外部padding
    public void setDefinePadding(int padding){
        // Takes dp and stores pixels, so getDefinePadding returns a pixel value, not the value
        // passed in.
        this.padding = CommonUtils.dpToPx(padding);
    }
    public int getDefinePadding(){
        return this.padding;
    }

    public int  getMapStartX(){
       return mapStartX;
    }

    public int  getMapStartY(){
       return mapStartY;
    }

    /**
     * Width and height are swapped against the grid dimensions because the map is drawn rotated 90
     * degrees.
     */
    public int  getMapScaleWidth(){
        return (int) (pointScale*mapMidHeight);
    }
    public int  getMapScaleHeight(){
        return (int) (pointScale*mapMidWidth);
    }

    public MapGrid getMapGrid(){
        return mapGrid;
    }
    public int getMapMidWidth() {
        return mapMidWidth;
    }

    public int getMapMidHeight() {
        return mapMidHeight;
    }
    public int getRobotRealDrawX() {
        // Adds the padding that separates the bitmap from the view edge. robotDrawX/Y are updated
        // only on the contour path.
        return robotDrawX + padding;
    }
    public int getRobotRealDrawY() {
        return robotDrawY + padding;
    }
    public void setInitScaleLv(int initScaleLv ) {
        this.initScaleLevel = initScaleLv;
    }
    public void setLocatLogoPosX(int x) {
        this.locateLogoPosX = x;
    }
    public void setLocatLogoPosY(int y) {
        this.locateLogoPosY = y;
    }
    public boolean isLocateLogoEnabled(){
        return locateLogoEnabled;
    }

    public int getDrawDockLogoWidth() {
        // Matches the square side that drawDockLogo pastes on the contour path.
        return (int) (logoScale * 1.7f);
    }

    /**
     * 地图转化到原坐标点
     * @return 原坐标点x,y
     */
    public float[] convertToOriginalPosition(int viewX, int viewY) {
        int positionX = viewX - mapStartX - padding;
        int positionY = viewY - mapStartY - padding;
        int xRightMax = (int) (pointScale * mapMidHeight);
        int yRightMax = (int) (pointScale * mapMidWidth);
        if (positionX > 0 && positionY > 0 && positionX < xRightMax && positionY < yRightMax) {
            float mapX = positionX / pointScale;
            float mapY = positionY / pointScale;

            int[] mMapIndex = new int[]{Math.round(mapX), Math.round(mapY)};
            int[] offsetMapIndex = MapGridParser.offsetIndex(mMapIndex, new int[]{mapMidWidth, mapMidHeight});
            int originPointX = offsetMapIndex[0];
            int originPointY = offsetMapIndex[1];

            return new float[]{originPointX + mapGrid.getMidStartX(), originPointY + mapGrid.getMidStartY()};
        } else {
            Log.e("TAG", "revertPositionToOrg out of real map postion x=" + positionX
                    + " y = " + positionY + " xRightMax = " + xRightMax + " yRightMax = " + yRightMax);
        }
        return new float[]{-10000, -10000};
    }





}
