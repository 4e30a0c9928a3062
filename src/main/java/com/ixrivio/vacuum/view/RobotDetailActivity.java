package com.ixrivio.vacuum.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.CleanInfoItem;
import com.ixrivio.vacuum.bean.CleanMode;
import com.ixrivio.vacuum.bean.MapGrid;
import com.ixrivio.vacuum.bean.RobotDetailStatusBean;
import com.ixrivio.vacuum.bean.RobotStatus;
import com.ixrivio.vacuum.broadcastreceiver.NetBroadcastReceiver;
import com.ixrivio.vacuum.event.MqttConnectEvent;
import com.ixrivio.vacuum.event.NetChangeEvent;
import com.ixrivio.vacuum.event.UdpRtspOrRtmpEvent;
import com.ixrivio.vacuum.event2.BitmapCallback;
import com.ixrivio.vacuum.event2.IntHolder;
import com.ixrivio.vacuum.player.DaniuPlayer;
import com.ixrivio.vacuum.presenter.DevicePresenter2;
import com.ixrivio.vacuum.qinglian.AppConfig;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.BitmapUtils;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.FileUtils;
import com.ixrivio.vacuum.util.IntentKeys;
import com.ixrivio.vacuum.util.LogUtils;
import com.ixrivio.vacuum.util.Md5Utils;
import com.ixrivio.vacuum.util.MapGridParser;
import com.ixrivio.vacuum.util.NetworkUtils;
import com.ixrivio.vacuum.util.PermissionUtils;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.util.StoragePaths;
import com.ixrivio.vacuum.util.TaskExecutor;
import com.ixrivio.vacuum.util.TimeUtils;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.ProfileView;
import com.ixrivio.vacuum.dialog.CustomDialog;
import com.ixrivio.vacuum.popup.AbnormalPopup;

import gcrobot.perceptin.photoview.PhotoView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;

public class RobotDetailActivity extends BaseActivity<ProfileView, DevicePresenter2> implements RobotStatus, ProfileView {
    /**
     * Set to the newest activity in onCreate and returned by getInstance, so other classes can
     * reach the running detail screen.
     */
    private static RobotDetailActivity instance;
    /**
     * Copy of the latest status passed to showRobotStatus. It is written before the repeat check,
     * so getRobotStatusCode reflects repeated reports too, and deviceOnlineEventBus drives it to 0
     * when the robot goes offline.
     */
    private static int robotStatusCode;
    /**
     * Integer battery percent from the last showBattery call, read through
     * getBatteryCapacityValue. It holds -1 until the first battery value arrives in this process.
     */
    private static int batteryCapacityValue = -1;
    /**
     * The three network fields are split out of the "ssid;ip;mac" reply in showNetInfo and blanked
     * in onResume. Between a resume and the next net-info reply the static getters therefore
     * return empty strings.
     */
    private static String robotSsid = "";
    private static String robotIp = "";
    private static String robotMac = "";
    private static String sourceHostSegment = "";
    /**
     * Six battery frames indexed by batteryLevelIndex in message 18. The index starts at
     * batteryCapacity / 20, so 0–19 % picks frame 0 and 80–99 % picks frame 4, while exactly 100 %
     * draws the last frame directly.
     */
    private static int[] batteryIconRes = {R.mipmap.ic_charge0, R.mipmap.ic_charge1, R.mipmap.ic_charge2, R.mipmap.ic_charge3, R.mipmap.ic_charge4, R.mipmap.ic_charge5};
    /**
     * Blower level buttons in slide order. initCircleMenuListeners adds them to circleMenuViews in
     * this order, and expandCircleMenu and collapseCircleMenu use the index to set each button's
     * travel, so the first id ends closest to the open button.
     */
    private static int[] circleMenuIds = {R.id.circle_menu_modeh, R.id.circle_menu_modem, R.id.circle_menu_model};
    /**
     * Full-screen flag shared by applyScreenMode, refreshVideoSurface, the orientation listener
     * and the delayed runnable in onResume. enterFullScreen and exitFullScreen are its only
     * writers.
     */
    private static boolean fullScreenFlag = false;
    @BindView(R.id.iv_capture_pic)
    ImageView mIvCapturePic;
    @BindView(R.id.sur_play_video)
    SurfaceView mSurfaceView;
    @BindView(R.id.lin_video_play)
    RelativeLayout mLinVideoPlay;
    /**
     * Map renderer. updateMap feeds it parsed grids, and it hands each rendered bitmap to the
     * callback set in initViews, which shows the bitmap in mIvScaleMap.
     */
    @BindView(R.id.map_view)
    MapBitmapView mMapView;
    @BindView(R.id.rel_map_view)
    RelativeLayout mRelMapView;
    @BindView(R.id.lin_map_display)
    LinearLayout mLinMapDisplay;
    @BindView(R.id.iv_play_status)
    ImageView mIvPlayStatus;
    @BindView(R.id.lin_play_control)
    LinearLayout mLinPlayControl;
    @BindView(R.id.tv_video_control)
    TextView mTvVideoControl;
    @BindView(R.id.title_bar_back)
    TextView mTitleBarBack;
    @BindView(R.id.title_bar_iv_add)
    ImageView mTitleBarIvAdd;
    @BindView(R.id.rel_device_online_status)
    RelativeLayout mRelDeviceOnlineStatus;
    @BindView(R.id.tv_clean_area)
    TextView mTvCleanArea;
    @BindView(R.id.tv_clean_time)
    TextView mTvCleanTime;
    @BindView(R.id.tv_clean_area_text)
    TextView mTvCleanAreaText;
    @BindView(R.id.tv_clean_time_text)
    TextView mTvCleanTimeText;
    @BindView(R.id.tv_left_battery_text)
    TextView mTvLeftBatteryText;
    @BindView(R.id.tv_square_meter)
    TextView mTvSquareMeter;
    @BindView(R.id.tv_clean_time_unit)
    TextView mTvCleanTimeUnit;
    @BindView(R.id.tv_battery_capacity)
    TextView mTvBatteryCapacity;
    @BindView(R.id.tv_battery_capacity_unit)
    TextView mTvBatteryCapacityUnit;
    @BindView(R.id.iv_battery_charging)
    ImageView mIvBatteryStatus;
    @BindView(R.id.tv_clean_control)
    TextView mTvCleanControl;
    @BindView(R.id.iv_fix_point_clean)
    ImageView mImgFixPointClean;
    @BindView(R.id.pro_fix_point_clean)
    ProgressBar mProFixPointClean;
    @BindView(R.id.tv_charge_control)
    TextView mTvChargeControl;
    @BindView(R.id.iv_charge_control)
    ImageView mIvChargeControl;
    @BindView(R.id.iv_clean_control)
    ImageView mIvCleanControl;
    @BindView(R.id.lin_clean_control)
    LinearLayout linCleanControl;
    @BindView(R.id.lin_charge_control)
    LinearLayout linChargeControl;
    @BindView(R.id.iv_switch_half_full_sreen)
    ImageView mIvSwitchHalfFullSreen;
    @BindView(R.id.lin_clean_info)
    LinearLayout mLinCleanInfo;
    @BindView(R.id.iv_play_back)
    ImageView mIvPlayBack;
    @BindView(R.id.iv_capture_video)
    ImageView mIvCaptureVideo;
    @BindView(R.id.lin_rec)
    LinearLayout mLinRec;
    @BindView(R.id.view_line_clean_control)
    View mLineCleanControl;
    @BindView(R.id.lin_control)
    LinearLayout mLinControl;
    @BindView(R.id.tv_rtsp_rtmp)
    TextView mTvRtspRtmp;
    @BindView(R.id.fra_blower_manuanl)
    RelativeLayout mFrmBlowerControl;
    @BindView(R.id.rel_app_use_tips)
    RelativeLayout mRelTips;
    @BindView(R.id.iv_manctrol)
    ImageView mImgManctrl;
    @BindView(R.id.iv_manctrl_tips)
    ImageView mImgManctrlTips;
    @BindView(R.id.tv_manctrl_tips)
    TextView mTvManctrlTips;
    @BindView(R.id.iv_blower_tips)
    ImageView mImgBlowerTips;
    @BindView(R.id.tv_blower_tips)
    TextView mTvBlowerTips;
    @BindView(R.id.tv_know_tips)
    TextView mTvKnowTips;
    @BindView(R.id.circle_menu_modeh)
    ImageView mIvBlowerH;
    @BindView(R.id.circle_menu_modem)
    ImageView mIvBlowerM;

    @BindView(R.id.circle_menu_model)
    ImageView mIvBlowerL;
    @BindView(R.id.circle_menu_open)
    ImageView mIvCircleMenuOpen;
    @BindView(R.id.iv_device_upgrade_dot)
    ImageView mIvDeviceUpgradeDot;
    /**
     * Zoomable image that displays the map bitmap. It is made INVISIBLE before each layout change
     * and shown again by the draw callback once a new bitmap arrives.
     */
    @BindView(R.id.iv_photo)
    PhotoView mIvScaleMap;
    @BindView(R.id.img_record_dot)
    ImageView mImgReocordDot;
    @BindView(R.id.img_record_dot_small)
    ImageView mImgReocordDotSmall;
    @BindView(R.id.lin_rec_small)
    LinearLayout mLinRecSmall;
    @BindView(R.id.tv_rec_duration_small)
    TextView mTvRecDurationSmall;
    @BindView(R.id.tv_rec_duration)
    TextView mTvRecDuration;
    @BindView(R.id.iv_capture_pic_show)
    ImageView mIvCapturePicShow;
    /**
     * Anchor view for the error popup. showErrorPopup shows the popup against it, pushed down by
     * videoHeightPx while playStatus is SMALL_SCREEN_PLAY.
     */
    @BindView(R.id.view_for_abnormal_pop)
    View mViewForAbnormalPop;
    /**
     * Container of the video surface. refreshVideoSurface shrinks it to the 160 × 120 dp floating
     * window in SMALL_SCREEN_PLAY and stretches it to mLinVideoPlay's size in the other states.
     */
    @BindView(R.id.lin_video_play_small)
    RelativeLayout mRelVideoViewCopy;
    @BindView(R.id.pro_charge_control)
    ProgressBar mProChargeControl;
    @BindView(R.id.pro_clean_control)
    ProgressBar mProCleanControl;
    private RelativeLayout actionBarLayout;
    private CustomDialog confirmDialog;
    private CleanInfoItem cleanInfoItem;
    private DeviceBean deviceBean;
    private String deviceId;
    private DaniuPlayer player;
    private OrientationEventListener orientationListener;
    private AbnormalPopup abnormalPopup;
    private int cleanStatus = RobotDetailStatusBean.NOT_CLEAN;
    private int chargeStatus = RobotDetailStatusBean.NOT_CHARGE;
    /**
     * Current video layout state: NO_PLAY, HALF_SCREEN_PLAY, SMALL_SCREEN_PLAY or
     * FULL_SCREEN_PLAY. The switchTo methods, enterFullScreen and exitFullScreen set it, and
     * clicks, surface sizing and the error popup position all branch on it.
     */
    private int playStatus = RobotDetailStatusBean.NO_PLAY;
    /**
     * Set after the user picks a screen mode by hand. The orientation listener then ignores the
     * sensor until the device is turned to match that mode, and clears the flag at that point.
     */
    private boolean userToggledScreen = false;
    /**
     * The RTMP and RTSP URLs are built together in showStreamParams, and currentPlayUrl is
     * whichever one videoSourceType selects. clearPlayUrls blanks all three, which makes message
     * 14 request fresh parameters.
     */
    private String rtmpUrl = "";
    private String rtspUrl = "";
    private String currentPlayUrl = "";
    /**
     * Whether the user wants video. When URLs arrive late, dealStartPlay starts playback only
     * while this is true. The mobile-data dialog, the stop paths and the manual-control result all
     * rewrite it.
     */
    private boolean needPlay = false;
    /**
     * robotStatus is the latest reported status. lastRobotStatus is the last one that repainted
     * the controls, and showRobotStatus skips any report equal to it.
     */
    private int robotStatus = 0;
    private int lastRobotStatus = 0;
    private String backupDeviceArray;
    /**
     * Mobile-data warning dialog. It is kept so dealStartPlay can dismiss it when the connection
     * is no longer mobile, and so showNetFlowDialog can avoid opening a second one.
     */
    private CustomDialog netFlowDialog;
    long lastResumeTime = System.currentTimeMillis();
    private int pendingCount = 0;
    /**
     * Monitor taken by the orientation listener around its automatic full-screen changes.
     * applyScreenMode, startPlayer and dealStartPlay synchronize on the activity instead.
     */
    private Object lockObject = new Object();
    private NetBroadcastReceiver netReceiver;
    /**
     * Frame index for the battery animation in message 18. showRobotStatus resets it to
     * batteryCapacity / 20 on most status changes, so the animation restarts from the current
     * level.
     */
    private int batteryLevelIndex = 0;
    /**
     * 1 selects the RTMP URL and keep-alive message 13, and 2 selects RTSP and message 25. It is
     * set from the launching intent and then by UdpRtspOrRtmpEvent and NetChangeEvent.
     */
    private int videoSourceType = 1;
    /**
     * How long the clean and charge buttons show a spinner after a tap. Messages 22 and 23 restore
     * them after this delay unless a status report restores them first.
     */
    private int controlDelayMs = 3000;
    @BindView(R.id.tv_device_online_status)
    TextView tvDeviceOnlineStatus;
    /**
     * Wall-clock start of the current recording, read by message 21 to print the elapsed time.
     */
    private long recordStartTime = 0;
    /**
     * IP and stream key from showNetInfo, where the key is the MAC with colons removed and
     * upper-cased. showStreamParams builds no URL while either one is empty.
     */
    private String cachedRobotIp = "";
    private String cachedStreamKey = "";
    /**
     * Skips the first NetChangeEvent, which as a sticky event can be delivered the moment the
     * activity registers with EventBus, so only later changes reset the stream.
     */
    private boolean firstNetChange = true;
    /**
     * Last battery percent as an int. showBattery sets it, and it is used to pick the battery
     * frame.
     */
    private int batteryCapacity = 0;
    /**
     * Makes message 18 take its starting frame from batteryCapacity on its first run only. After
     * that, showRobotStatus and the wrap-around in message 18 reset the index.
     */
    private boolean batteryIconInit = true;
    private ArrayList<ImageView> circleMenuViews = new ArrayList<>();
    /**
     * Tells the dialog's dismiss listener whether the dismissal came from the confirm button. The
     * confirm handler sets it false so needPlay survives, and every dismissal sets it back to
     * true.
     */
    private boolean flowDialogUserDismiss = true;
    /**
     * circleMenuOpened tracks whether the blower buttons are slid out. blowerAnimating lets the
     * next valid level reply collapse them; message 27 or a level change in showBlowerLevel sets
     * it.
     */
    private boolean circleMenuOpened = false;
    private boolean blowerAnimating = false;
    /**
     * Set once the mobile-data warning has been shown for the current start. Later dealStartPlay
     * and startPlayOrConfirm calls on mobile data then play without asking again. A user start or
     * a non-mobile connection resets it.
     */
    private boolean flowWarningShown = false;
    private boolean mapCleaningMode = false;
    /**
     * Scale applied to a blower button while it is pressed; normalScale is restored on release.
     */
    private float pressedScale = 1.3f;
    private float normalScale = 1.0f;
    /**
     * Request code for ManCtrlActivity. onActivityResult applies the returned extras only for this
     * code.
     */
    private int activityResultCode = 1;
    /**
     * Last blower level string. showBlowerLevel treats "-1" and "-2" as having no earlier level,
     * so the first real level never counts as a change.
     */
    private String blowerMode = "-1";
    /**
     * Set by onActivityResult and consumed by the delayed runnable in onResume, which keeps the
     * clean-info panel hidden when video is being resumed after manual control.
     */
    private boolean returnedFromManCtrl = false;
    /**
     * True between onStop and onResume. showRobotStatus does not open ManCtrlActivity while it is
     * set.
     */
    private boolean activityStopped = false;
    /**
     * Set when the manual-control button is pressed, so message 30 can tell the user the request
     * failed while the robot is in CLEAN_ERROR. onResume clears it when a loading indicator is
     * still up.
     */
    private boolean manCtrlOpenPending = false;
    /**
     * Texts currently shown in the error popup, kept so layout changes can rebuild the popup at
     * its new position. lastErrorMsg is the raw string last seen and is used to ignore repeated
     * reports.
     */
    private List<String> errorList = new ArrayList<>();
    private String lastErrorMsg = "";
    /**
     * Time of the latest onResume. showErrorCodes delays the popup by 500 ms when an error report
     * lands within 2 ms of it.
     */
    private long lastPauseTime = 0;
    /**
     * Current clean mode. CLEAN_MODE_MOP switches the blower buttons and the open-button icon to
     * the mop artwork.
     */
    private String cleanMode = CleanMode.SWEEP_CLEAN_MODE;
    /**
     * Set by the OpenCV loader callback. Charging-state refreshes of the map view are skipped
     * until it is true.
     */
    private boolean openCvReady = false;
    /**
     * Size of the floating video window in SMALL_SCREEN_PLAY. The height also serves as the
     * vertical offset of the error popup in that state.
     */
    private int videoWidthPx = CommonUtils.dpToPx(160f);
    private int videoHeightPx = CommonUtils.dpToPx(120f);
    /**
     * Compared with the device module version by String.compareTo. With zero-padded fields,
     * "02.10" sorts at or above it and "02.08" below it.
     */
    private String minFirmwareVersion = "02.09";
    /**
     * Kept across the storage permission request so onRequestPermissionsResult can run the pending
     * capture. It is zeroed by the delayed runnable that onResume posts when manual control is
     * supported.
     */
    private int pendingCaptureType = 0;//0none,1img,2video
    /**
     * True until the first map bitmap is shown. The first draw posts one charging-state refresh to
     * the map view.
     */
    private boolean firstMapDraw = true;
    /**
     * One-shot layout listener. It waits for the first layout so the tip overlay can read the real
     * screen positions of the buttons, then removes itself so later layouts do not move the tips
     * again.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (Prefs.isTipsDetailPage()) {
                adjustTipsLayout();
            }
            mIvBack.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    };
    /**
     * Reads a map grid from the aamap/ogm.txt file under external storage and parses it on the
     * calling thread. It posts the grid as message 10 so updateMap runs on the main thread, and
     * posts nothing when parsing returns null.
     */
    Runnable mapLoadRunnable = new Runnable() {
        @Override
        public void run() {
            byte[] data = FileUtils.readBytes(StoragePaths.getExternalStorageRoot() + "/aamap/ogm.txt");
            MapGrid grid = MapGridParser.getInstance().parseMapGrid(data);
            if (grid != null) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = grid;
                handler.sendMessage(msg);
            }
        }
    };
    /**
     * Does the same work as mapLoadRunnable, but also checks that handler is not null. onDestroy
     * sets handler to null, and a late result is then dropped.
     */
    Runnable mapReloadRunnable = new Runnable() {
        @Override
        public void run() {
            byte[] data = FileUtils.readBytes(StoragePaths.getExternalStorageRoot() + "/aamap/ogm.txt");
            MapGrid grid = MapGridParser.getInstance().parseMapGrid(data);
            if (handler != null && grid != null) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = grid;
                handler.sendMessage(msg);
            }
        }
    };
    private double[] circleAngles = {0, 0, Math.toRadians(45), Math.toRadians(90)};

    /**
     * Registers with EventBus here; onDestroy unregisters. The sticky subscriptions receive the
     * last posted stream-source and network events during this register call, and the static
     * instance is stored for getInstance.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));
        StatusBarTinter.create(activity).setStatusBarColor2(resources.getColor(R.color.base_color)).setNoTopPadding(false).apply();
        EventBus.getDefault().register(this);
        instance = this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_robot_detail;
    }

    @Override
    protected void initData() {
        actionBarLayout = (RelativeLayout) findViewById(R.id.lin_robot_detail_actionbar);
    }

    /**
     * Reads the launch extras and seeds the screen from the passed CleanInfoItem. It then starts
     * the query and polling chain: status with a 5 s timeout, stream parameters after 50 ms and
     * then every 3 s, firmware, errors and the map every 3 s, followed by storage permission,
     * battery animation and menu wiring.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initViews() {
        lastResumeTime = System.currentTimeMillis();
        cleanInfoItem = getIntent().getParcelableExtra(IntentKeys.cleanInfo);
        boolean isRtsp = getIntent().getBooleanExtra(IntentKeys.isRtsp, false);
        backupDeviceArray = getIntent().getStringExtra(IntentKeys.curAppBackupDeviceList);
        LogUtils.getInstance().log("xxxxxxxxxxxxxxxxxxxxxx initdate isRtsp" + isRtsp + " mAppBackupDeviceArray =" + backupDeviceArray);
        if (isRtsp) {
            videoSourceType = 2;
        } else {
            videoSourceType = 1;
        }
        // Starts the keep-alive loop for the chosen source at once. Each keep-alive message
        // reschedules itself every 10 s.
        if (videoSourceType == 1) {
            handler.removeMessages(13);
            handler.sendEmptyMessage(13);
        } else if (videoSourceType == 2) {
            handler.removeMessages(25);
            handler.sendEmptyMessage(25);
        }
        deviceBean = DeviceHolder.getDevice();
        initSquareMeterText();

        // The intent's snapshot fills the screen before the first network reply arrives. The
        // status string must parse as an integer for Integer.valueOf.
        if (cleanInfoItem != null) {
            String status = cleanInfoItem.getCleanStatus();
            showRobotStatus(Integer.valueOf(status));
            String battery = cleanInfoItem.getLeftBattery();
            showBattery(battery);
            String area = cleanInfoItem.getCleanArea();
            showCleanArea(area);
            String time = cleanInfoItem.getCleanTime();
            showCleanTime(time);
            // blowerMode is set before showBlowerLevel runs, so that call sees no change and does
            // not flag the menu for collapse.
            blowerMode = cleanInfoItem.getAutoBlowerMode();
            showBlowerLevel(cleanInfoItem.getAutoBlowerMode());
        }
        // The presenter gets the device before any of the queries below run.
        presenter.setDevice(deviceBean);
        presenter.registerPushListener();
        setAddIconVisibility(View.VISIBLE);
        setAddIconResource(R.mipmap.ic_detail_setting_icon);

        // Initial player. startPlayer replaces it with a fresh instance on every start.
        player = new DaniuPlayer(this, mSurfaceView);
        initOrientationListener();

        // Message 31 fires after 5 s unless showRobotStatus removes it first; it then hides the
        // loading indicator and shows a connection-failure toast.
        presenter.queryCleanStatus();
        handler.sendEmptyMessageDelayed(31, 5000);
        showLoading();
        // Stream parameters are first requested 50 ms later through the title bar's post queue.
        // Message 14 then retries every 3 s until all play URLs exist.
        mTitleBarBack.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryStreamParams();
            }
        }, 50);
        handler.sendEmptyMessageDelayed(14, 3000);
        presenter.checkFirmwareUpdate();
        presenter.queryErrors();
        presenter.queryMap();

        // Message 9 re-queries the map every 3 s, and the reply arrives in showMap.
        handler.sendEmptyMessageDelayed(9, 3000);
        mIvScaleMap.setScaleType(ImageView.ScaleType.CENTER);
        mMapView.setDefinePadding(40);
        mMapView.setInitScaleLv(3);

        mMapView.setmDrawBitmapListen(new BitmapCallback() {
            @Override
            public void onBitmap(final Bitmap bitmap) {
                // Bitmaps are not shown while lastRobotStatus is 14. Otherwise the zoomable image
                // is made visible and updated with each bitmap.
                if (lastRobotStatus != 14) {
                    if (mIvScaleMap.getVisibility() != View.VISIBLE)
                        mIvScaleMap.setVisibility(View.VISIBLE);
                    mIvScaleMap.setImageBitmap(bitmap);
                    // On the first bitmap, one charging-state refresh is posted to the map view.
                    // It is applied only if OpenCV has finished loading.
                    if (firstMapDraw) {
                        mMapView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (openCvReady)
                                    mMapView.setCharging(isMapRefreshState());
                                firstMapDraw = false ;
                            }
                        });
                    }
                }
            }
        });
        requestStoragePermissions();
        // Message 18 starts the battery icon animation after 1 s.
        handler.sendEmptyMessageDelayed(18, 1000);
        registerNetReceiver();
        // Placing the tip overlay has to wait for layout, and is only set up when manual control
        // is supported.
        if (AppConfig.supportManualControl) {
            addLayoutListener();
        }
        initCircleMenuListeners();
    }

    /**
     * Collects the three blower buttons and wires them. Each touch listener enlarges its button on
     * press and restores it on release, returning false so the click listener still runs. Each
     * click sends its level command and restarts a 1.5 s message 27, which marks the menu so the
     * next level reply collapses it.
     */
    private void initCircleMenuListeners() {
        //add to circle menu arraylist
        int i;//index for circle menu
        for (i = 0; i < circleMenuIds.length; i++) {
            ImageView imageView = (ImageView) findViewById(circleMenuIds[i]);
            imageView.setOnClickListener(this);
            circleMenuViews.add(imageView);
        }
        findViewById(R.id.circle_menu_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open button cancels a pending message 27, then toggles the slide-out state.
                handler.removeMessages(27);
                if (!circleMenuOpened) {
                    expandCircleMenu();
                } else {
                    collapseCircleMenu();
                }

            }
        });
        mIvBlowerH.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIvBlowerH.setScaleX(pressedScale);
                        mIvBlowerH.setScaleY(pressedScale);
                        break;
                    case MotionEvent.ACTION_UP:
                        mIvBlowerH.setScaleX(normalScale);
                        mIvBlowerH.setScaleY(normalScale);
                        break;
                }
                return false;
            }
        });
        mIvBlowerH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                presenter.setBlowerHigh();
                handler.removeMessages(27);
                handler.sendEmptyMessageDelayed(27, 1500);
            }
        });
        mIvBlowerM.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIvBlowerM.setScaleX(pressedScale);
                        mIvBlowerM.setScaleY(pressedScale);
                        break;
                    case MotionEvent.ACTION_UP:
                        mIvBlowerM.setScaleX(normalScale);
                        mIvBlowerM.setScaleY(normalScale);
                        break;
                }
                return false;
            }
        });
        mIvBlowerM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.setBlowerMid();
                handler.removeMessages(27);
                handler.sendEmptyMessageDelayed(27, 1500);
            }
        });
        mIvBlowerL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIvBlowerL.setScaleX(pressedScale);
                        mIvBlowerL.setScaleY(pressedScale);
                        break;
                    case MotionEvent.ACTION_UP:
                        mIvBlowerL.setScaleX(normalScale);
                        mIvBlowerL.setScaleY(normalScale);
                        break;
                }
                return false;
            }
        });
        mIvBlowerL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                presenter.setBlowerLow();
                handler.removeMessages(27);
                handler.sendEmptyMessageDelayed(27, 1500);
            }
        });
    }

    /**
     * Listens for connectivity broadcasts for the life of the activity; onDestroy unregisters the
     * receiver.
     */
    private void registerNetReceiver() {
        netReceiver = new NetBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, filter);
    }

    private void addLayoutListener() {
        mIvBack.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Places the two tip arrows so that their right and bottom edges sit 5 dp outside the edges of
     * the button they point at. For example, on a 1080 px wide screen, with a button at x = 900
     * that is 120 px wide and 5 dp = 15 px, the right margin is 1080 − 900 − 120 − 15 = 45 px.
     */
    private void adjustTipsLayout() {
        mRelTips.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams manCtrlParams = (RelativeLayout.LayoutParams) mImgManctrlTips.getLayoutParams();
        int[] position = new int[2];
        mImgManctrl.getLocationOnScreen(position);
        int space = CommonUtils.dpToPx(5f);
        manCtrlParams.rightMargin = App.getScreenWidth() - position[0] - mImgManctrl.getWidth() - space;
        manCtrlParams.bottomMargin = App.getScreenHeight() - position[1] - mImgManctrl.getHeight() - space;
        mImgManctrlTips.setLayoutParams(manCtrlParams);

        // position is reused here and now holds the blower open button's location.
        mIvCircleMenuOpen.getLocationOnScreen(position);
        RelativeLayout.LayoutParams blowerTipsParams = (RelativeLayout.LayoutParams) mImgBlowerTips.getLayoutParams();
        blowerTipsParams.rightMargin = App.getScreenWidth() - position[0] - mIvCircleMenuOpen.getWidth() - space;
        blowerTipsParams.bottomMargin = App.getScreenHeight() - position[1] - mIvCircleMenuOpen.getHeight() - space;
        mImgBlowerTips.setLayoutParams(blowerTipsParams);

        RelativeLayout.LayoutParams knowTipsParams = (RelativeLayout.LayoutParams) mTvBlowerTips.getLayoutParams();
        // The bottom of the blower tip text is placed 9 dp below the open button's vertical
        // centre.
        knowTipsParams.bottomMargin = App.getScreenHeight() - position[1] - mIvCircleMenuOpen.getHeight() / 2 - CommonUtils.dpToPx(9f);
        mTvBlowerTips.setLayoutParams(knowTipsParams);
    }

    private void initSquareMeterText() {
        // Builds "m2" with the "2" at half size and raised, so the label reads as square metres.
        SpannableString spanString = new SpannableString("m2");
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.5f);
        SuperscriptSpan superscriptSpan = new SuperscriptSpan();
        spanString.setSpan(relativeSizeSpan, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(superscriptSpan, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvSquareMeter.setText(spanString);
    }

    @Override
    public void createPresenter() {
        presenter = new DevicePresenter2(this);
    }

    @OnClick({R.id.title_bar_iv_back, R.id.title_bar_iv_add, R.id.tv_clean_area, R.id.tv_clean_time,
            R.id.tv_battery_capacity, R.id.iv_capture_pic, R.id.iv_switch_half_full_sreen, R.id.lin_video_play,
            R.id.lin_play_control, R.id.iv_play_back, R.id.lin_clean_control, R.id.lin_charge_control,
            R.id.sur_play_video, R.id.map_view, R.id.iv_photo, R.id.rel_map_view, R.id.iv_capture_video,
            R.id.circle_menu_open, R.id.circle_menu_model, R.id.circle_menu_modem, R.id.circle_menu_modeh,
            R.id.iv_fix_point_clean, R.id.iv_manctrol, R.id.rel_app_use_tips, R.id.tv_know_tips})
    public void onViewClicked(View view) {
        // Single click dispatcher bound by ButterKnife to all the listed ids. Most cases check
        // playStatus or robotStatus before acting.
        switch (view.getId()) {
            case R.id.title_bar_iv_back:
                closeActivity();
                break;
            case R.id.title_bar_iv_add:
                Intent intent = new Intent(this, DetailSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.sur_play_video:
                // Tapping the video goes from half screen to full screen, or from small screen
                // back to half screen. The error popup is rebuilt there because its offset depends
                // on playStatus.
                if (playStatus == RobotDetailStatusBean.HALF_SCREEN_PLAY) {
                    userToggledScreen = true;
                    enterFullScreen();
                    mIvSwitchHalfFullSreen.setImageResource(R.mipmap.ic_play_half_screen);
                    applyScreenMode();
                } else if (playStatus == RobotDetailStatusBean.SMALL_SCREEN_PLAY) {
                    switchToHalfScreenPlay();
                    if (abnormalPopup != null && abnormalPopup.isShowing())
                        showErrorPopup(errorList);
                }
                break;
            case R.id.iv_play_back:
                onBackPressed();
                break;
            case R.id.lin_clean_control:
                // The button shows a spinner, and message 22 restores it after 3 s. While
                // cleaning, the tap pauses; otherwise it starts cleaning, except in UPPER_CHARGE
                // or DOWN_CHARGE, where nothing is sent and only the spinner appears.
                disableCleanControl();
                handler.sendEmptyMessageDelayed(22, controlDelayMs);
                if (robotStatus == ZIGZAG_CLEAN || robotStatus == EDGE_CLEAN || robotStatus == SPIRAL_CLEAN
                        || robotStatus == KEYBOARD) {
                    presenter.pauseCleaning();
                } else if (robotStatus != UPPER_CHARGE && robotStatus != DOWN_CHARGE) {
                    presenter.startCleaning();
                }

                break;
            case R.id.lin_charge_control:
                disableChargeControl();
                handler.sendEmptyMessageDelayed(23, controlDelayMs);
                // Outside UPPER_CHARGE and DOWN_CHARGE the tap sends the charge command; inside
                // them it sends the stop command. Message 23 restores the button after 3 s.
                if (robotStatus != UPPER_CHARGE && robotStatus != DOWN_CHARGE) {
                    presenter.startCharging();
                } else{
                    presenter.stopCharging();
                }

                break;
            case R.id.lin_play_control:
                if (playStatus == RobotDetailStatusBean.NO_PLAY) {
                    switchToHalfScreenPlay();
                    Logger.d("xxxxxx cur play url = " + currentPlayUrl);
                    needPlay = true;
                    // Without a URL, the missing parameters are requested, and playback starts
                    // later when showStreamParams reaches dealStartPlay with needPlay true. With a
                    // URL, the mobile-data warning is re-armed and playback starts now.
                    if (TextUtils.isEmpty(currentPlayUrl)) {
                        presenter.queryStreamParams();
                        if (TextUtils.isEmpty(cachedRobotIp) || TextUtils.isEmpty(cachedStreamKey)) {
                            presenter.queryNetInfo();
                        }
                    } else {
                        flowWarningShown = false;
                        startPlayOrConfirm();
                    }
                } else if (playStatus == RobotDetailStatusBean.HALF_SCREEN_PLAY) {
                    // Stopping from half screen returns to the map layout, and stopping from small
                    // screen just hides the floating window. Both stop recording and playback and
                    // clear the URLs.
                    needPlay = false;
                    switchToNoPlayMode();
                } else if (playStatus == RobotDetailStatusBean.SMALL_SCREEN_PLAY) {
                    needPlay = false;
                    switchToSmallScreenStop();
                }
                if (abnormalPopup != null && abnormalPopup.isShowing())
                    showErrorPopup(errorList);
                break;
            case R.id.iv_switch_half_full_sreen:
                // The manual flag keeps the orientation sensor from undoing the switch until the
                // phone is turned to match.
                userToggledScreen = true;
                if (playStatus == RobotDetailStatusBean.HALF_SCREEN_PLAY) {
                    enterFullScreen();
                    mIvSwitchHalfFullSreen.setImageResource(R.mipmap.ic_play_half_screen);
                } else if (playStatus == RobotDetailStatusBean.FULL_SCREEN_PLAY) {
                    exitFullScreen();
                    mIvSwitchHalfFullSreen.setImageResource(R.mipmap.ic_play_full_screen);
                }
                applyScreenMode();
                break;
            case R.id.iv_capture_pic:
                // The capture type is saved before asking for storage permission so
                // onRequestPermissionsResult can resume the capture; code 2 identifies this
                // request.
                pendingCaptureType = 1;
                if (!PermissionUtils.hasStoragePermission(activity)) {
                    PermissionUtils.requestStoragePermission(activity, 2);
                } else {
                    pendingCaptureType = 0;
                    capturePic();
                }
                break;
            case R.id.iv_capture_video:
                pendingCaptureType = 2;
                if (!PermissionUtils.hasStoragePermission(activity)) {
                    PermissionUtils.requestStoragePermission(activity, 2);
                } else {
                    pendingCaptureType = 0;
                    captureVideo();
                }
                break;
            case R.id.iv_fix_point_clean:
                if (deviceBean == null)
                    return;
                // An empty module version is allowed to run fixed-point cleaning. Otherwise,
                // versions that sort below minFirmwareVersion get the update notice instead of the
                // confirm dialog.
                String moduleVersion = deviceBean.cloudDevice.moduleVersion;
                if (TextUtils.isEmpty(moduleVersion)) {
                    showFixPointCleanDialog();
                } else if (moduleVersion.compareTo(minFirmwareVersion) >= 0) {
                    showFixPointCleanDialog();
                } else {
                    showForceUpdateDialog();
                }
                break;
            case R.id.rel_app_use_tips:
                // The first tap swaps the manual-control tip for the blower tip. A second tap,
                // once the last tip is up, hides the overlay and stores that it has been seen.
                if (mImgManctrlTips.getVisibility() == View.VISIBLE) {
                    mImgManctrlTips.setVisibility(View.GONE);
                    mTvManctrlTips.setVisibility(View.GONE);
                    mImgBlowerTips.setVisibility(View.VISIBLE);
                    mTvBlowerTips.setVisibility(View.VISIBLE);
                    mTvKnowTips.setVisibility(View.VISIBLE);
                } else if (mTvKnowTips.getVisibility() == View.VISIBLE) {
                    Prefs.setTipsDetailPage(false);
                    mRelTips.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_know_tips:
                Prefs.setTipsDetailPage(false);
                mRelTips.setVisibility(View.GONE);
                break;
            case R.id.iv_manctrol:
                // Refused while the robot is in CLEAN_ERROR. Otherwise the request is sent with
                // two 5 s timers: message 35 hides the pending indicator and message 30 reports an
                // error state. ManCtrlActivity itself opens from showRobotStatus once IS_MANUAL is
                // reported.
                if (robotStatus == CLEAN_ERROR) {
                    showToast(resources.getString(R.string.error_manctrl_open));
                    return;
                }
                handler.sendEmptyMessageDelayed(35, 5000);
                manCtrlOpenPending = true;
                handler.sendEmptyMessageDelayed(30, 5000);
                presenter.startManualControl();
                break;
            case R.id.iv_photo:
            case R.id.rel_map_view:
                // Tapping the map while video is in half screen moves the video into the small
                // floating window.
                if (playStatus == RobotDetailStatusBean.HALF_SCREEN_PLAY) {
                    switchToMapOnlyPlay();
                }
                if (abnormalPopup != null && abnormalPopup.isShowing())
                    showErrorPopup(errorList);
                break;
        }
    }

    /**
     * Toggles recording. While playing, it starts a recording if none is running or stops the
     * running one; when not playing, it only stops a running recording. Starting also begins the
     * blinking dot (message 38) and the 1 s duration timer (message 21).
     */
    private void captureVideo() {
        String captureDirectory = getCaptureDirectory();
        Logger.d("capture video path = " + captureDirectory);
        boolean isRec = player.isRecording();
        if (player.isPlaying()) {
            if (isRec) {
                stopRecording(captureDirectory);
            } else {
                handler.sendEmptyMessage(38);
                player.startRecording(captureDirectory);
                mLinRec.setVisibility(View.VISIBLE);
                mLinRecSmall.setVisibility(View.VISIBLE);
                mIvCaptureVideo.setBackgroundResource(R.drawable.btn_man_ctrl_stop_record_selector);
                recordStartTime = System.currentTimeMillis();
                handler.sendEmptyMessage(21);
            }
        } else {
            if (isRec) {
                stopRecording(captureDirectory);
            }
        }
    }

    /**
     * Saves a frame named after the current time as .jpg in the capture folder. Message 15, half a
     * second later, shows the preview and hands the file to the media scanner. Nothing happens
     * when the player is not playing, and a save error shows a toast.
     */
    private void capturePic() {
        String captureDirectory = getCaptureDirectory();
        String str = captureDirectory + TimeUtils.formatDigitTime(System.currentTimeMillis()) + ".jpg";
        Logger.d("capture pic path = " + str);
        if (player.isPlaying()) {
            try {
                player.saveImage(str);
                Message message = handler.obtainMessage(15, str);
                handler.sendMessageDelayed(message, 500);
            } catch (Exception e) {
                showToast(resources.getString(R.string.capture_pic_save_failure));
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits the screen by layout weight between map and video: the video row gets
     * getVideoPortableHeightWeight and the map the rest of 4.7. Message 17 resizes the surface 50
     * ms later, and message 12 redraws the map after 100 ms.
     */
    private void switchToHalfScreenPlay() {
        mLinCleanInfo.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLinMapDisplay.getLayoutParams();
        layoutParams.weight = getMapWeight();
        mLinMapDisplay.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams) mLinVideoPlay.getLayoutParams();
        layParams.weight = getVideoPortableHeightWeight();
        mLinVideoPlay.setLayoutParams(layParams);
        mLinVideoPlay.setVisibility(View.VISIBLE);
        playStatus = RobotDetailStatusBean.HALF_SCREEN_PLAY;
        mTvVideoControl.setText(R.string.close_video);
        mIvPlayStatus.setBackground(resources.getDrawable(R.drawable.btn_play_stop_selector));
        mIvScaleMap.setVisibility(View.INVISIBLE);
        handler.sendEmptyMessageDelayed(17, 50);
        handler.sendEmptyMessageDelayed(12, 100);
        mRelVideoViewCopy.setVisibility(View.VISIBLE);

    }

    private void setFixPointProgress(boolean b) {
        // true swaps the fixed-point icon for a spinner, and false restores the icon.
        if (b) {
            mImgFixPointClean.setVisibility(View.GONE);
            mProFixPointClean.setVisibility(View.VISIBLE);
        } else {
            mImgFixPointClean.setVisibility(View.VISIBLE);
            mProFixPointClean.setVisibility(View.GONE);
        }
    }

    private void showForceUpdateDialog() {
        // Only one confirmDialog exists at a time, so a visible one is dismissed before its
        // replacement is built. This notice has only an OK button.
        if (confirmDialog != null && confirmDialog.isShowing())
            confirmDialog.dismiss();
        confirmDialog = new CustomDialog(this);
        confirmDialog.showMessageColor(resources.getString(R.string.device_force_update), 3);
        confirmDialog.setMessageTextSize(8);
        confirmDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void showFixPointCleanDialog() {
        // The OK button sends the fixed-point clean command; cancel just closes the dialog.
        if (confirmDialog != null && confirmDialog.isShowing())
            confirmDialog.dismiss();
        confirmDialog = new CustomDialog(this);
        confirmDialog.showMessageColor(resources.getString(R.string.fix_point_clean_message), 3);
        confirmDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.startFixedPointClean();
                dialog.dismiss();
            }
        });
        confirmDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void startManCtrlActivity() {
        // The extras tell ManCtrlActivity the stream source, whether video is on and the clean
        // mode. Its result returns to onActivityResult under activityResultCode.
        Intent intent = new Intent(this, ManCtrlActivity.class);
        intent.putExtra(IntentKeys.isRtsp, (videoSourceType != 1));
        intent.putExtra(IntentKeys.needPlay, needPlay);
        intent.putExtra(IntentKeys.cleanMode, cleanMode);
        startActivityForResult(intent, activityResultCode);
    }

    private void expandCircleMenu() {
        // Slides each blower button left while fading it in. Button i travels (i + 1) × 40 dp + 14
        // dp, so at 3 px per dp the buttons end 162, 282 and 402 px left of their start.
        // AnimatorSet.setDuration(300) sets the length of both child animations.
        for (int i = 0; i < circleMenuIds.length; i++) {
            AnimatorSet animatorSet = new AnimatorSet();
            // horizontal offset of the menu item
            int dp = (i + 1) * CommonUtils.dpToPx(40) + CommonUtils.dpToPx(14f);
            double sinX = (-dp) * 1;
            LogUtils.getInstance().log("xxxxxxxxx  Math.sin(degressCircleMenu[i]) * PublicFunction.dipToPx(dp)= " + sinX);
            animatorSet.playTogether(ObjectAnimator.ofFloat(circleMenuViews.get(i), "translationX", 0, (float) (sinX)),
                    ObjectAnimator.ofFloat(circleMenuViews.get(i), "alpha", 0f, 1f).setDuration(2000));
            animatorSet.setDuration(300).setStartDelay(0);
            animatorSet.start();
        }
        circleMenuOpened = true;
    }

    private void collapseCircleMenu() {
        // Reverses expandCircleMenu, sliding the buttons back to translationX 0 while fading them
        // out. The flag flips at once, before the animation ends.
        for (int i = 0; i < circleMenuIds.length; i++) {
            AnimatorSet animatorSet = new AnimatorSet();
            // horizontal offset of the menu item
            int dp = (i + 1) * CommonUtils.dpToPx(40) + CommonUtils.dpToPx(14f);
            double sinX = (-dp) * 1;
            animatorSet.playTogether(ObjectAnimator.ofFloat(circleMenuViews.get(i), "translationX", (float) (sinX), 0),
                    ObjectAnimator.ofFloat(circleMenuViews.get(i), "alpha", 1f, 0f).setDuration(2000));
            animatorSet.setDuration(300).setStartDelay(0);
            animatorSet.start();
        }
        circleMenuOpened = false;
    }

    /**
     * Stops the current player and builds a fresh one for currentPlayUrl, so every start begins
     * from a new player. changePlayUrl is used instead when only the source type changes during
     * play.
     */
    private synchronized void startPlayer() {
        Logger.d("xxxxxxxxxxxxxxxxxxxxxx tartPlay play url = " + currentPlayUrl);

        player.stop();
        player = new DaniuPlayer(this, mSurfaceView);
        player.setUrl(currentPlayUrl);
        player.prepare();
        player.play();
    }

    private void stopRecording(String captureDirectory) {
        // Stops the blinking dot and the duration timer, and shows the save path only when the
        // player reports a successful stop. The broadcast asks the media scanner to scan the
        // capture folder.
        handler.removeMessages(38);
        if (player.stopRecording()) {
            showToast(resources.getString(R.string.save_rec_to_path) + captureDirectory);
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + captureDirectory)));
        mIvCaptureVideo.setBackgroundResource(R.drawable.btn_man_ctrl_start_record_selector);
        mLinRec.setVisibility(View.GONE);
        mLinRecSmall.setVisibility(View.GONE);
        handler.removeMessages(21);
    }

    /**
     * Returns to the map layout: map weight 4, with clean info and blower controls shown again. It
     * stops recording before stopping the player, clears the URLs so a later start fetches new
     * parameters, and redraws the map after 100 ms.
     */
    private void switchToNoPlayMode() {
        mLinCleanInfo.setVisibility(View.VISIBLE);
        if (AppConfig.supportManualControl) {
            mFrmBlowerControl.setVisibility(View.VISIBLE);
        } else {
            mFrmBlowerControl.setVisibility(View.GONE);
        }
        mLinVideoPlay.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLinMapDisplay.getLayoutParams();
        layoutParams.weight = 4;
        mLinMapDisplay.setLayoutParams(layoutParams);
        playStatus = RobotDetailStatusBean.NO_PLAY;
        mTvVideoControl.setText(R.string.open_video);
        mIvPlayStatus.setBackground(resources.getDrawable(R.drawable.btn_play_selector));
        mIvScaleMap.setVisibility(View.INVISIBLE);
        handler.sendEmptyMessageDelayed(12, 100);
        if (player.isRecording()) {
            stopRecording(getCaptureDirectory());
        }
        mRelVideoViewCopy.setVisibility(View.GONE);
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        needPlay = false;
        clearPlayUrls();

    }

    /**
     * Hides the video row and gives the map full weight, but keeps the player running. Message 17
     * then shrinks the surface container to the floating window.
     */
    private void switchToMapOnlyPlay() {
        mLinCleanInfo.setVisibility(View.VISIBLE);
        if (AppConfig.supportManualControl) {
            mFrmBlowerControl.setVisibility(View.VISIBLE);
        } else {
            mFrmBlowerControl.setVisibility(View.GONE);
        }

        mLinVideoPlay.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLinMapDisplay.getLayoutParams();
        layoutParams.weight = 4;
        mLinMapDisplay.setLayoutParams(layoutParams);
        playStatus = RobotDetailStatusBean.SMALL_SCREEN_PLAY;
        mTvVideoControl.setText(R.string.close_video);
        mIvPlayStatus.setBackground(resources.getDrawable(R.drawable.btn_play_stop_selector));
        mIvScaleMap.setVisibility(View.INVISIBLE);
        handler.sendEmptyMessageDelayed(17, 50);
        handler.sendEmptyMessageDelayed(12, 100);
    }

    /**
     * Stops video from the small-window state without touching the map weights, which
     * switchToMapOnlyPlay has already set to 4.
     */
    private void switchToSmallScreenStop() {
        mLinCleanInfo.setVisibility(View.VISIBLE);
        if (AppConfig.supportManualControl) {
            mFrmBlowerControl.setVisibility(View.VISIBLE);
        } else {
            mFrmBlowerControl.setVisibility(View.GONE);
        }
        playStatus = RobotDetailStatusBean.NO_PLAY;
        mTvVideoControl.setText(R.string.open_video);
        mIvPlayStatus.setBackground(resources.getDrawable(R.drawable.btn_play_selector));
        mLinVideoPlay.setVisibility(View.GONE);
        mRelVideoViewCopy.setVisibility(View.GONE);
        if (player.isRecording()) {
            stopRecording(getCaptureDirectory());
        }
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        needPlay = false;
        clearPlayUrls();
    }

    private float getVideoPortableHeightWeight() {
        // Weight of the half-screen video row. The first part uses integer division: a 1080 px
        // wide screen gives 1080 × 480 / 640 = 810, and 810 × 4.7 = 3807. With a 1920 px tall
        // screen, 105 px for 35 dp and a 75 px status bar, the divisor is 1740 × 4.7000003 / 5.4 ≈
        // 1514.4, so the weight is about 2.51.
        float videoHeightWeight = App.getScreenWidth() * 480 / 640 * 4.7f / ((App.getScreenHeight() - CommonUtils.dpToPx(35f) - StatusBarTinter.getStatusBarHeight(activity)) * 4.7000003f / 5.4f);
        Logger.d("getVideoPortableHeightWeight = " + videoHeightWeight);
        return videoHeightWeight;
    }

    private float getMapWeight() {
        // The map row gets what the video leaves of 4.7; with the example above that is 4.7 − 2.51
        // ≈ 2.19.
        float mapWeight = 4.7f - getVideoPortableHeightWeight();
        return mapWeight;
    }

    @Override
    public void showMap(String s) {
        // Parsing runs on TaskExecutor, and MapGridLoader posts the grid back as message 10.
        TaskExecutor.getInstance().execute(new MapGridLoader(s));
    }

    @Override
    public void showErrorCodes(String msg) {
        // Error codes arrive as a semicolon-separated list. An empty string or "-1" clears the
        // list and hides the popup, and a string equal to the last one is ignored. Otherwise each
        // code maps through getErrorText, unknown codes and repeated texts are dropped, and
        // message 36 shows the result.
        LogUtils.getInstance().log("xxxxxxxxxxxxxxxxxxx errorMsg =" + msg);
        if (!AppConfig.showErrorInfo) return;
        if (TextUtils.isEmpty(msg) || msg.equals("-1")) {
            lastErrorMsg = msg;
            errorList.clear();
            dismissErrorPopup();
        } else {
            if (msg.equals(lastErrorMsg))
                return;
            lastErrorMsg = msg;
            try {
                // For example, "1;2;7" gives two texts, because codes 1 and 2 share one. A
                // non-numeric code makes Integer.valueOf throw, the catch drops the whole report,
                // and because lastErrorMsg is already set the same string is not processed again.
                String[] errorArray = msg.split(";");
                List<String> errors = new ArrayList<>();
                for (int i = 0; i < errorArray.length; i++) {
                    String errorText = getErrorText(Integer.valueOf(errorArray[i]));
                    if (!TextUtils.isEmpty(errorText) && !errors.contains(errorText))
                        errors.add(errorText);
                }
                Message message = new Message();
                message.what = 36;
                message.obj = errors;
                int delay = 0;
                // When the report lands within 2 ms of the last onResume time, the popup waits 500
                // ms.
                if (System.currentTimeMillis() - lastPauseTime <= 2) {
                    delay = 500;
                }
                handler.sendMessageDelayed(message, delay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showErrorPopup(List<String> errors) {
        // The current popup is dismissed first on every call, and nothing new is shown for a null
        // or empty list. The new popup takes neither touches nor focus, so the screen beneath it
        // still responds.
        dismissErrorPopup();
        if (errors == null)
            return;
        if (errors != null && errors.size() == 0)
            return;
        abnormalPopup = new AbnormalPopup(activity);
        abnormalPopup.setTouchable(false);
        abnormalPopup.setOutsideTouchable(false);
        abnormalPopup.setFocusable(false);
        abnormalPopup.setItems(errors);
        // In SMALL_SCREEN_PLAY the popup is pushed down by the floating video's height.
        if (playStatus == RobotDetailStatusBean.SMALL_SCREEN_PLAY)
            abnormalPopup.showAt(mViewForAbnormalPop, 0, videoHeightPx);
        else
            abnormalPopup.show(mViewForAbnormalPop);
    }

    private void dismissErrorPopup() {
        if (abnormalPopup != null)
            abnormalPopup.dismiss();
    }

    // Maps a robot error code to its message text; unknown codes give an empty string.
    private String getErrorText(int errorCode) {
        String s = "";
        // Codes 1 and 2 share a text, as do codes 5 and 6, which is why showErrorCodes removes
        // duplicate texts.
        switch (errorCode) {
            case 0:
                s = resources.getString(R.string.blower_error);
                break;
            case 1:
                s = resources.getString(R.string.wheel_stuck);
                break;
            case 2:
                s = resources.getString(R.string.wheel_stuck);
                break;
            case 3:
                s = resources.getString(R.string.side_brush_stuck);
                break;
            case 4:
                s = resources.getString(R.string.main_brush_stuck);
                break;
            case 5:
                s = resources.getString(R.string.bumper_stuck);
                break;
            case 6:
                s = resources.getString(R.string.bumper_stuck);
                break;
            case 7:
                s = resources.getString(R.string.dustbin_missing);
                break;
            case 8:
                s = resources.getString(R.string.dustbin_full);
                break;
            case 9:
                s = resources.getString(R.string.wheel_off_ground);
                break;
            case 100:
                s = resources.getString(R.string.caster_wheel_stuck);
                break;
            case 113:
                s = resources.getString(R.string.can_not_find_dock);
                break;
            default:
                break;
        }
        return s;
    }

    @Override
    public void showRobotStatus(int status) {
        // Every report cancels the 5 s timeout (message 31) and updates the stored status, but the
        // controls are repainted only when the status differs from lastRobotStatus. Each repaint
        // starts from a common reset (battery icon hidden, fixed-point spinner off, loading
        // hidden), and then one branch sets button texts, icons and enabled states.
        robotStatus = status;
        robotStatusCode = status;
        handler.removeMessages(31);
        LogUtils.getInstance().log("updateRobotStatus status=" + status);
        if (robotStatus == lastRobotStatus)
            return;
        lastRobotStatus = status;

        mIvBatteryStatus.setVisibility(View.INVISIBLE);

        mapCleaningMode = false;
        setFixPointProgress(false);

        mImgFixPointClean.setEnabled(true);

        hideLoading();
        hidePendingLoading();

        // Cleaning statuses turn the clean button into a pause button. Message 22 is removed
        // because setCleanControlEnabled below already restores the button.
        if (robotStatus == ZIGZAG_CLEAN || robotStatus == EDGE_CLEAN || robotStatus == SPIRAL_CLEAN
                || robotStatus == KEYBOARD) {
            mTvCleanControl.setText(R.string.pause_clean);
            mTvChargeControl.setText(R.string.start_charge);
            handler.removeMessages(22);
            linCleanControl.setEnabled(true);
            linChargeControl.setEnabled(true);
            mIvCleanControl.setBackground(resources.getDrawable(R.drawable.btn_control_pause_selector));
            mIvChargeControl.setBackground(resources.getDrawable(R.drawable.btn_charge_selector));
            batteryLevelIndex = batteryCapacity / 20;
            setCleanControlEnabled(true);
        } else if (robotStatus == UPPER_CHARGE || robotStatus == DOWN_CHARGE) {
            mTvChargeControl.setText(R.string.pause_clean);
            mTvCleanControl.setText(R.string.start_clean);
            handler.removeMessages(23);
            mIvCleanControl.setBackground(resources.getDrawable(R.drawable.btn_clean_selector));
            linCleanControl.setEnabled(false);
            linChargeControl.setEnabled(true);
            mIvChargeControl.setBackground(resources.getDrawable(R.drawable.btn_control_pause_selector));
            setChargeControlEnabled(true);
            batteryLevelIndex = batteryCapacity / 20;
        } else if (robotStatus == CHARGE_PAUSE) {
            mTvCleanControl.setText(R.string.start_clean);
            mTvChargeControl.setText(R.string.start_charge);
            handler.removeMessages(23);
            linCleanControl.setEnabled(true);
            linChargeControl.setEnabled(true);
            mIvCleanControl.setBackground(resources.getDrawable(R.drawable.btn_clean_selector));
            mIvChargeControl.setBackground(resources.getDrawable(R.drawable.btn_charge_selector));
            setChargeControlEnabled(true);
            batteryLevelIndex = batteryCapacity / 20;
        } else if (robotStatus == CHARGE_ING) {
            mImgFixPointClean.setEnabled(false);
            mIvBatteryStatus.setVisibility(View.VISIBLE);
            mTvCleanControl.setText(R.string.start_clean);
            mTvChargeControl.setText(R.string.start_charge);
            handler.removeMessages(23);
            linCleanControl.setEnabled(true);
            mIvCleanControl.setBackground(resources.getDrawable(R.drawable.btn_clean_selector));
            mIvChargeControl.setBackground(resources.getDrawable(R.drawable.btn_charge_selector));
            setChargeControlEnabled(false);
        } else if (robotStatus == LINE_CHARGE_ING) {
            mImgFixPointClean.setEnabled(false);
            mIvBatteryStatus.setVisibility(View.VISIBLE);
            mTvCleanControl.setText(R.string.start_clean);
            mTvChargeControl.setText(R.string.start_charge);
            handler.removeMessages(23);
            linCleanControl.setEnabled(true);
            mIvCleanControl.setBackground(resources.getDrawable(R.drawable.btn_clean_selector));
            mIvChargeControl.setBackground(resources.getDrawable(R.drawable.btn_charge_selector));
            setChargeControlEnabled(false);
            setCleanControlEnabled(false);
        } else if (robotStatus == IS_MANUAL && AppConfig.supportManualControl) {
            mIvBatteryStatus.setVisibility(View.GONE);
            handler.removeMessages(23);
            mapCleaningMode = true;
            mIvScaleMap.setImageResource(R.mipmap.ic_clean_map);
            handler.removeMessages(35);
            hidePendingLoading();
            if (!activityStopped)
                startManCtrlActivity();
        } else if (robotStatus == FIX_POINT_CLEANING) {
            setFixPointProgress(true);
            refreshIdleControls();
        } else {
            refreshIdleControls();
        }
    }

    /**
     * Idle state: both buttons show their start texts and icons and are enabled, and their pending
     * restore messages are dropped.
     */
    private void refreshIdleControls() {
        mTvCleanControl.setText(R.string.start_clean);
        mTvChargeControl.setText(R.string.start_charge);
        linCleanControl.setEnabled(true);
        linChargeControl.setEnabled(true);
        setChargeControlEnabled(true);
        handler.removeMessages(23);
        handler.removeMessages(22);
        mIvCleanControl.setBackground(resources.getDrawable(R.drawable.btn_clean_selector));
        mIvChargeControl.setBackground(resources.getDrawable(R.drawable.btn_charge_selector));
        batteryLevelIndex = batteryCapacity / 20;
        setCleanControlEnabled(true);
    }

    @NonNull
    private String getCaptureDirectory() {
        String captureDirectory = StoragePaths.getDcimDir() + "/trifopic/";
        try {
            File dir = new File(captureDirectory);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return captureDirectory;
    }

    private void enterFullScreen() {
        // Hides the status bar, marks FULL_SCREEN_PLAY, cancels a pending message 32 that would
        // relay the map out, and removes the error popup. exitFullScreen queries errors again when
        // robotStatus is CLEAN_ERROR.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarTinter.create(activity).setStatusBarColor2(resources.getColor(R.color.base_color)).setNoTopPadding(true).apply();
        playStatus = RobotDetailStatusBean.FULL_SCREEN_PLAY;
        handler.removeMessages(32);
        fullScreenFlag = true;
        dismissErrorPopup();
    }

    private void exitFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarTinter.create(activity).setStatusBarColor2(resources.getColor(R.color.base_color)).setNoTopPadding(false).apply();
        playStatus = RobotDetailStatusBean.HALF_SCREEN_PLAY;
        fullScreenFlag = false;
        if (robotStatus == CLEAN_ERROR) {
            presenter.queryErrors();
        }
    }

    /**
     * Applies fullScreenFlag to the whole screen: landscape with only the video and the back
     * arrow, or portrait with the action bar, map and controls. A playing player gets buffer size
     * 2 in full screen and 1 otherwise. The surface is resized after 50 ms and the map redrawn
     * after 100 ms.
     */
    public synchronized void applyScreenMode() {
        if (fullScreenFlag) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (fullScreenFlag) {
            mLineCleanControl.setVisibility(View.GONE);
            actionBarLayout.setVisibility(View.GONE);
            mLinCleanInfo.setVisibility(View.GONE);
            mFrmBlowerControl.setVisibility(View.GONE);
            mLinMapDisplay.setVisibility(View.GONE);
            mLinControl.setVisibility(View.GONE);
            mMapView.setVisibility(View.GONE);
            mIvSwitchHalfFullSreen.setVisibility(View.INVISIBLE);
            mIvSwitchHalfFullSreen.setClickable(false);
            mIvPlayBack.setVisibility(View.VISIBLE);
        } else {
            mLineCleanControl.setVisibility(View.VISIBLE);
            actionBarLayout.setVisibility(View.VISIBLE);
            // In portrait the clean-info panel is hidden here, because this branch lays out
            // half-screen video; switchToNoPlayMode shows the panel again when video stops.
            mLinCleanInfo.setVisibility(View.GONE);
            if (AppConfig.supportManualControl) {
                mFrmBlowerControl.setVisibility(View.VISIBLE);
            } else {
                mFrmBlowerControl.setVisibility(View.GONE);
            }
            mLinMapDisplay.setVisibility(View.VISIBLE);
            mLinControl.setVisibility(View.VISIBLE);
            mMapView.setVisibility(View.INVISIBLE);
            mIvSwitchHalfFullSreen.setVisibility(View.VISIBLE);
            mIvSwitchHalfFullSreen.setImageResource(R.mipmap.ic_play_full_screen);
            mIvSwitchHalfFullSreen.setClickable(true);
            mIvPlayBack.setVisibility(View.GONE);
        }
        if (player != null && player.isPlaying()) {
            player.setBufferSize(fullScreenFlag ? 2 : 1);
        }
        handler.sendEmptyMessageDelayed(17, 50);
        mIvScaleMap.setVisibility(View.INVISIBLE);
        handler.sendEmptyMessageDelayed(12, 100);
    }


    /**
     * Sizes the video surface for the current state. In full screen it is screen width × 640 / 480
     * wide and screen width tall, so 1080 gives 1440 × 1080. In half screen it is screen width by
     * the video row height. A zero size leaves everything unchanged.
     */
    public void refreshVideoSurface() {
        int screenWidth;
        int screenHeight;
        int surFaceWidth = 0;
        int surFaceHeight = 0;
        if (fullScreenFlag) {
            screenWidth = App.getScreenWidth() * 640 / 480;
        } else {
            screenWidth = App.getScreenWidth();
        }
        if (fullScreenFlag) {
            screenHeight = App.getScreenWidth();
        } else {
            screenHeight = mLinVideoPlay.getHeight();
        }
        if (screenWidth == 0 || screenHeight == 0) {
            return;
        }
        float scale = 0;
        scale = Math.max(640 / (float) screenWidth, 480 / (float) screenHeight);
        surFaceWidth = (int) Math.ceil(640 / scale);
        surFaceHeight = (int) Math.ceil(480 / scale);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mRelVideoViewCopy.getLayoutParams();
        RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        // SMALL_SCREEN_PLAY uses the fixed 160 × 120 dp window aligned right, and the Z values
        // raise the video container above the map views.
        if (playStatus == RobotDetailStatusBean.SMALL_SCREEN_PLAY) {
            linearParams.width = videoWidthPx;
            linearParams.height = videoHeightPx;
            mRelVideoViewCopy.setLayoutParams(linearParams);
            linearParams1.width = videoWidthPx;
            linearParams1.height = videoHeightPx;
            linearParams1.removeRule(RelativeLayout.CENTER_IN_PARENT);
            linearParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mLinMapDisplay.setZ(-1);
            mRelMapView.setZ(-1);
            mRelVideoViewCopy.setZ(10);
            mLinVideoPlay.setZ(100);
        }
        else {
            linearParams.width = mLinVideoPlay.getWidth();
            linearParams.height = mLinVideoPlay.getHeight();
            mRelVideoViewCopy.setLayoutParams(linearParams);
            linearParams1.width = screenWidth;
            linearParams1.height = screenHeight;
            linearParams1.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            linearParams1.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            linearParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
            mLinMapDisplay.setZ(-1);
            mRelMapView.setZ(-1);
            mRelVideoViewCopy.setZ(0);
            mLinVideoPlay.setZ(100);
        }
        mSurfaceView.setLayoutParams(linearParams1);
        // A half- or full-screen surface shorter than 23 % of the screen height is treated as not
        // yet laid out, and the resize is retried 50 ms later. On a 1920 px screen that threshold
        // is 441 px.
        if (playStatus != RobotDetailStatusBean.SMALL_SCREEN_PLAY && screenHeight < App.getScreenHeight() * 23 / 100) {
            handler.removeMessages(17);
            handler.sendEmptyMessageDelayed(17, 50);
        }
    }

    private void initOrientationListener() {
        // Drives automatic full screen from the sensor. 0–30° and 330° up count as portrait, and
        // 230–300° as landscape. Other angles change nothing, including ORIENTATION_UNKNOWN (-1),
        // reported when the phone lies flat.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation >= 0 && orientation <= 30 || orientation >= 330) {
                    // After a manual switch, the sensor is ignored while it disagrees with the
                    // chosen mode. Once the phone reaches the matching orientation the flag clears
                    // and automatic switching resumes. For example, after tapping full screen
                    // while upright, portrait readings return early until the phone enters the
                    // 230–300° band.
                    if (userToggledScreen) {
                        if (fullScreenFlag) {
                            return;
                        }
                        userToggledScreen = false;
                    } else {
                        // Automatic switching: portrait leaves full screen, and landscape enters
                        // it only from half-screen play, so small-screen or stopped video is never
                        // put into full screen by the sensor.
                        synchronized (lockObject) {
                            if (fullScreenFlag && playStatus == RobotDetailStatusBean.FULL_SCREEN_PLAY) {
                                exitFullScreen();
                                applyScreenMode();
                            }
                        }

                    }
                } else if (orientation >= 230 && orientation <= 300) {
                    if (userToggledScreen) {
                        if (!fullScreenFlag) {
                            return;
                        }
                        userToggledScreen = false;
                    } else {
                        synchronized (lockObject) {
                            if (!fullScreenFlag && playStatus == RobotDetailStatusBean.HALF_SCREEN_PLAY) {
                                enterFullScreen();
                                applyScreenMode();
                            }
                        }
                    }
                }
            }
        };
        orientationListener.enable();
    }

    @Override
    public void showBlowerLevel(final String s) {
        // A change between two real levels flags the menu for collapse and cancels message 27. The
        // icon update then collapses an open menu, and the flag is cleared so only this reply acts
        // on it. For example, "0" after "2" collapses the menu, while "2" after "-1" leaves the
        // flag as message 27 set it.
        if (!blowerMode.equals("-2") && !blowerMode.equals("-1") && !blowerMode.equals(s)) {
            blowerAnimating = true;
            handler.removeMessages(27);
        }
        blowerMode = s;
        updateBlowerIcon(s);
        blowerAnimating = false;
    }

    private void updateBlowerIcon(String s) {
        // Levels "0", "1" and "2" pick the low, mid and high icons for the current clean mode and
        // collapse the menu when it is flagged. Any other non-empty value shows the default icon,
        // which is the high icon in mop mode, without collapsing. An empty value changes nothing.
        if (!TextUtils.isEmpty(s)) {
            if (cleanMode.equalsIgnoreCase(CleanMode.CLEAN_MODE_MOP)) {
                if (s.equals("2")) {
                    resetBlowerAnimation();
                    mIvCircleMenuOpen.setBackgroundResource(R.drawable.btn_mop_used_h_selector);
                } else if (s.equals("1")) {
                    resetBlowerAnimation();
                    mIvCircleMenuOpen.setBackgroundResource(R.drawable.btn_mop_used_m_selector);
                } else if (s.equals("0")) {
                    resetBlowerAnimation();
                    mIvCircleMenuOpen.setBackgroundResource(R.drawable.btn_mop_used_l_selector);
                } else {
                    mIvCircleMenuOpen.setBackgroundResource(R.drawable.btn_mop_used_h_selector);
                }
            } else {
                if (s.equals("2")) {
                    resetBlowerAnimation();
                    mIvCircleMenuOpen.setBackgroundResource(R.drawable.btn_blower_used_h_selector);
                } else if (s.equals("1")) {
                    resetBlowerAnimation();
                    mIvCircleMenuOpen.setBackgroundResource(R.drawable.btn_blower_used_m_selector);
                } else if (s.equals("0")) {
                    resetBlowerAnimation();
                    mIvCircleMenuOpen.setBackgroundResource(R.drawable.btn_blower_used_l_selector);
                } else {
                    mIvCircleMenuOpen.setBackgroundResource(R.drawable.btn_blower_selector);
                }
            }
        }
    }

    private void resetBlowerAnimation() {
        // Collapses only when the menu is out and flagged, and clears the flag so one reply
        // collapses the menu once.
        if (circleMenuOpened && blowerAnimating) {
            blowerAnimating = false;
            collapseCircleMenu();
        }
    }

    @Override
    public void showNetInfo(String s) {
        // Expects "ssid;ip;mac" with at least three fields. Fewer throws
        // ArrayIndexOutOfBoundsException.
        String[] array = s.split(";");
        cachedRobotIp = array[1];
        cachedStreamKey = array[2];
        // The MAC field becomes the stream key with its colons removed and letters upper-cased, so
        // aa:bb:… becomes AABB….
        cachedStreamKey = cachedStreamKey.replaceAll(":", "");
        cachedStreamKey = cachedStreamKey.toUpperCase();
        robotSsid = array[0];
        robotIp = array[1];
        robotMac = array[2];
    }

    @Override
    public void showCleanArea(String s) {
        // Both cleaning values are formatted by CommonUtils and hide the loading indicator, so
        // whichever reply comes first ends the spinner.
        mTvCleanArea.setText(CommonUtils.formatFloat(s));
        hideLoading();
    }

    @Override
    public void showCleanTime(String s) {
        mTvCleanTime.setText(CommonUtils.formatMinutesSeconds(s));
        hideLoading();
    }

    @Override
    public void showBattery(String s) {
        // Non-numeric input is caught and counts as 0, and fractions are cut off, so "87.9" shows
        // 87. The value also feeds the static getter and the battery frame index.
        float batteryTemp = 0;
        try {
            batteryTemp = Float.valueOf(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        batteryCapacity = (int) batteryTemp;
        mTvBatteryCapacity.setText(batteryCapacity + "");
        batteryCapacityValue = batteryCapacity;
    }

    @Override
    public void showFirmwareVersion(String s) {

    }

    @Override
    public void showCleanMode(String s) {
        // The mode sets the blower button artwork now; updateBlowerIcon reads it for the
        // open-button icon on the next level update.
        cleanMode = s;
        updateBlowerBackground(cleanMode);
    }

    private void updateBlowerBackground(String cleanMode) {
        if (cleanMode.equalsIgnoreCase(CleanMode.CLEAN_MODE_MOP)) {
            mIvBlowerH.setBackgroundResource(R.drawable.btn_mop_h_selector);
            mIvBlowerM.setBackgroundResource(R.drawable.btn_mop_m_selector);
            mIvBlowerL.setBackgroundResource(R.drawable.btn_mop_l_selector);
        } else {
            mIvBlowerH.setBackgroundResource(R.drawable.btn_blower_h_selector);
            mIvBlowerM.setBackgroundResource(R.drawable.btn_blower_m_selector);
            mIvBlowerL.setBackgroundResource(R.drawable.btn_blower_l_selector);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void UdpRstpOrRtmpEventBus(UdpRtspOrRtmpEvent event) {
        // Sticky event delivered on the main thread, including once at registration. It picks the
        // source, points currentPlayUrl at that URL and hands off to dealStartPlay, which sends
        // message 14 when the URL is still empty.
        boolean isRtsp = event.isRtsp();
        FileUtils.writePushRequestLog("Server Rece UdpRstpOrRtmpEventBus rtsp= " + isRtsp);
        Logger.d("Server Rece UdpRstpOrRtmpEventBus = " + isRtsp);
        if (isRtsp) {
            videoSourceType = 2;
            currentPlayUrl = rtspUrl;
        } else {
            videoSourceType = 1;
            currentPlayUrl = rtmpUrl;
        }
        dealStartPlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void NetChangeEventBus(NetChangeEvent event) {
        boolean isNetChange = event.isNetChange();
        Logger.d("Server Rece NetChangeEventBus = " + isNetChange);
        // The first event is skipped. Later ones drop all URLs and the cached IP and key and fall
        // back to RTMP. Because rtmpUrl was just cleared, dealStartPlay finds an empty URL and
        // sends message 14, and showStreamParams then asks for net info again before rebuilding
        // the URLs.
        if (isNetChange) {
            if (firstNetChange) {
                firstNetChange = false;
            } else {
                clearPlayUrls();
                videoSourceType = 1;
                currentPlayUrl = rtmpUrl;
                dealStartPlay();
            }
        }
    }

    @Override
    public void showStreamParams(String s) {
        Logger.d("xxxxxxxxxxxxxxxxxxxxxx update rtmp play url");
        // The reply has the form "host;secret;port".
        String[] array = s.split(";");
        String authSecret = array[1];
        String port = array[2];
        String ip = cachedRobotIp;
        long currentTime = System.currentTimeMillis() / 1000;
        String streamKey = cachedStreamKey;
        // Both URLs need the robot's IP and stream key that showNetInfo caches. Until they arrive,
        // the reply is dropped and both lookups are asked again.
        if (!TextUtils.isEmpty(streamKey) && !TextUtils.isEmpty(ip)) {
            rtmpUrl = "rtmp://" + array[0] + "/app-name/" + streamKey + "?auth_key=";
            // The auth value is "T-0-0-" followed by the MD5 of "/app-name/KEY-T-0-0-SECRET",
            // where T is the current Unix time in seconds, KEY the stream key and SECRET the
            // second reply field.
            String rtmpParam = currentTime + "-0-0-" + Md5Utils.md5("/app-name/" + streamKey + "-" + currentTime + "-0-0-" + authSecret);
            rtmpUrl = rtmpUrl + rtmpParam;
            // The RTSP address uses the cached robot IP as its host, with the key as the path.
            rtspUrl = "rtsp://" + ip + ":" + port + "/" + streamKey;
            // The URL for the current source becomes the play URL; dealStartPlay decides whether
            // to start or switch.
            if (videoSourceType == 1) {
                currentPlayUrl = rtmpUrl;
            } else if (videoSourceType == 2) {
                currentPlayUrl = rtspUrl;
            }
            dealStartPlay();
        } else {
            presenter.queryNetInfo();
            presenter.queryStreamParams();
        }

    }

    private synchronized void dealStartPlay() {
        // Central play decision, reached from showStreamParams and both event subscribers. With a
        // URL, it restarts the keep-alive loop for the source. If video is wanted and not playing,
        // startPlayOrConfirm runs. If already playing, a mobile connection stops play and asks
        // once, while a non-mobile one clears the warning and lets changePlayUrl decide on a
        // switch. Without a URL it sends message 14 at once.
        LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay url = " + currentPlayUrl);
        if (!TextUtils.isEmpty(currentPlayUrl) && handler != null) {
            Logger.d("xxxxxxxxxxxxxxxxxxxxxx dealStartPlay play url = " + currentPlayUrl);
            LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay no null url = " + currentPlayUrl);
            if (videoSourceType == 1) {
                handler.removeMessages(13);
                handler.sendEmptyMessage(13);
            } else if (videoSourceType == 2) {
                handler.removeMessages(25);
                handler.sendEmptyMessage(25);
            }

            if (needPlay) {
                LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay mNeedPlay true= " + currentPlayUrl);
                if (!player.isPlaying()) {
                    LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay mDnPlayer not Playing()");
                    startPlayOrConfirm();
                } else {
                    LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay mDnPlayer has Playing()");
                    LogUtils.getInstance().log("xxxxxxxxxxxxxxxxxxxxxx dealStartPlay");
                    LogUtils.getInstance().log("xxxxxxxxxxxxxxxxxxxxxx dealStartPlay change play url");
                    boolean onMobileData = false;//不是wifi ---》for mobile
                    if (NetworkUtils.isMobileNetwork(activity)) {
                        onMobileData = true;
                    }
                    if (onMobileData) {
                        LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay onMobileData isLiuliangFlag = " + flowWarningShown);
                        if (!flowWarningShown) {
                            flowWarningShown = true;
                            if (player.isRecording()) {
                                stopRecording(getCaptureDirectory());
                            }
                            if (player != null) {
                                player.stop();
                            }
                            needPlay = false;
                            showNetFlowDialog();
                        } else {
                            LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay onMobileData isLiuliang continue play= ");
                        }
                    } else {
                        flowWarningShown = false;
                        if (netFlowDialog != null && netFlowDialog.isShowing()) {
                            netFlowDialog.dismiss();
                        }
                        if (!(player.getUrl().equalsIgnoreCase(currentPlayUrl))) {
                            LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay mDnPlayer.getPlayUrl().equalsIgnoreCase(mPlayUrl) ");
                            changePlayUrl();
                        } else {
                            LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay !mDnPlayer.getPlayUrl().equalsIgnoreCase(mPlayUrl) ");
                        }
                    }
                }
            } else {
                LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay mNeedPlay fasle= " + needPlay);
            }
        } else {
            handler.removeMessages(14);
            handler.sendEmptyMessage(14);
        }

    }

    private void startPlayOrConfirm() {
        // On mobile data, the first start stops any recording and playback, clears needPlay and
        // asks through showNetFlowDialog. Once the warning has been shown, or off mobile data, it
        // starts the player directly.
        boolean onMobileData = false;//不是wifi ---》for mobile
        if (NetworkUtils.isMobileNetwork(activity)) {
            onMobileData = true;
        }
        if (onMobileData) {
            if (!flowWarningShown) {
                flowWarningShown = true;
                if (player.isRecording()) {
                    stopRecording(getCaptureDirectory());
                }
                if (player != null) {
                    player.stop();
                }
                needPlay = false;
                showNetFlowDialog();
            } else {
                startPlayer();
            }
        } else {
            startPlayer();
        }
    }

    private void showNetFlowDialog() {
        // Confirm sets needPlay and posts message 26, which runs startPlayer. Cancel, or any
        // dismissal not coming from confirm, clears needPlay. A visible confirmDialog is dismissed
        // first, and no second flow dialog is opened over a visible one.
        if (confirmDialog != null && confirmDialog.isShowing())
            confirmDialog.dismiss();
        if (netFlowDialog != null && netFlowDialog.isShowing()) {
            return;
        }
        netFlowDialog = new CustomDialog(activity);
        netFlowDialog = new CustomDialog(this);
        netFlowDialog.setMessage(R.string.net_flow_mode_hint);
        netFlowDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                needPlay = false;
                flowDialogUserDismiss = true;
                netFlowDialog.dismiss();
            }
        });
        netFlowDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                flowDialogUserDismiss = false;
                needPlay = true;
                LogUtils.getInstance().log("ssssssssssssssssssssssss mFlowCustomDialog start play url = " + currentPlayUrl);
                Logger.d("xxxxxxxxxxxxxxxxxxxxxx mFlowCustomDialog start play url = " + currentPlayUrl);
                handler.sendEmptyMessage(26);
                netFlowDialog.dismiss();
            }
        });
        netFlowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (flowDialogUserDismiss) {
                    needPlay = false;
                }
                flowDialogUserDismiss = true;
            }
        });
        netFlowDialog.show();
    }

    private void changePlayUrl() {
        // The player switches only when the scheme changes between rtmp and rtsp. A new URL with
        // the same scheme, such as an RTMP URL with a new auth_key, leaves the current stream
        // playing.
        if ((player.getUrl().startsWith("rtmp") && currentPlayUrl.startsWith("rtmp")) || (player.getUrl().startsWith("rtsp") && currentPlayUrl.startsWith("rtsp"))) {
            LogUtils.getInstance().log("xxxxxxxxxxxxxxxxxxxxxx dealStartPlay not real change play url");
        } else {
            LogUtils.getInstance().log("xxxxxxxxxxxxxxxxxxxxxx dealStartPlay change play url" + currentPlayUrl);
            showToast(resources.getString(R.string.net_change));
            player.switchUrl(currentPlayUrl);
        }
    }

    private void requestStoragePermissions() {
        // Collects the storage permissions not yet granted; 0 is PERMISSION_GRANTED. On API 23 and
        // up the missing ones are requested with code 101. When nothing is missing, or below API
        // 23, the capture folder is created at once.
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        List<String> deniedPermissions = new ArrayList<>();
        deniedPermissions.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != 0) {
                Logger.d("permissions i =" + permissions[i]);
                deniedPermissions.add(permissions[i]);
            }
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (deniedPermissions.isEmpty()) {
                getCaptureDirectory();
            } else {
                String[] requestArray = deniedPermissions.toArray(new String[deniedPermissions.size()]);
                ActivityCompat.requestPermissions(activity, requestArray, 101);
            }
        } else {
            getCaptureDirectory();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 101 comes from the start-up request and creates the capture folder only when
        // everything was granted. Code 2 comes from the capture buttons: on grant it runs the
        // pending capture, and on denial it shows the matching failure toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.d("onRequestPermissionsResult requestCode = " + requestCode);
        if (requestCode == 101) {
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != 0) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                getCaptureDirectory();
            }
            return;
        }
        if (requestCode == 2) {
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != 0) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                getCaptureDirectory();
                if (pendingCaptureType == 1) {
                    capturePic();
                } else if (pendingCaptureType == 2) {
                    captureVideo();
                }
                return;
            }
            if (pendingCaptureType == 1) {
                showToast(resources.getString(R.string.capture_pic_save_failure));
            } else if (pendingCaptureType == 2) {
                showToast(resources.getString(R.string.capture_video_save_failure));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceOnlineEventBus(IntHolder event) {
        // onlineStatus 1 enables the stats and controls. 0 disables them, hides the battery icon,
        // shows the offline popup, stops video and hides loading. Any other value gets only the
        // shared steps before the branch.
        int onlineStatus = event.getValue();
        Logger.d("deviceOnlineEventBus onlineStatus = " + onlineStatus);
        dismissOfflinePopup();
        clearPlayUrls();
        // Zeroing forces the next status the robot reports to repaint the controls, because
        // showRobotStatus skips repeats.
        lastRobotStatus = 0;
        if (onlineStatus == 1) {
            mTvCleanArea.setEnabled(true);
            mTvSquareMeter.setEnabled(true);
            mTvCleanAreaText.setEnabled(true);
            mTvCleanTime.setEnabled(true);
            mTvCleanTimeUnit.setEnabled(true);
            mTvCleanTimeText.setEnabled(true);
            mTvBatteryCapacity.setEnabled(true);
            mTvBatteryCapacityUnit.setEnabled(true);
            mTvLeftBatteryText.setEnabled(true);
            mTvCleanControl.setEnabled(true);
            mTvChargeControl.setEnabled(true);
            mIvCleanControl.setEnabled(true);
            mIvChargeControl.setEnabled(true);
            mTvVideoControl.setEnabled(true);
            mIvPlayStatus.setEnabled(true);
            linCleanControl.setEnabled(true);
            linChargeControl.setEnabled(true);
            mLinPlayControl.setEnabled(true);
            mTitleBarIvAdd.setEnabled(true);
        } else if (onlineStatus == 0) {
            mTvCleanArea.setEnabled(false);
            mTvSquareMeter.setEnabled(false);
            mTvCleanAreaText.setEnabled(false);
            mTvCleanTime.setEnabled(false);
            mTvCleanTimeUnit.setEnabled(false);
            mTvCleanTimeText.setEnabled(false);
            mTvBatteryCapacity.setEnabled(false);
            mTvBatteryCapacityUnit.setEnabled(false);
            mTvLeftBatteryText.setEnabled(false);
            mTvCleanControl.setEnabled(false);
            mTvChargeControl.setEnabled(false);
            mIvCleanControl.setEnabled(false);
            mIvChargeControl.setEnabled(false);
            mTvVideoControl.setEnabled(false);
            mIvPlayStatus.setEnabled(false);
            linCleanControl.setEnabled(false);
            linChargeControl.setEnabled(false);
            mLinPlayControl.setEnabled(false);
            mTitleBarIvAdd.setEnabled(false);
            mIvBatteryStatus.setVisibility(View.INVISIBLE);
            // Sets robotStatus and the static status code to 0 and cancels the status timeout.
            showRobotStatus(0);
            showOfflinePopup();
            pausePlayOnStop();
            hideLoading();
        }
    }

    @Override
    protected void onStop() {
        // activityStopped blocks ManCtrlActivity launches while the screen is hidden. Video is
        // stopped, both dialogs and the blower menu are closed, and the polling messages and URLs
        // are cleared; onResume starts the polls again.
        activityStopped = true;
        pausePlayOnStop();
        if (netFlowDialog != null)
            netFlowDialog.dismiss();
        if (confirmDialog != null)
            confirmDialog.dismiss();
        if (circleMenuOpened) {
            collapseCircleMenu();
        }
        cancelPeriodicMessages();
        super.onStop();
    }

    private void clearPlayUrls() {
        // Blanks the play URLs and the cached IP and key, so the next start must fetch both net
        // info and stream parameters.
        currentPlayUrl = "";
        rtmpUrl = "";
        rtspUrl = "";
        cachedRobotIp = "";
        cachedStreamKey = "";
    }

    /**
     * Leaves full screen first so applyScreenMode restores portrait before play is switched off.
     */
    private void pausePlayOnStop() {
        if (playStatus == RobotDetailStatusBean.FULL_SCREEN_PLAY) {
            exitFullScreen();
            mIvSwitchHalfFullSreen.setImageResource(R.mipmap.ic_play_full_screen);
            playStatus = RobotDetailStatusBean.NO_PLAY;
        }
        // applyScreenMode runs even outside full screen, restoring portrait and the normal
        // controls before switchToNoPlayMode stops the video.
        applyScreenMode();
        switchToNoPlayMode();
    }


    private void sendPeriodicMessages() {
        // Restarts the polling chain: map (9), keep-alive for the current source (13 or 25), one
        // status query (11) and stream parameters (14). 13, 25 and 11 are removed before being
        // sent, so one pending copy of each remains.
        if (handler != null) {
            handler.sendEmptyMessage(9);
            handler.removeMessages(13);
            handler.removeMessages(25);
            handler.removeMessages(11);
            if (videoSourceType == 1) {
                handler.sendEmptyMessage(13);
            } else if (videoSourceType == 2) {
                handler.sendEmptyMessage(25);
            }
            handler.sendEmptyMessage(11);
            handler.sendEmptyMessage(14);
        }
    }

    private void cancelPeriodicMessages() {
        // Stops the polling loops started by sendPeriodicMessages and clears the URLs, so the next
        // resume rebuilds them from fresh replies.
        if (handler != null) {
            handler.removeMessages(9);
            handler.removeMessages(13);
            handler.removeMessages(25);
            handler.removeMessages(11);
            handler.removeMessages(14);
        }
        clearPlayUrls();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity sets returnedFromManCtrl. For the manual-control request, a
        // pending indicator shows for up to 5 s (message 35). If the result asks for video,
        // half-screen playback resumes the same way as with the play button, and message 32 relays
        // out the map and video after 500 ms.
        super.onActivityResult(requestCode, resultCode, data);
        returnedFromManCtrl = true;
        if (requestCode == activityResultCode) {
            showPendingLoading();
            handler.sendEmptyMessageDelayed(35, 5000);
            if (data != null) {
                needPlay = data.getBooleanExtra("needplay", false);
                if (needPlay) {
                    switchToHalfScreenPlay();
                    Logger.d("xxxxxx cur play url = " + currentPlayUrl);
                    if (TextUtils.isEmpty(currentPlayUrl)) {
                        presenter.queryStreamParams();
                        if (TextUtils.isEmpty(cachedRobotIp) || TextUtils.isEmpty(cachedStreamKey)) {
                            presenter.queryNetInfo();
                        }
                    } else {
                        flowWarningShown = false;
                        startPlayOrConfirm();
                    }
                    mIvSwitchHalfFullSreen.setImageResource(R.mipmap.ic_play_full_screen);
                }
            }
            handler.sendEmptyMessageDelayed(32, 500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void MqttConnectEventBus(MqttConnectEvent event) {

    }


    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Main-thread handler for the numbered messages. The repeating ones (9, 13, 14, 18, 21,
        // 25, 38) remove their own pending copy and re-post themselves, so each runs as a single
        // loop until it is removed.
        switch (msg.what) {
            case 14:
                // Keeps retrying every 3 s. The query is skipped only while the current, RTMP and
                // RTSP URLs all exist, so clearing them brings requests back within 3 s.
                handler.removeMessages(14);
                handler.sendEmptyMessageDelayed(14, 3000);
                FileUtils.writePushRequestLog("开始请求播放地址 ");
                if (!TextUtils.isEmpty(currentPlayUrl) && !TextUtils.isEmpty(rtmpUrl) && !TextUtils.isEmpty(rtspUrl)) {
                    break;
                }
                presenter.queryStreamParams();
                break;
            case 13:
                LogUtils.getInstance().log("xxxxxxxxxxxxxxxxxxxxxx sendlive_throb();");
                // 13 and 25 each remove both codes, so starting one keep-alive loop ends the
                // other.
                handler.removeMessages(13);
                handler.removeMessages(25);
                handler.sendEmptyMessageDelayed(13, 10000);
                presenter.sendRtmpKeepAlive();
                break;
            case 25:
                LogUtils.getInstance().log("xxxxxxxxxxxxxxxxxxxxxx sendRtsp_throb();");
                handler.removeMessages(13);
                handler.removeMessages(25);
                handler.sendEmptyMessageDelayed(25, 10000);
                presenter.sendRtspKeepAlive();
                break;

            case 9:
                Logger.d("xxxxxxxxxxxxxxxxxxxxxx go into msgGetMapData");
                handler.removeMessages(9);
                handler.sendEmptyMessageDelayed(9, 3000);
                presenter.queryMap();
                break;
            case 10: {
                Logger.d("go into msgUpdateMap");
                // Grid parsed on a worker thread and drawn here on the main thread.
                MapGrid grid = (MapGrid) msg.obj;
                if (grid != null) {
                    updateMap(grid);
                }
                break;
            }
            case 11:
                // One-shot status query, sent from sendPeriodicMessages on resume.
                FileUtils.writePushRequestLog("go into updateStatus getBaseInfo and getCleanStatus");
                handler.removeMessages(11);
                presenter.queryCleanStatus();
                break;
            case 17:
                refreshVideoSurface();
                break;
            case 12:
                // In manual mode an empty MapGrid is drawn. Otherwise the zoom is reset and the
                // charging state refreshed.
                if (AppConfig.supportManualControl && robotStatus == IS_MANUAL) {
                    updateMap(new MapGrid());
                } else {
                    mIvScaleMap.resetDisplay(true);
                    refreshMap();
                }
                break;
            case 18:
                // Battery animation every 500 ms. At 45 % the index starts at 2, shows frames 2,
                // 3, 4 and 5, then wraps to 45 / 20 = 2. At 100 % the last frame is drawn on every
                // tick.
                handler.removeMessages(18);
                handler.sendEmptyMessageDelayed(18, 500);
                if (batteryCapacity == 100) {
                    mIvBatteryStatus.setImageResource(batteryIconRes[batteryIconRes.length - 1]);
                } else {
                    if (batteryIconInit) {
                        batteryLevelIndex = batteryCapacity / 20;
                        batteryIconInit = false;
                    }
                    mIvBatteryStatus.setImageResource(batteryIconRes[batteryLevelIndex]);
                }
                if (batteryLevelIndex < batteryIconRes.length - 1) {
                    batteryLevelIndex++;
                } else {
                    batteryLevelIndex = batteryCapacity / 20;
                }
                break;
            case 38:
                if (mImgReocordDot.getVisibility() == View.VISIBLE) {
                    mImgReocordDot.setVisibility(View.INVISIBLE);
                } else {
                    mImgReocordDot.setVisibility(View.VISIBLE);
                }
                if (mImgReocordDotSmall.getVisibility() == View.VISIBLE) {
                    mImgReocordDotSmall.setVisibility(View.INVISIBLE);
                } else {
                    mImgReocordDotSmall.setVisibility(View.VISIBLE);
                }
                handler.removeMessages(38);
                handler.sendEmptyMessageDelayed(38, 500);
                break;
            case 21:
                // Shows the elapsed time as mm:ss, so 125 s becomes "02:05"; minutes past 99 print
                // with more digits.
                handler.removeMessages(21);
                handler.sendEmptyMessageDelayed(21, 1000);
                long interval = (System.currentTimeMillis() - recordStartTime) / 1000;
                int second = (int) (interval % 60);
                int minute = (int) (interval / 60);
                String secondStr, minuteStr;
                if (second <= 9) {
                    secondStr = "0" + second;
                } else {
                    secondStr = second + "";
                }
                if (minute <= 9) {
                    minuteStr = "0" + minute;
                } else {
                    minuteStr = minute + "";
                }
                mTvRecDuration.setText(minuteStr + ":" + secondStr);
                mTvRecDurationSmall.setText(minuteStr + ":" + secondStr);
                break;
            case 15:
                // The saved frame is decoded at the sizes of the dimen_160dp and dimen_90dp
                // resources for the preview, handed to the media scanner, and hidden again by
                // message 16 after 2 s.
                String picPath = (String) msg.obj;
                showToast(resources.getString(R.string.capture_pic_path) + picPath);
                mIvCapturePicShow.setVisibility(View.VISIBLE);
                mIvCapturePicShow.setImageBitmap(BitmapUtils.decodeSampledBitmap(new File(picPath), (int) resources.getDimension(R.dimen.dimen_160dp), (int) resources.getDimension(R.dimen.dimen_90dp)));
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + picPath)));
                handler.sendEmptyMessageDelayed(16, 2000);
                break;
            case 16:
                mIvCapturePicShow.setVisibility(View.GONE);
                break;
            case 22:
                // Restore timers for the clean and charge buttons after a tap.
                handler.removeMessages(22);
                setCleanControlEnabled(true);
                break;
            case 23:
                handler.removeMessages(23);
                setChargeControlEnabled(true);
                break;
            case 24:
                // msg.obj must hold a Boolean; true shows the upgrade dot.
                boolean needUpdate = (boolean) msg.obj;
                if (needUpdate) {
                    mIvDeviceUpgradeDot.setVisibility(View.VISIBLE);
                } else {
                    mIvDeviceUpgradeDot.setVisibility(View.GONE);
                }
                break;
            case 26:
                startPlayer();
                break;
            case 27:
                // Marks the menu so the next level reply collapses it.
                blowerAnimating = true;
                break;
            case 30:
                // Timeout after a manual-control request, or after a resume with loading still up.
                // It hides loading and, if the request is still pending while in CLEAN_ERROR,
                // reports it.
                hideLoading();
                if (AppConfig.supportManualControl && robotStatus == CLEAN_ERROR && manCtrlOpenPending) {
                    showToast(resources.getString(R.string.error_manctrl_open));
                    manCtrlOpenPending = false;
                }
                break;
            case 31:
                handler.removeMessages(31);
                hideLoading();
                showToast(resources.getString(R.string.net_connect_failure));
                break;
            case 32:
                // Relayout after returning from manual control. The map zoom is reset and
                // refreshed, and the rows get the half-screen weights or the map-only weight 4
                // depending on playStatus.
                mIvScaleMap.resetDisplay(true);
                refreshMap();
                mIvScaleMap.invalidate();
                mIvScaleMap.requestLayout();
                if (playStatus == RobotDetailStatusBean.HALF_SCREEN_PLAY) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLinMapDisplay.getLayoutParams();
                    layoutParams.weight = getMapWeight();
                    mLinMapDisplay.setLayoutParams(layoutParams);
                    LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams) mLinVideoPlay.getLayoutParams();
                    layParams.weight = getVideoPortableHeightWeight();
                    mLinVideoPlay.setLayoutParams(layParams);
                    mLinVideoPlay.setVisibility(View.VISIBLE);
                } else {
                    mLinVideoPlay.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLinMapDisplay.getLayoutParams();
                    layoutParams.weight = 4;
                    mLinMapDisplay.setLayoutParams(layoutParams);
                }
                mIvScaleMap.resetDisplay(true);
                refreshMap();
                mIvScaleMap.invalidate();
                mIvScaleMap.requestLayout();
                if (playStatus == RobotDetailStatusBean.HALF_SCREEN_PLAY) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLinMapDisplay.getLayoutParams();
                    layoutParams.weight = getMapWeight();
                    mLinMapDisplay.setLayoutParams(layoutParams);
                    LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams) mLinVideoPlay.getLayoutParams();
                    layParams.weight = getVideoPortableHeightWeight();
                    mLinVideoPlay.setLayoutParams(layParams);
                    mLinVideoPlay.setVisibility(View.VISIBLE);
                } else {
                    mLinVideoPlay.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLinMapDisplay.getLayoutParams();
                    layoutParams.weight = 4;
                    mLinMapDisplay.setLayoutParams(layoutParams);
                }
                mIvScaleMap.resetDisplay(true);
                refreshMap();
                mIvScaleMap.invalidate();
                mIvScaleMap.requestLayout();
                break;
            case 36:
                // The list is kept so later layout changes can rebuild the popup.
                errorList = (List<String>) msg.obj;
                showErrorPopup(errorList);
                break;
            case 35:
                hidePendingLoading();
                break;
        }
    }

    private void refreshMap() {
        // Passes the charging state to the map view only after OpenCV is ready; updateMap passes
        // it with every new grid instead.
        if (openCvReady)
            mMapView.setCharging(isMapRefreshState());
    }

    private void updateMap(final MapGrid grid) {
        mMapView.setGridData(grid, isMapRefreshState());
    }

    private boolean isMapRefreshState() {
        // true in CHARGE_ING and LINE_CHARGE_ING.
        return robotStatus == CHARGE_ING || robotStatus == LINE_CHARGE_ING;
    }

    private void disableCleanControl() {
        // Tap feedback: the button is disabled and its icon swapped for a spinner.
        // setCleanControlEnabled puts the icon back in every case, even when b is false.
        linCleanControl.setEnabled(false);
        mIvCleanControl.setVisibility(View.GONE);
        mProCleanControl.setVisibility(View.VISIBLE);
    }

    private void setCleanControlEnabled(boolean b) {
        linCleanControl.setEnabled(b);
        mIvCleanControl.setVisibility(View.VISIBLE);
        mProCleanControl.setVisibility(View.GONE);
    }

    private void disableChargeControl() {
        // Charge-button counterpart of the clean-button pair above, restored by
        // setChargeControlEnabled.
        linChargeControl.setEnabled(false);
        mIvChargeControl.setVisibility(View.GONE);
        mProChargeControl.setVisibility(View.VISIBLE);
    }

    private void setChargeControlEnabled(boolean b) {
        linChargeControl.setEnabled(b);
        mIvChargeControl.setVisibility(View.VISIBLE);
        mProChargeControl.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // Refreshes the device and title, blanks the static network fields, shows the upgrade dot
        // from the per-device flag, restarts polling and loads OpenCV. Bundled OpenCV sets
        // openCvReady synchronously; otherwise an async load reports through openCvLoaderCallback.
        super.onResume();
        lastPauseTime = System.currentTimeMillis();
        activityStopped = false;
        // The stream segments are cleared on every resume and filled again by showNetInfo.
        sourceHostSegment = "";
        robotSsid = "";
        robotIp = "";
        robotMac = "";
        deviceBean = DeviceHolder.getDevice();
        // DeviceHolder must hold a device here, because displayName is read from it directly.
        deviceId = deviceBean.displayName;
        setTitleText(deviceId);
        presenter.setDevice(deviceBean);
        mIvScaleMap.setVisibility(View.INVISIBLE);
        handler.sendEmptyMessageDelayed(12, 100);
        if (Prefs.getFlag(DeviceHolder.getDevice().iotId)) {
            mIvDeviceUpgradeDot.setVisibility(View.VISIBLE);
        } else {
            mIvDeviceUpgradeDot.setVisibility(View.GONE);
        }
        if (AppConfig.supportManualControl) {
            mFrmBlowerControl.setVisibility(View.VISIBLE);
        } else {
            mFrmBlowerControl.setVisibility(View.GONE);
        }
        mapCleaningMode = false;
        if (AppConfig.supportManualControl) {
            // After 50 ms the blower controls follow the full-screen state. The clean-info panel
            // comes back unless video is resuming from manual control or the resume followed a
            // capture permission request; then both markers are reset.
            mTitleBarBack.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fullScreenFlag) {
                        mFrmBlowerControl.setVisibility(View.GONE);
                    } else {
                        mFrmBlowerControl.setVisibility(View.VISIBLE);
                    }
                    if (!returnedFromManCtrl || !needPlay) {
                        if (pendingCaptureType != 1 && pendingCaptureType != 2)
                            mLinCleanInfo.setVisibility(View.VISIBLE);
                    }
                    pendingCaptureType = 0;
                    returnedFromManCtrl = false;
                }
            }, 50);
        }

        // A loading indicator still up on resume gets message 30 to hide it after 5 s.
        if (isLoading()) {
            manCtrlOpenPending = false;
            handler.sendEmptyMessageDelayed(30, 5000);
        }
        sendPeriodicMessages();
        if (!OpenCVLoader.initDebug()) {
            LogUtils.getInstance().log("Robot detail Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("4.0.1", getApplicationContext(), openCvLoaderCallback);
        } else {
            LogUtils.getInstance().log("Robot detail OpenCV library found inside package. Using it!");
            openCvLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    private BaseLoaderCallback openCvLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            // SUCCESS sets openCvReady; every other status goes to BaseLoaderCallback's own
            // handling.
            switch (status) {
                case LoaderCallbackInterface.SUCCESS: {
                    openCvReady = true;
                    break;
                }
                default: {
                    super.onManagerConnected(status);
                    break;
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // In full screen, back returns to half screen instead of leaving. The manual flag stops
        // the sensor from re-entering full screen while the phone is still held landscape.
        if (playStatus == RobotDetailStatusBean.FULL_SCREEN_PLAY) {
            userToggledScreen = true;
            exitFullScreen();
            applyScreenMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Worker task for showMap. ISO-8859-1 maps each char from 0 to 255 to one byte, so binary map
     * data carried in a String comes back byte for byte. An empty payload is ignored, a null grid
     * is dropped, and nothing is posted once onDestroy has set handler to null.
     */
    class MapGridLoader implements Runnable {
        private String payload;

        public MapGridLoader(String payload) {
            this.payload = payload;
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(payload))
                return;
            byte[] data = new byte[0];
            try {
                data = payload.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MapGrid grid = MapGridParser.getInstance().parseMapGrid(data);
            if (handler != null && grid != null) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = grid;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Static accessors that let other screens read this activity and the values it last stored.
     */
    public static RobotDetailActivity getInstance() {
        return instance;
    }

    public static int getRobotStatusCode() {
        return robotStatusCode;
    }

    public static int getBatteryCapacityValue() {
        return batteryCapacityValue;
    }

    public static String getRobotSsid() {
        return robotSsid;
    }

    public static String getRobotIp() {
        return robotIp;
    }

    public static String getRobotMac() {
        return robotMac;
    }

    @Override
    protected void onDestroy() {
        // Stops recording and playback and removes the popup. It then clears every pending message
        // and sets handler to null, so worker tasks and late callbacks that check it stop posting.
        // Finally it disables the sensor listener, releases the presenter and unregisters the
        // receiver and the EventBus subscriber.
        super.onDestroy();
        if (player != null) {
            if (player.isRecording()) {
                stopRecording(getCaptureDirectory());
            }
            player.stop();
        }
        dismissErrorPopup();
        if (handler != null) {
            handler.removeMessages(11);
            handler.removeMessages(9);
            handler.removeMessages(10);
            handler.removeMessages(12);
            handler.removeMessages(13);
            handler.removeMessages(25);
            handler.removeMessages(14);
            handler.removeMessages(18);
            handler.removeMessages(24);
            handler.removeMessages(26);
            handler.removeMessages(30);
            handler.removeMessages(31);
            handler.removeMessages(35);
            handler.removeMessages(36);
            handler.removeMessages(38);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        orientationListener.disable();
        presenter.release();
        unregisterReceiver(netReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
