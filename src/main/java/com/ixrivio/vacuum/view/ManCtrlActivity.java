/*
 * Full-screen manual-control screen for a cleaning robot. It combines a joystick, a tap-to-go
 * point on the map, a fan-out menu of blower or mop levels, and a live video stream that can be
 * captured or recorded. initViews wires the listeners and starts several self-rescheduling handler
 * messages (stream keep-alive, stream-parameter polling, map polling, a periodic presenter
 * command), and onMessage serves them all on the UI thread. The presenter reports back through the
 * StatusView callbacks: showNetInfo must supply ip and MAC before showStreamParams can build the
 * RTMP and RTSP URLs, which dealStartPlay hands to the player behind a one-time mobile-data
 * prompt. EventBus events switch the stream type, clear the URLs on a network change, or close the
 * screen when the device goes offline, while map and video share the screen with one filling a 4:3
 * area and the other shrunk to a corner, as tracked by mode.
 */
package com.ixrivio.vacuum.view;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.ixrivio.vacuum.bean.CleanMode;
import com.ixrivio.vacuum.bean.FixPointStatusValue;
import com.ixrivio.vacuum.bean.MapGrid;
import com.ixrivio.vacuum.broadcastreceiver.NetBroadcastReceiver;
import com.ixrivio.vacuum.event.NetChangeEvent;
import com.ixrivio.vacuum.event.UdpRtspOrRtmpEvent;
import com.ixrivio.vacuum.event2.BitmapCallback;
import com.ixrivio.vacuum.event2.IntHolder;
import com.ixrivio.vacuum.player.DaniuPlayer;
import com.ixrivio.vacuum.presenter.ManCtrlPresenter;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.BitmapUtils;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.FileUtils;
import com.ixrivio.vacuum.util.IntentKeys;
import com.ixrivio.vacuum.util.LogUtils;
import com.ixrivio.vacuum.util.MapGridParser;
import com.ixrivio.vacuum.util.Md5Utils;
import com.ixrivio.vacuum.util.NetworkUtils;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StoragePaths;
import com.ixrivio.vacuum.util.TaskExecutor;
import com.ixrivio.vacuum.util.TimeUtils;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.StatusView;
import com.ixrivio.vacuum.dialog.CustomDialog;

import gcrobot.perceptin.photoview.PhotoView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManCtrlActivity extends BaseActivity<StatusView, ManCtrlPresenter> implements StatusView {

    @BindView(R.id.iv_man_ctrl_close)
    ImageView mIvBack;
    @BindView(R.id.iv_man_ctrl_back)
    ImageView mIvManCtrlBack;
    @BindView(R.id.tv_back_hint)
    TextView mTvBackHint;
    @BindView(R.id.iv_man_ctrl_capture_img)
    ImageView mIvManCtrlCaptureImg;
    @BindView(R.id.iv_man_ctrl_record)
    ImageView mIvManCtrlRecord;
    @BindView(R.id.iv_man_ctrl_play_stop)
    ImageView mIvManCtrlPlayStop;
    @BindView(R.id.iv_joystick_bg)
    ImageView mIvJoyStickBg;
    @BindView(R.id.man_ctrl_circle_menu_open)
    ImageView mManBlowerCtrlOpen;
    @BindView(R.id.circle_menu_modeh)
    ImageView mManBlowerCtrlh;
    @BindView(R.id.circle_menu_model)
    ImageView mManBlowerCtrll;
    @BindView(R.id.circle_menu_modem)
    ImageView mManBlowerCtrlm;
    @BindView(R.id.circle_menu_modeclose)
    ImageView mManBlowerCtrlclose;

    //每次右侧页面滑动的距离
    private int BLOWER_DISTANDCE = 69;

    //右侧menu布局
    private static int[] BLOWER_IDS = {
            R.id.man_ctrl_circle_menu_open,
            R.id.circle_menu_modeclose,
            R.id.circle_menu_model,
            R.id.circle_menu_modem,
            R.id.circle_menu_modeh,
    };

    //右侧menu是否展开
    private boolean mManctrlMenuOpen = false;
    @BindView(R.id.rel_video_view)
    RelativeLayout mRelVideoView;
    @BindView(R.id.sur_man_ctrl_play_video)
    SurfaceView mSurManCtrlPlayVideo;
    @BindView(R.id.iv_recovery_surfaceview)
    ImageView mIvRecoverySurfaceView;
    @BindView(R.id.iv_capture_pic_show)
    ImageView mIvCapturePicShow;
    @BindView(R.id.lin_rec)
    LinearLayout mLinRec;
    @BindView(R.id.tv_rec_duration)
    TextView mTvRecDuration;
    @BindView(R.id.tv_rtsp_rtmp)
    TextView mTvRtspRtmp;

    //播放视频的地址类型 1为rtmp 2 为rtsp 默认为rtmp
    private int needPlayType = 1;
    //播放的url
    private String playUrl = "";

    //用户停止视频播放按钮
    private boolean needPlay = false;
    //该类型对应的播放地址
    private String rtmpUrl = "";
    /**
     * Built together with rtmpUrl in showStreamParams and emptied by clearPlayState; message 3
     * keeps polling for stream parameters while either of them, or playUrl, is empty.
     */
    private String rtspUrl = "";
    //该设备对应的ip
    private String ip = "";

    /**
     * Makes NetChangeEventBus ignore the first event it gets; as a sticky subscriber it can
     * receive the last posted event right at registration.
     */
    private boolean firstNetChange = true;
    @BindView(R.id.img_record_dot)
    ImageView mImgReocordDot;

    //该设备对应的mac
    private String mac = "";
    //播放器
    private DaniuPlayer mDnPlayer;

    /**
     * Set when recording starts; message 7 subtracts it from the current time to show the elapsed
     * minutes and seconds.
     */
    private long recordStartTime = 0;

    @BindView(R.id.joystickView)
    JoystickView mJoystickView;
    @BindView(R.id.lin_tips_p2p)
    LinearLayout mLinTipsp2p;
    @BindView(R.id.lin_tips_fix_point_clean)
    LinearLayout mLinTipsFixPointClean;
    @BindView(R.id.lin_tips_ctrl)
    LinearLayout mLinTipsCtrl;
    @BindView(R.id.lin_tips_blower)
    LinearLayout mLinTipspBlower;
    @BindView(R.id.pro_fix_point_clean)
    ProgressBar mProFixPointClean;
    @BindView(R.id.lin_tips_open_video)
    LinearLayout mLinTipspOpenVideo;
    @BindView(R.id.iv_fix_point_clean)
    ImageView mImgFixPointClean;

    /**
     * Reused across calls so showFlowDialog can return early while one is already showing, and
     * dealStartPlay can dismiss it once the network is no longer mobile.
     */
    private CustomDialog mFlowCustomDialog;

    /**
     * Filled by initBlowerMod in BLOWER_IDS order, so index 0 is the open button and 1 to 4 line
     * up with the same indexes of blowerAngle; the open and close animations depend on that shared
     * order.
     */
    private ArrayList<ImageView> imageViewList = new ArrayList<>();

    /**
     * Scale of a released level button; originDegrees2 is the pressed scale, 30% larger, applied
     * on ACTION_DOWN by the touch listeners in initBlowerMod.
     */
    private float originDegrees = 1.0f;
    private float originDegrees2 = 1.3f;
    /**
     * Passed to setResult in closeActivity together with a needplay=false extra.
     */
    private int resultCode = 1;
    /**
     * Last value given to showRobotStatus.
     */
    private String robotStatus = "0";

    /**
     * Lets restoreBlowerMenu fold the open level menu. It becomes true either 1500 ms after a
     * level tap (message 14) or when showBlowerLevel sees a reported level differ from the
     * previous known one, and showBlowerLevel clears it after every update.
     */
    private boolean mBlowerStatusChanging = false;

    /**
     * Chooses mop or blower drawables in showCleanMode and updateBlowerIcon; replaced by the
     * intent extra in initViews and by each showCleanMode call.
     */
    private String mCurCleanMode = CleanMode.SWEEP_CLEAN_MODE;

    /**
     * Direction of each level button's fan-out in radians, indexed like imageViewList; index 0
     * belongs to the open button, which the animation loops skip by starting at 1.
     */
    private double[] blowerAngle = {0, Math.toRadians(-4.5), Math.toRadians(28), Math.toRadians(61), Math.toRadians(93.5)};
    /**
     * "-2" marks "no status received yet" for showBlowerLevel.
     */
    private String blowerStatus = "-2";
    /**
     * When true, every joystick sector 1 to 12 is sent as it is and drawn with four direction
     * backgrounds; when false, only sectors 1 to 7 are sent and the rest fall back to
     * sendAngleManual. It is set to true here and not reassigned in this class.
     */
    private boolean sendTwelveDirectionDrawbleAngle = true;
    /**
     * Angle sent when the stick drops below the strength threshold, in the repeat sends of message
     * 15, and when point selection starts.
     */
    private int sendAngleManual = 0;
    @BindView(R.id.manctrl_mapview)
    MapBitmapView mManctrlMapview;
    @BindView(R.id.iv_manctrl_photo)
    PhotoView mIvManctrlPhoto;
    @BindView(R.id.rel_map_view)
    RelativeLayout mRelMapView;
    @BindView(R.id.view_p2p)
    P2pView mViewP2p;

    /**
     * Corner size for whichever of map or video is minimised: 120 by 90 dp, the same 4:3 ratio as
     * the full-size view.
     */
    private int mViewWidthSmall = CommonUtils.dpToPx(120);
    private int mViewHeightSmall = CommonUtils.dpToPx(90);
    /**
     * Replaced on each showForceUpdateDialog call after any showing instance is dismissed.
     */
    private CustomDialog mForceUpdateDialog;
    @BindView(R.id.rel_org_view)
    RelativeLayout mRootView;
    @BindView(R.id.iv_man_ctrl_locat_logo)
    ImageView mIvLocatLogoOnMap;
    @BindView(R.id.iv_p2p_start)
    ImageView mIvP2pStart;
    @BindView(R.id.tv_hint_local_postion)
    TextView mTvSelectPosition;
    @BindView(R.id.rel_tips_main)
    RelativeLayout mRelTipsMain;
    @BindView(R.id.rel_tips_middle_region)
    RelativeLayout mRelTipsMiddle;
    @BindView(R.id.tv_know_tips)
    TextView mTvTipsKnow;
    @BindView(R.id.rel_main_view)
    RelativeLayout mRelMainView;

    /**
     * 当前是画面模式还是地图模式
     * 默认是地图模式
     */
    private int mode = 0;
    /**
     * True until the first parsed map reaches message 19, which then resets the photo view once;
     * later maps only update the grid data.
     */
    private boolean mdrawMap = true;

    /**
     * Lowest module version allowed to start the fixed-point spiral. The check uses
     * String.compareTo, so ordering is character by character.
     */
    private String mCleanModelDownVersion = "02.09";
    /**
     * Map padding used in map mode; showVideoMode sets 5 while the map sits in the corner, and
     * showMapMode and the layout listener put this value back.
     */
    private int mDefinePadding = 20;
    /**
     * Taps so far on the tips overlay; onViewClicked uses it to pick the next panel and hides the
     * overlay from the fifth tap on.
     */
    private int tipsCount = 0;

    /**
     * Read once in onCreate; only the fixed-point clean button uses it, to read the module
     * version.
     */
    private DeviceBean deviceBean;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // Paired with the unregister in onDestroy. The two sticky subscribers below can receive
        // their last posted event as soon as this registration happens.
        EventBus.getDefault().register(this);
        deviceBean = DeviceHolder.getDevice();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_man_ctrl;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // The launching intent decides the stream type, whether video starts visible, and the
        // clean mode used for the level icons.
        boolean isFromRtsp = getIntent().getBooleanExtra(IntentKeys.isRtsp, false);
        needPlay = getIntent().getBooleanExtra(IntentKeys.needPlay, false);
        mCurCleanMode = getIntent().getStringExtra(IntentKeys.cleanMode);
        if (needPlay) {
            mRelVideoView.setVisibility(View.VISIBLE);
        } else {
            mRelVideoView.setVisibility(View.GONE);
        }

        //初始化播放地址类型
        if (isFromRtsp) {
            needPlayType = 2;
        } else {
            needPlayType = 1;
        }

        // Starts the keep-alive for the chosen stream type at once; onMessage re-arms it every 10
        // s and cancels the other type's message, so only one loop runs.
        if (needPlayType == 1) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        } else if (needPlayType == 2) {
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        }

        // Status, level and map updates from the presenter come back through the StatusView
        // callbacks of this class.
        presenter.listenStatus();

        // Stream parameters are first requested 200 ms after setup; message 3, first fired 3 s
        // later, asks again every 3 s while any URL is still empty.
        mIvManCtrlBack.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryStreamParams();
            }
        }, 200);

        // Message 9 repeats sendKeyK every 5 s, and message 11 calls startManualControl once more.
        presenter.startManualControl();
        handler.sendEmptyMessage(9);
        handler.sendEmptyMessage(11);

        // Messages 22 and 24 after 100 ms put the video in the corner and let the map fill the
        // main area.
        handler.sendEmptyMessageDelayed(3, 3000);
        handler.sendEmptyMessageDelayed(22, 100);
        handler.sendEmptyMessageDelayed(24, 100);

        // Turns the stick position into one of 12 sectors and sends a command only when the sector
        // changes or the stick falls below the threshold, so holding steady in one sector does not
        // flood the presenter.
        mJoystickView.setOnMoveListener(new JoystickView.OnMoveListener() {
            @Override
            public void onMove(int angle, int strength) {
                // Maps an angle to sector = (angle + 45) / 30 modulo 13, so each sector is 30
                // degrees wide and centred on a multiple of 30. Traced: 0 gives 45/30 = 1; 90
                // gives 135/30 = 4; 180 gives 7; 270 gives 10; 330 gives 375/30 = 12; 350 gives
                // 395/30 = 13, which the modulo turns into 0.
                int curDealAngle = (angle + 30 + 15) / 30 % 13;

                clearMapSelection();

                // Only angles of about 345 and up reach 0 above, and they belong to the same
                // sector as 0 degrees, so they fold into sector 1.
                if (curDealAngle == 0) {
                    curDealAngle = 1;
                }

                // onDestroy sets handler to null; the callback rebuilds it rather than calling a
                // method on null.
                if (handler == null) {
                    recreateHandler();
                }

                // Strength above 42 counts as a real push. The sector and strength are stored
                // before message 10 runs, because message 10 reads mLastDealAngle and
                // mLastStrength rather than the arguments of this call.
                if (strength > 42) {
                    if (mLastDealAngle != curDealAngle) {
                        mLastDealAngle = curDealAngle;
                        mLastStrength = strength;
                        setJoystickBackground(mLastDealAngle);
                        handler.sendEmptyMessageDelayed(10, 2);
                    }
                } else {
                    // Falling back under the threshold sends one stop message with sector 0;
                    // repeated small movements send nothing more while mLastDealAngle stays 0.
                    if (mLastDealAngle != 0) {
                        mLastDealAngle = 0;
                        mLastStrength = 0;
                        setJoystickBackground(mLastDealAngle);
                        handler.sendEmptyMessageDelayed(10, 2);
                    }
                }

                // The back hint is hidden for sectors 0 to 7 and shown for 8 to 12.
                setBackHintVisibility(mLastDealAngle);
                LogUtils.getInstance().log("aaaaaaaaaaaaa mJoystickView angle = " + angle + " curDealAngle = " + curDealAngle + " strength = " + strength);

            }
        });

        handler.sendEmptyMessage(21);

        mDnPlayer = new DaniuPlayer(ManCtrlActivity.this, mSurManCtrlPlayVideo);
        initBlowerMod();

        //网络监听接收器
        registerNetReceiver();
        //根据模型判断 展示不同的界面
        showCleanMode(mCurCleanMode);

        updateBlowerIcon("2");
        mManctrlMapview.setInitScaleLv(2);
        mManctrlMapview.setDefinePadding(mDefinePadding);

        // Each bitmap drawn by the map view goes into the zoomable photo view, and the
        // point-selection overlay is then re-fitted to the new map bounds.
        mManctrlMapview.setmDrawBitmapListen(new BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                if (mIvManctrlPhoto.getVisibility() != View.VISIBLE) {
                    mIvManctrlPhoto.setVisibility(View.VISIBLE);
                }
                mIvManctrlPhoto.setImageBitmap(bitmap);
                updateP2pViewLayout();
            }
        });

        // In point-selection mode, lifting a finger on the overlay picks a target cell; returning
        // false leaves the event unconsumed by this listener.
        mViewP2p.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchX = Math.round(event.getX());
                    touchY = Math.round(event.getY());
                    // The map view's coordinates start at the map container, so the container's
                    // left and top are subtracted from the overlay-relative touch point.
                    touchX = touchX - mRelMapView.getLeft();
                    touchY = touchY - mRelMapView.getTop();

                    float[] fs = mManctrlMapview.convertToOriginalPosition(touchX, touchY);

                    // Both values equal to -10000 mean the tap fell outside the map; selection
                    // mode is then left, with overlay, marker and hint hidden and the close icon
                    // restored.
                    if (fs[0] == -10000.0F && fs[1] == -10000.0F) {
                        mIvLocatLogoOnMap.setVisibility(View.GONE);
                        mViewP2p.setVisibility(View.GONE);
                        mIvBack.setImageResource(R.drawable.btn_man_ctrl_close_selector);
                        mTvSelectPosition.setVisibility(View.GONE);
                    } else {
                        //p2p 点击地图选点
                        MapGrid mapGrid = mManctrlMapview.getMapGrid();
                        if (mapGrid == null) {
                            return false;
                        }
                        List<Integer> rawGrids = mapGrid.getGridValueMidList();
                        int curServerMapColWidth = mManctrlMapview.getMapMidWidth();
                        mManctrlMapview.getMapMidHeight();

                        // Row-major index into the grid list. Example: a map point of (105.4,
                        // 52.6), midStartX 100, midStartY 50 and width 40 gives 105 - 100 + (53 -
                        // 50) * 40 = 125.
                        int pointGridIndex = Math.round(fs[0]) - mapGrid.getMidStartX() + (Math.round(fs[1]) - mapGrid.getMidStartY()) * curServerMapColWidth;
                        // An index past the end of the list, or a cell holding the sixth entry of
                        // GRID_COLORS, is rejected with a toast and no move command.
                        if (pointGridIndex > rawGrids.size() - 1 || rawGrids.get(pointGridIndex) == MapGridParser.GRID_COLORS[5]) {
                            mIvLocatLogoOnMap.setVisibility(View.GONE);
                            showErrorToast(resources.getString(R.string.hint_not_select_valid_postion));
                        } else {
                            if (mapGrid != null) {
                                // The cell is turned into world coordinates by the parser and sent
                                // as the move target; the marker is then placed at the overlay's
                                // recorded click point, shifted into the map container's
                                // coordinates.
                                float[] worldPostion = MapGridParser.getInstance().gridToWorld(fs[0], fs[1], mapGrid);
                                presenter.moveJoystick(worldPostion[0], worldPostion[1]);
                                int curHandLocalX = mViewP2p.getClickLocalX();
                                int curHandLocalY = mViewP2p.getClickLocalY();

                                mManctrlMapview.setLocatLogoPosX(curHandLocalX - mRelMapView.getLeft());
                                mManctrlMapview.setLocatLogoPosY(curHandLocalY - mRelMapView.getTop());

                                mManctrlMapview.setChargingState(false, true);
                            }
                        }
                    }
                }
                return false;
            }
        });

        registerLayoutListener();
    }

    /**
     * Drops the selected map point, if the map view shows one, by passing false for its second
     * state argument.
     */
    private void clearMapSelection() {
        if (mManctrlMapview.isLocateLogoEnabled()) {
            mManctrlMapview.setChargingState(false, false);
        }
    }

    /**
     * In twelve-direction mode the sectors map in groups of three: 12, 1 and 2 to the right image;
     * 3 to 5 up; 6 to 8 left; 9 to 11 down; 0 to the neutral image. In the other mode only 1 and
     * 2, 3 to 5, and 6 and 7 get direction images.
     */
    private void setJoystickBackground(int angle) {
        if (sendTwelveDirectionDrawbleAngle) {
            if (angle == 12 || angle == 1 || angle == 2) {
                mIvJoyStickBg.setImageResource(R.mipmap.joystick_background_right);
            } else if (angle == 3 || angle == 4 || angle == 5) {
                mIvJoyStickBg.setImageResource(R.mipmap.joystick_background_up);
            } else if (angle == 6 || angle == 7 || angle == 8) {
                mIvJoyStickBg.setImageResource(R.mipmap.joystick_background_left);
            } else if (angle == 9 || angle == 10 || angle == 11) {
                mIvJoyStickBg.setImageResource(R.mipmap.joystick_background_down);
            } else {
                mIvJoyStickBg.setImageResource(R.mipmap.joystick_background);
            }
        } else {
            if (angle == 1 || angle == 2) {
                mIvJoyStickBg.setImageResource(R.mipmap.joystick_background_right);
            } else if (angle == 3 || angle == 4 || angle == 5) {
                mIvJoyStickBg.setImageResource(R.mipmap.joystick_background_up);
            } else if (angle == 6 || angle == 7) {
                mIvJoyStickBg.setImageResource(R.mipmap.joystick_background_left);
            } else {
                mIvJoyStickBg.setImageResource(R.mipmap.joystick_background);
            }
        }
    }

    /**
     * Sectors 0 to 7 hide the back hint and 8 to 12 show it; setJoystickBackground uses the same
     * sector numbers.
     */
    private void setBackHintVisibility(int angle) {
        if (angle >= 0 && angle <= 7) {
            mTvBackHint.setVisibility(View.GONE);
        } else {
            mTvBackHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void createPresenter() {
        presenter = new ManCtrlPresenter(this);
    }

    private NetBroadcastReceiver netReceiver;

    //添加网络监听
    private void registerNetReceiver() {
        // 实时刷新UI上的网络连接状态
        netReceiver = new NetBroadcastReceiver();
        // Watches connectivity changes for as long as the activity lives; onDestroy unregisters
        // this receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, intentFilter);
    }

    /**
     * Last sector passed to message 10, with 0 meaning below threshold; mLastStrength is the
     * strength saved with it, or 0.
     */
    private int mLastDealAngle = 0;
    private int mLastStrength = 0;

    @Override
    public void showRobotStatus(String status) {
        robotStatus = status;
        if (!("14").equals(status)) {
            if (("20").equals(status)) {
                showToast(resources.getString(R.string.error_manctrl_exit_ed));
            } else {
                showToast(resources.getString(R.string.manctrl_exit_ed));
            }
            closeActivity();
        }
    }

    @Override
    public void showNetInfo(String netInfo) {
        String[] split = netInfo.split(";");
        ip = split[1];
        mac = split[2];
        mac = mac.replaceAll(":", "");
        mac = mac.toUpperCase();
    }

    @Override
    public void showStreamParams(String params) {

        Logger.d("xxxxxxxxxxxxxxxxxxxxxx update rtmp play url = " + params);

        String[] split = params.split(";");
        String port = split[2];
        String key = split[1];
        String ip = this.ip;
        long curInterval = System.currentTimeMillis() / 1000;
        String rtmpMacAddress = mac;

        // ip and mac come from showNetInfo. If either is still empty, no URL is built; the two
        // presenter calls run and this call ends.
        if (TextUtils.isEmpty(rtmpMacAddress) || TextUtils.isEmpty(ip)) {
            presenter.queryAllInfo();
            presenter.queryStreamParams();
            return;
        }

        // Signed RTMP URL: auth_key = T-0-0-md5("/app-name/M-T-0-0-K"). T is the current time in
        // seconds, M is the MAC from showNetInfo and K is field 1 of the input. The path inside
        // the hash must match the path in the URL.
        String keyFront = "rtmp://" + split[0] + "/app-name/" + rtmpMacAddress + "?auth_key=";
        //媒体流链接后缀
        String keyLast = curInterval + "-" + "0" + "-" + "0" + "-" + Md5Utils.md5("/app-name/" + rtmpMacAddress + "-" +
                curInterval + "-" + "0" + "-" + "0" + "-" + key);

        rtmpUrl = keyFront + keyLast;
        rtspUrl = "rtsp://" + ip + ":" + port + "/" + rtmpMacAddress;

        // 切换地址的时候更换播放地址
        if (needPlayType == 1) {
            playUrl = rtmpUrl;
        } else if (needPlayType == 2) {
            playUrl = rtspUrl;
        }

        // Both URLs are stored, but only the one for the current needPlayType becomes playUrl; an
        // UdpRtspOrRtmpEvent can later swap to the other stored URL without asking the presenter
        // again.
        dealStartPlay();
    }

    @Override
    public void showCleanMode(String cleanMode) {
        mCurCleanMode = cleanMode;
        if (mCurCleanMode.equalsIgnoreCase(CleanMode.CLEAN_MODE_MOP)) {
            mManBlowerCtrlh.setBackgroundResource(R.drawable.btn_man_ctrl_mop_h_selector);
            mManBlowerCtrlm.setBackgroundResource(R.drawable.btn_man_ctrl_mop_m_selector);
            mManBlowerCtrll.setBackgroundResource(R.drawable.btn_man_ctrl_mop_l_selector);
        } else {
            mManBlowerCtrlh.setBackgroundResource(R.drawable.btn_man_ctrl_blower_h_selector);
            mManBlowerCtrlm.setBackgroundResource(R.drawable.btn_man_ctrl_blower_m_selector);
            mManBlowerCtrll.setBackgroundResource(R.drawable.btn_man_ctrl_blower_l_selector);
        }
    }

    @Override
    public void showBlowerLevel(String blowerLevel) {
        if (!blowerStatus.equals("-2") && !blowerStatus.equals(blowerLevel)) {
            mBlowerStatusChanging = true;
            handler.removeMessages(14);
        }
        LogUtils.getInstance().log("6666666666666666666666updateManBlowerStatus status = " + blowerLevel + " mCurBlowerStatus = " + blowerStatus);
        blowerStatus = blowerLevel;
        updateBlowerIcon(blowerStatus);

        mBlowerStatusChanging = false;

    }

    /**
     * Each of "2", "1", "0" and "-1" gives the open button its own drawable and may fold the menu
     * through restoreBlowerMenu. Any other non-empty value sets a fallback drawable without
     * folding, and an empty value changes nothing.
     */
    private void updateBlowerIcon(String newBlowerStatus) {
        if (!TextUtils.isEmpty(newBlowerStatus)) {
            if (mCurCleanMode.equalsIgnoreCase(CleanMode.CLEAN_MODE_MOP)) {
                if (newBlowerStatus.equals("2")) {
                    restoreBlowerMenu();
                    mManBlowerCtrlOpen.setBackgroundResource(R.drawable.btn_man_ctrl_mop_used_h_selector);
                } else if (newBlowerStatus.equals("1")) {
                    restoreBlowerMenu();
                    mManBlowerCtrlOpen.setBackgroundResource(R.drawable.btn_man_ctrl_mop_used_m_selector);
                } else if (newBlowerStatus.equals("0")) {
                    restoreBlowerMenu();
                    mManBlowerCtrlOpen.setBackgroundResource(R.drawable.btn_man_ctrl_mop_used_l_selector);
                } else if (newBlowerStatus.equals("-1")) {
                    restoreBlowerMenu();
                    mManBlowerCtrlOpen.setBackgroundResource(R.drawable.btn_man_ctrl_blower_used_close_selector);
                } else {
                    mManBlowerCtrlOpen.setBackgroundResource(R.drawable.btn_man_ctrl_mop_used_h_selector);
                }
            } else {

                if (newBlowerStatus.equals("2")) {
                    restoreBlowerMenu();
                    mManBlowerCtrlOpen.setBackgroundResource(R.drawable.btn_man_ctrl_blower_used_h_selector);
                } else if (newBlowerStatus.equals("1")) {
                    restoreBlowerMenu();
                    mManBlowerCtrlOpen.setBackgroundResource(R.drawable.btn_man_ctrl_blower_used_m_selector);
                } else if (newBlowerStatus.equals("0")) {
                    restoreBlowerMenu();
                    mManBlowerCtrlOpen.setBackgroundResource(R.drawable.btn_man_ctrl_blower_used_l_selector);
                } else if (newBlowerStatus.equals("-1")) {
                    restoreBlowerMenu();
                    mManBlowerCtrlOpen.setBackgroundResource(R.drawable.btn_man_ctrl_blower_used_close_selector);
                } else {
                    mManBlowerCtrlOpen.setBackgroundResource(R.drawable.btn_man_ctrl_blower_selector);
                }

            }
        }
    }

    @Override
    public void showMap(String map) {
        TaskExecutor.getInstance().execute(new MapLoadTask(map));
    }

    /**
     * Converts the map string back to bytes and parses it off the UI thread.
     */
    class MapLoadTask implements Runnable {
        private String serial;

        public MapLoadTask(String serial) {
            this.serial = serial;
        }

        @Override
        public void run() {
            // Null or empty input ends the task without posting anything.
            if (TextUtils.isEmpty(serial)) {
                return;
            }
            byte[] bytes = new byte[0];
            try {
                // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so the string
                // carries the map's raw bytes one for one.
                bytes = serial.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MapGrid mapGrid = MapGridParser.getInstance().parseMapGrid(bytes);
            // handler is null after onDestroy, so a parse that finishes late posts nothing; a null
            // parse result is also dropped.
            if (handler != null && mapGrid != null) {
                Message message = handler.obtainMessage();
                message.what = 19;
                message.obj = mapGrid;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void showSpiralStatus(String state) {
        if (state.equalsIgnoreCase(FixPointStatusValue.FIX_POINT_ING)) {
            showFixPointProgress(true);
        } else {
            showFixPointProgress(false);
        }
    }

    /**
     * Folds the menu only when it is open and a level change is marked, clearing the mark so one
     * change folds it once.
     */
    private void restoreBlowerMenu() {
        if (mManctrlMenuOpen) {
            if (mBlowerStatusChanging) {
                mBlowerStatusChanging = false;
                closeBlowerMenu(BLOWER_DISTANDCE);
            }
        }
    }

    /**
     * With the recording bar showing, the hint sits 5 dp below the bar's measured height;
     * otherwise it sits 15 dp from the top.
     */
    private void setBackHintTopMargin(boolean hasRecVideo) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvBackHint.getLayoutParams();
        layoutParams.topMargin = hasRecVideo ? mLinRec.getHeight() + CommonUtils.dpToPx(5) : CommonUtils.dpToPx(15);
        mTvBackHint.setLayoutParams(layoutParams);
    }

    /**
     * The level buttons start visible but fully transparent at their resting spot; openBlowerMenu
     * fades them in as they move out.
     */
    private void initBlowerMod() {

        mManBlowerCtrlh.setVisibility(View.VISIBLE);
        mManBlowerCtrlm.setVisibility(View.VISIBLE);
        mManBlowerCtrll.setVisibility(View.VISIBLE);
        mManBlowerCtrlclose.setVisibility(View.VISIBLE);

        mManBlowerCtrlh.setAlpha(0.0f);
        mManBlowerCtrlm.setAlpha(0.0f);
        mManBlowerCtrll.setAlpha(0.0f);
        mManBlowerCtrlclose.setAlpha(0.0f);

        // The listener set in this loop is replaced by the explicit setOnClickListener calls
        // below, since a view keeps only its last click listener.
        for (int i = 0; i < BLOWER_IDS.length; i++) {
            ImageView view = (ImageView) findViewById(BLOWER_IDS[i]);
            view.setOnClickListener(this);
            imageViewList.add(view);
        }

        // Toggles the fan-out and cancels a pending message 14, so a level tap just before the
        // toggle does not mark a change late.
        mManBlowerCtrlOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeMessages(14);
                if (!mManctrlMenuOpen) {
                    openBlowerMenu(BLOWER_DISTANDCE);
                } else {
                    closeBlowerMenu(BLOWER_DISTANDCE);
                }
            }

        });

        // Enlarges the button while pressed and restores it on release; returning false lets the
        // click listener still fire.
        mManBlowerCtrlh.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mManBlowerCtrlh.setScaleX(originDegrees2);
                        mManBlowerCtrlh.setScaleY(originDegrees2);
                        break;
                    case MotionEvent.ACTION_UP:
                        mManBlowerCtrlh.setScaleX(originDegrees);
                        mManBlowerCtrlh.setScaleY(originDegrees);
                        break;
                }
                return false;
            }
        });

        // Each level tap restarts a 1500 ms timer (message 14) before sending: this one sends
        // level 2, the one below level 1, then level 0, and the close button sends sendSpeedDown.
        // When it fires, the next level report folds the menu.
        mManBlowerCtrlh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeMessages(14);
                handler.sendEmptyMessageDelayed(14, 1500);
                presenter.sendSpeedLevel2();
            }
        });

        mManBlowerCtrlm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mManBlowerCtrlm.setScaleX(originDegrees2);
                        mManBlowerCtrlm.setScaleY(originDegrees2);
                        break;
                    case MotionEvent.ACTION_UP:
                        mManBlowerCtrlm.setScaleX(originDegrees);
                        mManBlowerCtrlm.setScaleY(originDegrees);
                        break;
                }
                return false;
            }
        });

        mManBlowerCtrlm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeMessages(14);
                handler.sendEmptyMessageDelayed(14, 1500);
                presenter.sendSpeedLevel1();
            }
        });

        mManBlowerCtrll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mManBlowerCtrll.setScaleX(originDegrees2);
                        mManBlowerCtrll.setScaleY(originDegrees2);
                        break;
                    case MotionEvent.ACTION_UP:
                        mManBlowerCtrll.setScaleX(originDegrees);
                        mManBlowerCtrll.setScaleY(originDegrees);
                        break;
                }
                return false;
            }
        });

        mManBlowerCtrll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeMessages(14);

                handler.sendEmptyMessageDelayed(14, 1500);
                presenter.sendSpeedLevel0();
            }
        });

        mManBlowerCtrlclose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mManBlowerCtrlclose.setScaleX(originDegrees2);
                        mManBlowerCtrlclose.setScaleY(originDegrees2);
                        break;
                    case MotionEvent.ACTION_UP:
                        mManBlowerCtrlclose.setScaleX(originDegrees);
                        mManBlowerCtrlclose.setScaleY(originDegrees);
                        break;
                }
                return false;
            }
        });

        mManBlowerCtrlclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeMessages(14);

                handler.sendEmptyMessageDelayed(14, 1500);
                presenter.sendSpeedDown();
            }
        });
    }

    /**
     * Single click handler bound through Butter Knife for the listed view ids; the level button
     * ids also receive the listeners set in initBlowerMod.
     */
    @OnClick({R.id.iv_man_ctrl_close, R.id.iv_man_ctrl_capture_img, R.id.iv_man_ctrl_record, R.id.iv_manctrl_photo,
            R.id.iv_man_ctrl_play_stop, R.id.iv_man_ctrl_back, R.id.sur_man_ctrl_play_video, R.id.iv_p2p_start, R.id.tv_know_tips, R.id.rel_video_view,
            R.id.rel_tips_main, R.id.rel_map_view, R.id.rel_manctrl_fix_clean,
            R.id.circle_menu_modeh, R.id.circle_menu_modem, R.id.circle_menu_model, R.id.circle_menu_modeclose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the map or its photo view while the video is full size (mode 1) swaps the
            // map back to full size.
            case R.id.rel_map_view:
            case R.id.iv_manctrl_photo:
                mIvBack.setImageResource(R.drawable.btn_man_ctrl_close_selector);
                if (mode == 1) {
                    showMapMode();
                }
                break;
            // Enters point selection: the map must be full size, the stick angle is reset with
            // sendAngleManual, and the overlay is re-fitted and then made visible 150 ms later.
            case R.id.iv_p2p_start:
                if (mode == 1) {
                    showMapMode();
                } else {
                    mIvManctrlPhoto.resetDisplay(true);
                    mManctrlMapview.setChargingState(false, mManctrlMapview.isLocateLogoEnabled());
                }
                mIvBack.setImageResource(R.mipmap.ic_man_ctrl_p2p_back);
                mTvSelectPosition.setVisibility(View.VISIBLE);
                mViewP2p.requestFocus();
                presenter.setAngle(sendAngleManual);
                updateP2pViewLayout();
                mViewP2p.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mViewP2p.setVisibility(View.VISIBLE);
                    }
                }, 150);
                break;
            // While point selection is showing, the back or close button only leaves selection;
            // otherwise it closes the screen.
            case R.id.iv_man_ctrl_back:
            case R.id.iv_man_ctrl_close:

                if (mViewP2p.getVisibility() == View.VISIBLE) {
                    mViewP2p.setVisibility(View.GONE);
                    mIvLocatLogoOnMap.setVisibility(View.GONE);
                    mIvBack.setImageResource(R.drawable.btn_man_ctrl_close_selector);
                    mTvSelectPosition.setVisibility(View.GONE);
                } else {
                    closeActivity();
                }
                break;
            // Tapping the video while the map is full size (mode 0) swaps the video to full size.
            case R.id.rel_video_view:
            case R.id.sur_man_ctrl_play_video:
                mIvBack.setImageResource(R.drawable.btn_man_ctrl_close_selector);
                if (mode == 0) {
                    showVideoMode();
                }
                break;
            case R.id.iv_man_ctrl_capture_img:
                //截图
                capturePicture();
                break;
            // Starting from here skips the mobile-data prompt that dealStartPlay applies, and
            // setting needPlay lets later URL updates keep the stream going.
            case R.id.iv_man_ctrl_play_stop:
                //播放/暂停
                if (mDnPlayer != null) {
                    if (mDnPlayer.isPlaying()) {
                        mRelVideoView.setVisibility(View.GONE);
                        stopPlayback();
                        showMapMode();
                        mIvManctrlPhoto.setVisibility(View.VISIBLE);
                    } else {
                        needPlay = true;
                        mRelVideoView.setVisibility(View.VISIBLE);
                        startPlayback();
                    }
                }
                break;
            case R.id.iv_man_ctrl_record:
                //录像
                toggleRecord();
                break;
            // Each tap shows the next panel in the order fixed-point, control, level, open-video
            // (with the confirm text); the fifth tap hides the overlay and stores that it was
            // seen. The first panel comes from showTipsLayout.
            case R.id.rel_tips_main:
                if (tipsCount == 0) {
                    mLinTipsp2p.setVisibility(View.INVISIBLE);
                    mLinTipsFixPointClean.setVisibility(View.VISIBLE);
                    mLinTipsCtrl.setVisibility(View.INVISIBLE);
                    mLinTipspBlower.setVisibility(View.INVISIBLE);
                    mLinTipspOpenVideo.setVisibility(View.INVISIBLE);
                    mTvTipsKnow.setVisibility(View.INVISIBLE);
                } else if (tipsCount == 1) {
                    mLinTipsp2p.setVisibility(View.INVISIBLE);
                    mLinTipsFixPointClean.setVisibility(View.INVISIBLE);
                    mLinTipsCtrl.setVisibility(View.VISIBLE);
                    mLinTipspBlower.setVisibility(View.INVISIBLE);
                    mLinTipspOpenVideo.setVisibility(View.INVISIBLE);
                    mTvTipsKnow.setVisibility(View.INVISIBLE);
                } else if (tipsCount == 2) {
                    mLinTipsp2p.setVisibility(View.INVISIBLE);
                    mLinTipsFixPointClean.setVisibility(View.INVISIBLE);
                    mLinTipsCtrl.setVisibility(View.INVISIBLE);
                    mLinTipspBlower.setVisibility(View.VISIBLE);
                    mLinTipspOpenVideo.setVisibility(View.INVISIBLE);
                    mTvTipsKnow.setVisibility(View.INVISIBLE);
                } else if (tipsCount == 3) {
                    mLinTipsp2p.setVisibility(View.INVISIBLE);
                    mLinTipsFixPointClean.setVisibility(View.INVISIBLE);
                    mLinTipsCtrl.setVisibility(View.INVISIBLE);
                    mLinTipspBlower.setVisibility(View.INVISIBLE);
                    mLinTipspOpenVideo.setVisibility(View.VISIBLE);
                    mTvTipsKnow.setVisibility(View.VISIBLE);
                } else {
                    Prefs.setTipsManctrlPage(false);
                    mRelTipsMain.setVisibility(View.GONE);
                }
                tipsCount++;
                break;
            // Confirms the tips at once: the overlay is hidden and the flag stored so the layout
            // listener will not show it again.
            case R.id.tv_know_tips:
                Prefs.setTipsManctrlPage(false);
                mRelTipsMain.setVisibility(View.GONE);
                break;

            // Needs a device with a non-empty module version; without one the tap does nothing.
            case R.id.rel_manctrl_fix_clean:
                if (deviceBean == null) {
                    return;
                }

                String moduleVersionName = deviceBean.cloudDevice.moduleVersion;

                if (TextUtils.isEmpty(moduleVersionName)) {
                    return;
                }

                // Character-by-character comparison: "02.10" compared with "02.09" is positive and
                // starts the spiral, while "02.08" opens the update dialog. The spiral is sent 500
                // ms after the map selection is cleared.
                if (moduleVersionName.compareTo(mCleanModelDownVersion) >= 0) {
                    //定点空转指令
                    clearMapSelection();
                    mRelMainView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.startSpiral();
                        }
                    }, 500);
                } else {
                    showForceUpdateDialog();
                }
                break;


            default:
                break;
        }
    }

    /**
     * Sizes the selection overlay to the screen and tells it where the drawn map sits, in overlay
     * coordinates: map view offset plus container offset plus padding, with half the dock logo
     * width as extra inset.
     */
    private void updateP2pViewLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewP2p.getLayoutParams();

        layoutParams.width = App.getScreenHeight();
        layoutParams.height = App.getScreenWidth();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mViewP2p.setLayoutParams(layoutParams);

        int mapStartX = mManctrlMapview.getMapStartX() + mRelMapView.getLeft();
        int mapStartY = mManctrlMapview.getMapStartY() + mRelMapView.getTop();

        int definePadding = mManctrlMapview.getDefinePadding();
        int mapScaleWidth = mManctrlMapview.getMapScaleWidth();
        int mapScaleHeight = mManctrlMapview.getMapScaleHeight();

        int[] layoutLocation = new int[2];
        mRelMapView.getLocationInWindow(layoutLocation);

        mViewP2p.setSelfPadding(mManctrlMapview.getDrawDockLogoWidth() / 2);
        mViewP2p.setArea(mapStartX + definePadding, mapStartY + definePadding, mapScaleWidth, mapScaleHeight);

    }

    /**
     * Map full size: message 22 moves the video to the corner and 24 enlarges the map; message 20
     * after 100 ms resets zoom once the new size applies.
     */
    private void showMapMode() {
        mode = 0;
        mRootView.setBackgroundColor(resources.getColor(R.color.grey));
        mIvManctrlPhoto.setVisibility(View.INVISIBLE);

        handler.sendEmptyMessage(22);
        handler.sendEmptyMessage(24);
        handler.sendEmptyMessageDelayed(20, 100);
        mManctrlMapview.setDefinePadding(mDefinePadding);
    }

    /**
     * Video full size: point selection is closed, message 8 enlarges the video, 23 moves the map
     * to the corner, and the map padding shrinks to 5.
     */
    private void showVideoMode() {
        mode = 1;
        mIvRecoverySurfaceView.setVisibility(View.VISIBLE);
        mViewP2p.setVisibility(View.GONE);
        mIvLocatLogoOnMap.setVisibility(View.GONE);
        mTvSelectPosition.setVisibility(View.GONE);
        mRootView.setBackgroundColor(resources.getColor(R.color.black));
        mIvManctrlPhoto.setVisibility(View.INVISIBLE);

        handler.sendEmptyMessage(8);
        handler.sendEmptyMessage(23);
        handler.sendEmptyMessageDelayed(20, 100);
        mManctrlMapview.setDefinePadding(5);
    }

    private int touchX;
    private int touchY;

    /**
     * Only one update dialog shows at a time; it has a single OK button that just dismisses it.
     */
    private void showForceUpdateDialog() {
        if (mForceUpdateDialog != null && mForceUpdateDialog.isShowing()) {
            mForceUpdateDialog.dismiss();
        }
        mForceUpdateDialog = new CustomDialog(this);
        mForceUpdateDialog.showDefaultColorMessage(resources.getString(R.string.device_force_update), 3);
        mForceUpdateDialog.setNegativeVisibility(View.GONE);
        mForceUpdateDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mForceUpdateDialog.show();
    }

    /**
     * While the stream plays this toggles recording; when it does not play, any recording still
     * marked active is stopped and the hint margin is reset.
     */
    private void toggleRecord() {

        checkStoragePermission();
        String dirPath = getCapturePath();

        Logger.d("capture video path = " + dirPath);

        boolean isRecording = mDnPlayer.isRecording();
        if (mDnPlayer.isPlaying()) {

            if (isRecording) {
                stopRecording(dirPath);
                scheduleRecordLayout(false);
            } else {
                // Message 18 blinks the red dot every 500 ms and message 7 updates the duration
                // every second, both until stopRecording removes them.
                handler.sendEmptyMessage(18);
                mDnPlayer.startRecording(dirPath);
                mLinRec.setVisibility(View.VISIBLE);
                mIvManCtrlRecord.setBackgroundResource(R.drawable.btn_man_ctrl_stop_record_selector);
                recordStartTime = System.currentTimeMillis();
                handler.sendEmptyMessage(7);
                // The margin update is delayed 50 ms through message 16 so the recording bar, just
                // made visible, can be measured before its height is read.
                scheduleRecordLayout(true);
            }
        } else {
            if (isRecording) {
                stopRecording(dirPath);
            }
            scheduleRecordLayout(false);
        }
    }

    /**
     * File name is the capture directory plus a formatted time plus ".jpg"; nothing is saved
     * unless the stream plays. The preview and toast come 500 ms later through message 4.
     */
    private void capturePicture() {
        // requestPermissions does not block, so the capture carries on while any permission
        // request is still open.
        checkStoragePermission();
        String fileName = getCapturePath();
        String time = TimeUtils.formatDigitTime(System.currentTimeMillis());
        fileName = fileName + time + ".jpg";
        Logger.d("capture pic path = " + fileName);
        if (mDnPlayer.isPlaying()) {
            try {
                mDnPlayer.saveImage(fileName);
                Message message = handler.obtainMessage(4, fileName);
                handler.sendMessageDelayed(message, 500);
            } catch (Exception e) {
                showToast(resources.getString(R.string.capture_pic_save_failure));
                e.printStackTrace();
            }
        }
    }

    /**
     * Swaps the fixed-point button image with its progress spinner.
     */
    private void showFixPointProgress(boolean show) {
        if (show) {
            mImgFixPointClean.setVisibility(View.GONE);
            mProFixPointClean.setVisibility(View.VISIBLE);
        } else {
            mImgFixPointClean.setVisibility(View.VISIBLE);
            mProFixPointClean.setVisibility(View.GONE);
        }
    }

    /**
     * Posts message 16 with the flag boxed as a Boolean; message 16 unboxes it and sets the back
     * hint margin.
     */
    private void scheduleRecordLayout(boolean hasDockBaseTips) {
        Message msg = new Message();
        msg.what = 16;
        msg.obj = hasDockBaseTips;
        handler.sendMessageDelayed(msg, 50);
    }


    /**
     * A recording in progress is stopped first, with its toast and media-scan broadcast, before
     * the player stops; needPlay is cleared so later URL updates do not restart the stream.
     */
    private synchronized void stopPlayback() {
        mIvRecoverySurfaceView.setVisibility(View.VISIBLE);
        mTvRtspRtmp.setVisibility(View.GONE);
        mIvManCtrlPlayStop.setBackgroundResource(R.drawable.btn_man_ctrl_play_selector);
        if (mDnPlayer != null) {
            if (mDnPlayer.isRecording()) {
                stopRecording(getCapturePath());
            }
            mDnPlayer.stop();
        }
        needPlay = false;
    }

    /**
     * Stops the current player and builds a new one on the same surface for playUrl, so each start
     * begins with fresh player state.
     */
    private synchronized void startPlayback() {
        Logger.d("xxxxxxxxxxxxxxxxxxxxxx tartPlay play url = " + playUrl);
        FileUtils.writePushRequestLog("xxxxxxxxxxxxxxxxxxxxxx tartPlay play url = " + playUrl + " mCurPlaySourceType = " + needPlayType);
        mIvRecoverySurfaceView.setVisibility(View.GONE);
        mTvRtspRtmp.setVisibility(View.GONE);
        mIvManCtrlPlayStop.setBackgroundResource(R.drawable.btn_man_ctrl_stop_play_selector);
        mTvRtspRtmp.setText(needPlayType == 1 ? "RTMP" : "RTSP");
        mTvRtspRtmp.setTextColor(resources.getColor(R.color.white));
        mDnPlayer.stop();
        mDnPlayer = new DaniuPlayer(ManCtrlActivity.this, mSurManCtrlPlayVideo);
        mDnPlayer.setUrl(playUrl);
        mDnPlayer.prepare();
        mDnPlayer.play();
    }


    /**
     * Cancels the blinking dot (18) and duration (7) messages; the toast appears only when the
     * player reports a successful stop, while the media scan of the directory is sent either way.
     */
    private void stopRecording(String dirPath) {
        handler.removeMessages(18);
        if (mDnPlayer.stopRecording()) {
            showToast(resources.getString(R.string.save_rec_to_path) + dirPath);
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + dirPath)));
        mIvManCtrlRecord.setBackgroundResource(R.drawable.btn_man_ctrl_start_record_selector);
        mLinRec.setVisibility(View.GONE);
        handler.removeMessages(7);
    }

    /**
     * True unless the confirm button was pressed; the dismiss listener reads it to decide whether
     * needPlay survives the dismissal, then sets it back to true.
     */
    private boolean dialogPendingDis = true;
    /**
     * Set once the mobile-data prompt has been shown, so later starts on mobile data play without
     * asking again.
     */
    private boolean flowWarningShown = false;

    /**
     * 开始播放视频的逻辑
     * 在流量网络下先给出流量提示
     */
    private synchronized void dealStartPlay() {

        LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay" + " url = " + playUrl);

        // After onDestroy the handler is null and nothing here runs.
        if (handler == null) {
            return;
        }

        // Without a URL, message 3 is restarted at once so the next parameter request goes out
        // immediately.
        if (TextUtils.isEmpty(playUrl) || handler == null) {

            handler.removeMessages(3);
            handler.sendEmptyMessage(3);

        } else {

            Logger.d("xxxxxxxxxxxxxxxxxxxxxx dealStartPlay play url = " + playUrl);
            LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay no null" + " url = " + playUrl);
            // A valid URL restarts the keep-alive for the current stream type.
            if (needPlayType == 1) {
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            } else if (needPlayType == 2) {
                handler.removeMessages(2);
                handler.sendEmptyMessage(2);
            }

            // needPlay is false when the user stopped the stream, cancelled the mobile-data
            // prompt, or the tips overlay was shown; new URLs are then only stored.
            if (needPlay) {
                LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay mNeedPlay true= " + playUrl);
                // A player that is not playing goes through the mobile-data check before starting.
                if (!mDnPlayer.isPlaying()) {

                    LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay mDnPlayer not Playing()");
                    startPlayWithFlowCheck();
                } else {
                    //当前播放中

                    LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay mDnPlayer has Playing()");
                    //判断当前网络是否是流量网络 是流量网络，并且只是没有给出流量提示
                    LogUtils.getInstance().log("xxxxxxxxxxxxxxxxxxxxxx dealStartPlay");

                    LogUtils.getInstance().log("xxxxxxxxxxxxxxxxxxxxxx dealStartPlay change play url");
                    //尝试切换url
                    if (NetworkUtils.isMobileNetwork(activity)) {

                        LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay isNetWordFlowNet flowWarningShown = " + flowWarningShown);
                        // The mobile-data prompt is shown once. flowWarningShown stays true until
                        // this method sees a non-mobile network while a stream is playing.
                        if (!flowWarningShown) {
                            // On the first mobile-data detection during playback the stream and
                            // any recording stop, and the user confirms before playback resumes
                            // via message 6.
                            flowWarningShown = true;
                            if (mDnPlayer.isRecording()) {
                                stopRecording(getCapturePath());
                            }
                            if (mDnPlayer != null) {
                                mDnPlayer.stop();
                            }
                            needPlay = false;
                            showFlowDialog();
                        } else {
                            LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay isNetWordFlowNet isLiuliang continue play= ");
                            //继续播放
                        }


                    } else {

                        //不是流量网络
                        flowWarningShown = false;

                        // A prompt still open from a mobile-data phase is closed once the network
                        // is no longer mobile.
                        if (mFlowCustomDialog != null && mFlowCustomDialog.isShowing()) {
                            mFlowCustomDialog.dismiss();
                        }
                        //比较当前地址
                        if (!mDnPlayer.getUrl().equalsIgnoreCase(playUrl)) {
                            LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay mDnPlayer.getPlayUrl().equalsIgnoreCase(mPlayUrl) ");

                            changePlayUrl();
                        } else {
                            LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay !mDnPlayer.getPlayUrl().equalsIgnoreCase(mPlayUrl) ");

                            //当前播放地址 与要播放的地址一样 继续播放
                        }
                    }
                }
            } else {
                LogUtils.getInstance().log("ssssssssssssssssssssssss go into  dealStartPlay mNeedPlay fasle= " + needPlay);
            }
        }
    }

    /**
     * On mobile data the first call stops the player (and any recording) and asks the user. Later
     * calls play directly until flowWarningShown is cleared in dealStartPlay.
     */
    private void startPlayWithFlowCheck() {
        // Off mobile data, or on mobile data after the prompt was shown, playback starts directly.
        if (NetworkUtils.isMobileNetwork(activity)) {

            if (!flowWarningShown) {
                flowWarningShown = true;

                if (mDnPlayer.isRecording()) {
                    stopRecording(getCapturePath());
                }

                if (mDnPlayer != null) {
                    mDnPlayer.stop();
                }

                needPlay = false;
                showFlowDialog();

            } else {
                startPlayback();
            }
        } else {
            startPlayback();
        }
    }

    /**
     * Cancel, back or an outside dismiss leave needPlay false; only the confirm button keeps it
     * true and starts playback through message 6.
     */
    private void showFlowDialog() {
        if (mFlowCustomDialog != null && mFlowCustomDialog.isShowing()) {
            return;
        }
        mFlowCustomDialog = new CustomDialog(activity);
        mFlowCustomDialog = new CustomDialog(this);
        mFlowCustomDialog.setMessage(R.string.net_flow_mode_hint);
        mFlowCustomDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                needPlay = false;
                dialogPendingDis = true;
                mFlowCustomDialog.dismiss();
            }
        });

        // dialogPendingDis is cleared before dismiss, because dismiss triggers the dismiss
        // listener, which would otherwise clear needPlay.
        mFlowCustomDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialogPendingDis = false;
                needPlay = true;
                LogUtils.getInstance().log("ssssssssssssssssssssssss mFlowCustomDialog start play url = " + playUrl);

                Logger.d("xxxxxxxxxxxxxxxxxxxxxx mFlowCustomDialog start play url = " + playUrl);

                handler.sendEmptyMessage(6);
                mFlowCustomDialog.dismiss();
            }
        });

        // Runs on every dismissal and restores the flag so the next dialog starts from the cancel
        // state.
        mFlowCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //未点击确认则停止播放
                if (dialogPendingDis) {
                    needPlay = false;
                }
                dialogPendingDis = true;
            }
        });

        mFlowCustomDialog.show();
    }

    /**
     * 连续播放视频的时候，如果网络从wifi切换到3G网络
     * 确定是rtmp还是rtsp方式播放
     * 1 是rtmp 2 是rtsp
     */
    private void changePlayUrl() {
        //切换了流量网络 或者切回来了wifi 都需要切换播放url
        if (mDnPlayer.getUrl().startsWith("rtmp") && playUrl.startsWith("rtmp")
                || mDnPlayer.getUrl().startsWith("rtsp") && playUrl.startsWith("rtsp")) {
            // Both URLs use the same scheme, for example two RTMP URLs that differ only in their
            // auth_key time, so the running stream is kept rather than switched.
            LogUtils.getInstance().log("xxxxxxxxxxxxxxxxxxxxxx dealStartPlay not real change play url");
        } else {
            LogUtils.getInstance().log("xxxxxxxxxxxxxxxxxxxxxx dealStartPlay change play url" + playUrl);
            mTvRtspRtmp.setText(needPlayType == 1 ? "RTMP" : "RTSP");
            showToast(resources.getString(R.string.net_change));
            // Only a change of scheme, RTMP to RTSP or the reverse, switches the running player to
            // the new URL, with a toast and a label update.
            mDnPlayer.switchUrl(playUrl);
        }
    }

    /**
     * Each level button moves out along its angle to a distance of blowerDistanceHeight dp. With
     * 69 dp: at -4.5 degrees it moves about 68.8 dp left and 5.4 dp down; at 28 degrees, 60.9 left
     * and 32.4 up; at 61 degrees, 33.4 left and 60.3 up; at 93.5 degrees, 4.2 right and 68.9 up.
     */
    private void openBlowerMenu(int blowerDistanceHeight) {
        for (int i = 1; i < BLOWER_IDS.length; i++) {
            AnimatorSet animset = new AnimatorSet();
            // Both offsets are negated: a positive cosine moves the button left, and a positive
            // sine moves it up, since positive translationY points down on Android.
            double deviationX = CommonUtils.dpToPx(blowerDistanceHeight) * (0 - Math.cos(blowerAngle[i]));
            double deviationY = CommonUtils.dpToPx(blowerDistanceHeight) * (0 - Math.sin(blowerAngle[i]));
            // The vertical move starts at a quarter of its final offset, so buttons slide mostly
            // sideways at first.
            animset.playTogether(
                    ObjectAnimator.ofFloat(imageViewList.get(i), "translationX", 0, (float) (1.0 * deviationX)),
                    ObjectAnimator.ofFloat(imageViewList.get(i), "translationY",
                            (float) (0.25 * deviationY), (float) (deviationY)),
                    ObjectAnimator.ofFloat(imageViewList.get(i), "alpha", 0f, 1f).setDuration(2000));
            // The set's 300 ms duration is applied to all three child animations, including the
            // alpha one that was given 2000 ms.
            animset.setDuration(300).setStartDelay(0);
            animset.start();
        }
        mManctrlMenuOpen = true;
    }

    /**
     * Plays the opening animation in reverse: buttons move from their offsets back to the resting
     * point and fade out.
     */
    private void closeBlowerMenu(int blowerDistanceHeight) {
        for (int i = 1; i < BLOWER_IDS.length; i++) {
            AnimatorSet animset = new AnimatorSet();
            double deviationX = CommonUtils.dpToPx(blowerDistanceHeight) * (0 - Math.cos(blowerAngle[i]));
            double deviationY = CommonUtils.dpToPx(blowerDistanceHeight) * (0 - Math.sin(blowerAngle[i]));
            animset.playTogether(
                    ObjectAnimator.ofFloat(imageViewList.get(i), "translationX", (float) (1.0 * deviationX), 0),
                    ObjectAnimator.ofFloat(imageViewList.get(i), "translationY", (float) (deviationY),
                            (float) (0.25 * deviationY)),
                    ObjectAnimator.ofFloat(imageViewList.get(i), "alpha", 1f, 0f).setDuration(2000));
            animset.setDuration(300).setStartDelay(0);
            animset.start();
        }
        mManctrlMenuOpen = false;
    }

    /**
     * Serves every delayed task of the screen on the UI thread; self-repeating cases remove their
     * own pending copy before re-arming so only one copy is ever queued.
     */
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case 1: {
                LogUtils.getInstance().log("xxxxxxxxxxxxxxxxxxxxxx sendlive_throb();");
                // RTMP keep-alive every 10 s; it also removes message 2 so the RTSP keep-alive
                // stops when the type changes.
                handler.removeMessages(1);
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(1, 10000);

                presenter.sendRtmpKeepAlive();
                break;
            }

            case 2: {
                LogUtils.getInstance().log("xxxxxxxxxxxxxxxxxxxxxx sendRtsp_throb();");
                handler.removeMessages(1);
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 10000);

                presenter.sendRtspKeepAlive();
                break;
            }

            case 3: {
                // Repeats every 3 s for the life of the screen, but asks for stream parameters
                // only while playUrl, rtmpUrl or rtspUrl is empty.
                handler.removeMessages(3);

                handler
                        .sendEmptyMessageDelayed(3, 3000);
                //每隔3秒 去请求一下播放地址
                FileUtils.writePushRequestLog("开始请求播放地址 ");
                if (TextUtils.isEmpty(playUrl) || TextUtils.isEmpty(rtmpUrl) || TextUtils.isEmpty(rtspUrl)) {
                    presenter.queryStreamParams();
                }

                break;
            }

            case 4: {
                // Shows a thumbnail of the saved picture decoded to the 160 by 90 dp dimensions,
                // asks the media scanner to index the file, and hides the thumbnail 2 s later
                // through message 5.
                String filePath = (String) msg.obj;
                showToast(resources.getString(R.string.capture_pic_path) + filePath);
                mIvCapturePicShow.setVisibility(View.VISIBLE);
                mIvCapturePicShow.setImageBitmap(BitmapUtils.decodeSampledBitmap(new File(filePath),
                        (int) resources.getDimension(R.dimen.dimen_160dp),
                        (int) resources.getDimension(R.dimen.dimen_90dp)));

                //这里发送广播更新系统相册的详情
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                handler.sendEmptyMessageDelayed(5, 2000);
                break;
            }

            case 5: {
                mIvCapturePicShow.setVisibility(View.GONE);
                break;
            }

            // Posted by the confirm button of the mobile-data prompt.
            case 6: {
                startPlayback();
                break;
            }

            case 7: {
                //录制时间
                handler.removeMessages(7);
                handler
                        .sendEmptyMessageDelayed(7,
                                1000);
                long recordEndTime = System.currentTimeMillis();
                // Elapsed whole seconds split into zero-padded minutes and seconds: 125 s gives
                // second 5 and min 2, shown as "02:05"; from 100 minutes the minute part has three
                // digits.
                int recordLen = (int) ((recordEndTime - recordStartTime) / 1000);
                int second = recordLen % 60;
                int min = recordLen / 60;
                String secondStr;
                String minStr;
                if (second <= 9) {
                    secondStr = "0" + second;
                } else {
                    secondStr = "" + second;
                }

                if (min <= 9) {
                    minStr = "0" + min;
                } else {
                    minStr = "" + min;
                }
                String time = minStr + ":" + secondStr;
                mTvRecDuration.setText(time);
                break;
            }

            case 8: {
                showVideoLayout();
                break;
            }

            case 9: {
                handler.removeMessages(9);

                // Repeats every 5 s for the life of the screen.
                presenter.sendKeyK();
                handler
                        .sendEmptyMessageDelayed(9, 5000);
                break;
            }

            case 10: {
                // In twelve-direction mode any pushed sector is sent once, after any queued repeat
                // sends from message 15 are removed, so a late repeat cannot override the new
                // direction.
                if (mLastStrength > 42) {
                    if (sendTwelveDirectionDrawbleAngle) {
                        handler.removeMessages(15);
                        //连续发送
                        presenter.setAngle(mLastDealAngle);
                    } else {
                        LogUtils.getInstance().log("aaaaaaaaaaaaaa msgSendManCtrlCmd mLastDealAngle = " + mLastDealAngle);

                        // In the other mode only sectors 1 to 7 are sent as they are; 8 to 12 fall
                        // through to the stop sequence below.
                        if (mLastDealAngle >= 1 && mLastDealAngle <= 7) {
                            handler.removeMessages(15);
                            //连续发送
                            presenter.setAngle(mLastDealAngle);
                        } else {
                            presenter.setAngle(sendAngleManual);
                            presenter.setAngle(sendAngleManual);
                            handler.sendEmptyMessageDelayed(15, 200);
                            handler.sendEmptyMessageDelayed(15, 500);
                        }
                    }
                } else {
                    // Stop sequence: sendAngleManual goes out twice now and twice more after 200
                    // ms and 500 ms through message 15.
                    presenter.setAngle(sendAngleManual);
                    presenter.setAngle(sendAngleManual);
                    handler.sendEmptyMessageDelayed(15, 200);
                    handler.sendEmptyMessageDelayed(15, 500);
                }
                break;
            }

            // Runs once from initViews, right after the first startManualControl call there.
            case 11: {
                handler.removeMessages(11);
                presenter
                        .startManualControl();
                break;
            }

            case 12: {
                handler.removeMessages(12);
                closeActivity();
                break;
            }

            case 14: {
                // Fires 1500 ms after a level tap; the next level report then folds the menu.
                mBlowerStatusChanging = true;
                break;
            }

            case 15: {
                presenter.setAngle(sendAngleManual);
                break;
            }

            case 16: {
                boolean hasRecVideo = (boolean) msg.obj;
                setBackHintTopMargin(hasRecVideo);
                break;
            }

            case 18: {

                // Toggles the recording dot every 500 ms until stopRecording removes the message.
                if (mImgReocordDot.getVisibility() == View.VISIBLE) {
                    mImgReocordDot.setVisibility(View.INVISIBLE);
                } else {
                    mImgReocordDot.setVisibility(View.VISIBLE);
                }
                handler.removeMessages(18);
                handler.sendEmptyMessageDelayed(18, 500);
                break;
            }

            case 19: {
                MapGrid mapGrid = (MapGrid) msg.obj;
                if (mapGrid != null) {

                    // Every parsed map updates the map view, but the zoom reset runs only for the
                    // first one, so a user's zoom is kept on later polls.
                    mManctrlMapview.setGridData(mapGrid, false);

                    if (mdrawMap) {
                        mdrawMap = false;
                        mIvManctrlPhoto.resetDisplay(true);
                        mManctrlMapview.setChargingState(false, mManctrlMapview.isLocateLogoEnabled());
                    }

                }
                break;
            }

            // Delayed after a swap between map and video, so the zoom reset uses the new view
            // size.
            case 20: {

                mIvManctrlPhoto.resetDisplay(true);
                mManctrlMapview.setChargingState(false, mManctrlMapview.isLocateLogoEnabled());

                break;
            }

            case 21: {
                handler.removeMessages(21);
                // Requests the map every 3 s for the life of the screen; results come back through
                // showMap.
                handler.sendEmptyMessageDelayed(21, 3000);
                presenter.queryMap();
                break;
            }

            case 22: {
                moveVideoToCorner();
                break;
            }

            case 23: {
                moveMapToCorner();
                break;
            }

            case 24: {
                showMapLayout();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Sticky: the last posted event reaches this screen at registration too. Picks the stored URL
     * of the requested type and runs the play logic; if that URL is still empty, dealStartPlay
     * restarts parameter polling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void UdpRstpOrRtmpEventBus(UdpRtspOrRtmpEvent event) {
        boolean rtspOrRtmp = event.isRtsp();
        FileUtils.writePushRequestLog("Server Rece UdpRstpOrRtmpEventBus rtsp= " + rtspOrRtmp);
        Logger.d("Server Rece UdpRstpOrRtmpEventBus = " + rtspOrRtmp);
        if (rtspOrRtmp) {
            needPlayType = 2;
            playUrl = rtspUrl;
        } else {
            needPlayType = 1;
            playUrl = rtmpUrl;
        }
        dealStartPlay();
    }

    /**
     * After the first event, each reported change clears the ip, MAC and URLs and falls back to
     * RTMP; with playUrl empty, dealStartPlay restarts polling, and the fresh parameters rebuild
     * both URLs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void NetChangeEventBus(NetChangeEvent event) {
        boolean netChange = event.isNetChange();

        Logger.d("Server Rece NetChangeEventBus = " + netChange);
        if (netChange) {
            if (firstNetChange) {
                firstNetChange = false;
                //为了避免进入页面的第一次监听

            } else {
                //如果接收到网络切换的通知,那么就关闭当前的所有数据，等到下一次 定时自动此乃更新地址即可
                clearPlayState();
                //默认rtmp方式播放
                needPlayType = 1;
                playUrl = rtmpUrl;
                dealStartPlay();
            }
        }
    }

    /**
     * Every event clears the ip, MAC and URLs; a value of 0 also closes the screen, and any other
     * value leaves polling to rebuild the stream.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceOnlineEventBus(IntHolder intHolder) {
        int onLineStatus = intHolder.getValue();
        Logger.d("deviceOnlineEventBus onlineStatus = " + onLineStatus);
        clearPlayState();
        if (onLineStatus == 0) {
            closeActivity();
        }
    }

    /**
     * Video full size at a 4:3 ratio with the screen width as height: a width of 1080 gives 1440
     * by 1080. Z of -1 keeps it behind the corner view, and the cover image is hidden 200 ms
     * later.
     */
    public void showVideoLayout() {
        int relVideoHeight;
        int relVideoWidth;
        relVideoWidth = App.getScreenWidth() * 640 / 480;
        relVideoHeight = App.getScreenWidth();


        // A screen width of 0 yields 0 for both sizes, and the layout is then left unchanged.
        if (relVideoWidth == 0 || relVideoHeight == 0) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRelVideoView.getLayoutParams();
        layoutParams.width = relVideoWidth;
        layoutParams.height = relVideoHeight;
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mRelVideoView.setZ(-1);
        mRelVideoView.setLayoutParams(layoutParams);
        mode = 1;
        mRelVideoView.setVisibility(View.VISIBLE);

        mRelVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvRecoverySurfaceView.setVisibility(View.GONE);
            }
        }, 200);

    }

    /**
     * Shrinks the video to the corner size at the right edge; Z of 100 draws it over the full-size
     * map.
     */
    public void moveVideoToCorner() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRelVideoView.getLayoutParams();
        layoutParams.width = mViewWidthSmall;
        layoutParams.height = mViewHeightSmall;
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRelVideoView.setZ(100);
        mRelVideoView.setLayoutParams(layoutParams);
    }

    /**
     * Same 4:3 size as the video in showVideoLayout; both alignment rules are removed before
     * centring, so a previous corner placement cannot remain.
     */
    public void showMapLayout() {
        int relVideoHeight;
        int relVideoWidth;
        relVideoWidth = App.getScreenWidth() * 640 / 480;
        relVideoHeight = App.getScreenWidth();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRelMapView.getLayoutParams();
        layoutParams.width = relVideoWidth;
        layoutParams.height = relVideoHeight;
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mRelMapView.setZ(-1);
        mRelMapView.setLayoutParams(layoutParams);
        mRelMapView.requestLayout();
        mode = 0;
        mRelMapView.setVisibility(View.VISIBLE);
    }

    /**
     * Shrinks the map to the corner size at the right edge and raises it over the full-size video.
     */
    public void moveMapToCorner() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRelMapView.getLayoutParams();
        layoutParams.width = mViewWidthSmall;
        layoutParams.height = mViewHeightSmall;
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRelMapView.setZ(100);
        mRelMapView.setLayoutParams(layoutParams);
    }

    /**
     * Empties every value showStreamParams needs, so a new stream URL waits for fresh showNetInfo
     * data.
     */
    private void clearPlayState() {
        playUrl = "";
        rtmpUrl = "";
        rtspUrl = "";
        ip = "";
        mac = "";
    }

    /**
     * Runs at the first global layout of the main view, then removes itself so it acts only once.
     * It sizes the main area to 4:3 from the screen width, enters map mode and shows the tips
     * overlay if it was not yet confirmed.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            int width = App.getScreenWidth() * 640 / 480;
            int height = App.getScreenWidth();

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRelMainView.getLayoutParams();

            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            mRelMainView.setLayoutParams(layoutParams);
            mode = 0;


            handler.sendEmptyMessage(22);
            handler.sendEmptyMessage(24);
            handler.sendEmptyMessageDelayed(20, 100);
            mManctrlMapview.setDefinePadding(mDefinePadding);

            if (Prefs.isTipsManctrlPage()) {
                showTipsLayout(width, height);
            }
            mRelMainView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    };

    /**
     * Added at the end of initViews; the listener itself handles removal.
     */
    private void registerLayoutListener() {
        mRelMainView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Showing the tips clears needPlay and hides the video, so arriving stream URLs do not start
     * playback behind the overlay; the first panel is the point-selection tip.
     */
    private void showTipsLayout(int width, int height) {
        needPlay = false;
        mRelVideoView.setVisibility(View.GONE);
        mRelTipsMain.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams middleParams = (RelativeLayout.LayoutParams) mRelTipsMiddle.getLayoutParams();
        middleParams.width = width;
        middleParams.height = height;
        middleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRelTipsMiddle.setLayoutParams(middleParams);
        mLinTipsp2p.setVisibility(View.VISIBLE);
        mLinTipsFixPointClean.setVisibility(View.INVISIBLE);
        mLinTipsCtrl.setVisibility(View.INVISIBLE);
        mLinTipspBlower.setVisibility(View.INVISIBLE);
        mLinTipspOpenVideo.setVisibility(View.INVISIBLE);
        mTvTipsKnow.setVisibility(View.INVISIBLE);
    }

    //---------------------存储权限处理---------------------------------

    private void checkStoragePermission() {
        // Only write access to external storage is checked; missing entries are requested with
        // code 101, which onRequestPermissionsResult handles.
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        List<String> needRequestPermissionList = new ArrayList<>();
        needRequestPermissionList.clear();

        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {

                Logger.d("permissions i =" + permissions[i]);
                needRequestPermissionList.add(permissions[i]);
            }
        }
        // From API 23 permissions are granted at runtime; below it they are granted at install, so
        // only the directory is prepared.
        if (Build.VERSION.SDK_INT >= 23) {
            if (needRequestPermissionList.isEmpty()) {
                getCapturePath();
            } else {
                String[] array = needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]);
                ActivityCompat.requestPermissions(activity, array, 101);
            }
        } else {
            getCapturePath();
        }
    }

    /**
     * Returns the capture directory with a trailing slash and tries to create it; mkdir makes only
     * the last level, and the path is returned even if creation fails.
     */
    @NonNull
    private String getCapturePath() {
        String checkPath = StoragePaths.getDcimDir() + "/trifopic/";
        try {
            File file = new File(checkPath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkPath;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.d("onRequestPermissionsResult requestCode = " + requestCode);
        switch (requestCode) {
            case 101:
                boolean hasAllGranted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        hasAllGranted = false;
                        break;
                    }
                }
                if (hasAllGranted) {
                    getCapturePath();
                }
                break;
        }
    }

    //---------------------存储权限处理---------------------------------

    @Override
    public void onBackPressed() {
        // setResult is set inside closeActivity before the default back handling runs.
        closeActivity();
        super.onBackPressed();
    }

    @Override
    public void closeActivity() {
        Intent intent = new Intent();
        intent.putExtra("needplay", false);
        setResult(resultCode, intent);
        super.closeActivity();
    }

    /**
     * Ends manual control on the device side, then stops the player and any recording.
     */
    private void releasePlayer() {
        presenter.endManualControl();
        stopPlayback();
    }

    /**
     * Leaving the foreground stops a running stream and hides the video area; returning does not
     * restart it on its own.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDnPlayer != null && mDnPlayer.isPlaying()) {
            stopPlayback();
            mRelVideoView.setVisibility(View.GONE);
            mIvManCtrlPlayStop.setBackgroundResource(R.drawable.btn_man_ctrl_play_selector);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops manual control and playback before the handler and receivers are torn down.
        releasePlayer();

        //清除消息队列
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(3);
            handler.removeMessages(4);
            handler.removeMessages(5);
            handler.removeMessages(6);
            handler.removeMessages(7);

            handler.removeMessages(22);
            handler.removeMessages(8);

            handler.removeMessages(11);
            handler.removeMessages(12);
            handler.removeMessages(15);
            handler.removeMessages(16);
            handler.removeMessages(18);
            handler.removeMessages(19);
            handler.removeMessages(21);
            handler.removeMessages(23);
            handler.removeMessages(24);
            handler.removeMessages(20);

            // Removes every pending message and posted Runnable of this handler, including ones
            // not listed above; handler is then set to null, which the map task and joystick
            // callback check.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        presenter.release();
        // Matches registerNetReceiver in initViews; the EventBus registration from onCreate is
        // removed below.
        unregisterReceiver(netReceiver);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
