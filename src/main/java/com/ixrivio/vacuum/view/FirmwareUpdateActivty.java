/*
 * Runs the firmware-upgrade screen for the device held in DeviceHolder, with FirmwarePresenter
 * doing the requests and reporting back through the DeviceSettingsView callbacks. On entry it
 * shows the current version, starts a version check and polls the robot's state every 3 s. The
 * start button needs the robot charging with at least 30% battery, and it starts a one-second
 * progress tick on a 0–300 scale plus a 5-minute failure timeout. OTA state strings push progress
 * up to fixed floors, and success or failure stops both timers. The start time and the offered
 * version are saved per device, so reopening within 5 minutes shows a re-entry hint instead of a
 * new check.
 */
package com.ixrivio.vacuum.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.OtaUpgradeDescBean;
import com.ixrivio.vacuum.bean.RobotStatus;
import com.ixrivio.vacuum.dialog.CustomDialog;
import com.ixrivio.vacuum.event2.IntHolder;
import com.ixrivio.vacuum.presenter.FirmwarePresenter;
import com.ixrivio.vacuum.qinglian.AppConfig;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.LogUtils;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.DeviceSettingsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handler message codes handled below: 1 progress tick, 2 nothing newer to install, 4 refresh
 * labels from DeviceHolder, 5 close the loading popup, 6 upgrade timeout, 7 state poll.
 */
public class FirmwareUpdateActivty extends BaseActivity<DeviceSettingsView, FirmwarePresenter> implements DeviceSettingsView {

    @BindView(R.id.title_bar_back)
    TextView titleBarBack;
    @BindView(R.id.view_line_cur_firm_version)
    View viewLineCurFirmVersion;

    @BindView(R.id.tv_cur_firm_version)
    TextView mTvCurFirmVersion;
    @BindView(R.id.tv_new_firm_version)
    TextView mTvNewFirmVersion;
    @BindView(R.id.btn_start_firm_update)
    Button mBtnStartFirmUpdate;
    @BindView(R.id.lin_firm_info_show)
    LinearLayout mLinFirmInfoShow;

    @BindView(R.id.lin_cur_firm_version)
    LinearLayout linCurFirmVersion;

    @BindView(R.id.lin_new_firm_version)
    LinearLayout linNewFirmVersion;

    @BindView(R.id.lin_version_info)
    LinearLayout mLinVersionInfo;

    @BindView(R.id.lin_progress_info)
    LinearLayout mLinProgressInfo;

    @BindView(R.id.lin_btn_upgrade)
    LinearLayout mLinBtnUpgrade;

    @BindView(R.id.tv_upgrade_result)
    TextView mTvUpgradeResult;

    @BindView(R.id.tv_upgrade_hint_not_shutdown)
    TextView mTvUpgradeNotShutdown;

    @BindView(R.id.tv_upgrade_result_failure)
    TextView getmTvUpgradeResultFailure;

    @BindView(R.id.tv_firm_no_need_upgrade)
    TextView mTvNoNeedUpgrade;

    @BindView(R.id.scrollView_upgrade_info)
    ScrollView mScrollViewUpgradeDesc;

    @BindView(R.id.justTv_upgrade_info)
    TextView mTvUpgradeDesc;

    /**
     * Uses a 0–300 scale. The tick adds 1 per second up to 297, OTA states raise it to floors of
     * 9, 10, 24, 30 and 168, and only onUpgradeSucceeded sets 300.
     */
    private int upgradeProgress = 0;

    private CustomDialog confirmDialog;
    private DeviceBean deviceBean;
    /**
     * True only from onUpgradeStarted until a success or failure callback. While it is true, back
     * asks for confirmation and offline events show no popup.
     */
    private boolean upgrading = false;
    /**
     * Set by success and by both failure paths, after which the start button closes the page
     * instead of starting again.
     */
    private boolean upgradeFinished = false;
    /**
     * Sentinel for "no battery reading yet". The start button falls back to RobotDetailActivity
     * only while batteryLevel still equals it.
     */
    private static int UNSET_BATTERY = -2;
    /**
     * Set when the robot reports "OTA reboot", and cleared on start and on success.
     */
    public boolean rebootPending = false;
    private int batteryLevel = UNSET_BATTERY;
    private boolean charging = false;
    /**
     * Static, so it outlives this activity. It is stamped with wall-clock time each time the start
     * button begins an upgrade.
     */
    public static long lastUpgradeTime = 0;
    /**
     * Firmware version last offered for this device. It is compared with the reported module
     * version to spot an upgrade left unfinished.
     */
    private String cachedVersion = "";

    @BindView(R.id.circle_progress_view)
    CircleLoadingView mCircleProgressView;

    private int delayMillis = 5 * 1000;
    /**
     * Decided once in initViews. When true, showNewVersion, showOtaState and message 2 leave the
     * re-entry hint in place.
     */
    private boolean resumeUpgrade = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));

        StatusBarTinter.create(activity)
                .setStatusBarColor2(resources.getColor(R.color.base_color))
                .setNoTopPadding(false)
                .apply();

        // Paired with the guarded unregister in onDestroy, so online/offline events reach
        // deviceOnlineEventBus only while the page exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_firmware_update;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        deviceBean = DeviceHolder.getDevice();
        // The presenter gets the device before any of the requests below are made.
        presenter.setDevice(deviceBean);

        setTitleRes(R.string.firmware_update);

        String moduleVersion = deviceBean.cloudDevice.moduleVersion;
        // Read back from Prefs, where showNewVersion saved it for this iotId.
        cachedVersion = Prefs.getFirmOldVersion(deviceBean.iotId);

        setCurrentVersion(moduleVersion);
        // The new-version label starts out equal to the current version and changes only when
        // showNewVersion or the resume branch sets it.
        mTvNewFirmVersion.setText(moduleVersion);
        mBtnStartFirmUpdate.setEnabled(false);

        presenter.requestCleanInfo();
        presenter.resumeListening();

        presenter.listenFirmwareInfo();
        presenter.fetchDeviceList();

        // Message 7 re-posts itself every 3 s and asks the robot's state through requestCleanInfo each
        // time, until the start button removes it.
        handler.sendEmptyMessageDelayed(7, 3000);

        // This is the start time saved by onUpgradeStarted, and the end callbacks reset it to 0.
        // With 0, diff equals the full epoch time and can never be under 5 minutes.
        long lastFirmUpgradetime = Prefs.getFirmUpgradeState(deviceBean.iotId);
        long time = System.currentTimeMillis();
        long diff = time - lastFirmUpgradetime;

        charging = RobotDetailActivity.getRobotStatusCode() == RobotStatus.CHARGE_ING;
        batteryLevel = RobotDetailActivity.getBatteryCapacityValue();

        // All three conditions must hold. Example: an upgrade started at t offered 2.1 while the
        // robot reported 2.0, and the page is reopened at t + 3 min still reporting 2.0, so resume
        // applies. Once the robot reports 2.1, or after 5 minutes, a normal check runs instead.
        resumeUpgrade = diff < 5 * 60 * 1000 && !TextUtils.isEmpty(cachedVersion)
                && !cachedVersion.equals(moduleVersion);

        // In resume mode the start button stays disabled and showNewVersion and showOtaState return
        // early, so the page only shows the re-entry hint.
        if (resumeUpgrade) {
            if (!TextUtils.isEmpty(cachedVersion)) {
                mTvNewFirmVersion.setText(cachedVersion);
            }
            dismissLoadingPopup();
            mBtnStartFirmUpdate.setEnabled(false);

            // 引导用户重新尝试升级
            mTvNoNeedUpgrade.setVisibility(View.VISIBLE);
            mTvNoNeedUpgrade.setText(resources.getString(R.string.ota_reinto_upgrade_page_hint));

            mLinProgressInfo.setVisibility(View.VISIBLE);
            mTvUpgradeResult.setTextColor(Color.BLACK);
            mTvUpgradeResult.setVisibility(View.INVISIBLE);
            mCircleProgressView.setVisibility(View.INVISIBLE);
            getmTvUpgradeResultFailure.setVisibility(View.GONE);
            mScrollViewUpgradeDesc.setVisibility(View.GONE);
        } else {
            presenter.checkFirmwareUpdate(false);

            // The loading popup is posted 10 ms later on the label's queue rather than shown
            // inside initViews. showNewVersion and messages 2 and 5 dismiss it.
            mTvNewFirmVersion.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLoadingPopup("");
                }
            }, 10);
        }
    }

    @Override
    public void createPresenter() {
        this.presenter = new FirmwarePresenter(this);
    }

    public void setCurrentVersion(String currentVersion) {
        mTvCurFirmVersion.setText(currentVersion);
    }

    /**
     * The battery level is stored and checked against 30 on start.
     */
    @Override
    public void setBatteryLevel(int battery) {
        batteryLevel = battery;
    }
    /**
     * Stored as the charging state.
     */
    @Override
    public void setCharging(boolean charging) {
        this.charging = charging;
    }
    /**
     * 检测到新固件
     */
    @Override
    public void showNewVersion(String version) {
        // Saving the version here is what lets a later initViews recognise an unfinished upgrade.
        if (resumeUpgrade) return;

        cachedVersion = version;
        Prefs.saveFirmOldVersion(deviceBean.iotId, version);

        mTvNewFirmVersion.setText(version);
        // Before any upgrade, this is the only place that enables the start button. Without a
        // reported new version, an upgrade can't be started.
        mBtnStartFirmUpdate.setEnabled(true);
        mTvNoNeedUpgrade.setVisibility(View.INVISIBLE);

        handler.removeMessages(3);

        dismissLoadingPopup();
    }

    /**
     * 展示升级详情信息
     */
    @Override
    public void showUpgradeDescription(String description) {
        // With AppConfig.enabled off, the description and progress area stay hidden whatever text
        // is passed.
        if (!AppConfig.enabled) {
            mScrollViewUpgradeDesc.setVisibility(View.GONE);
            mLinProgressInfo.setVisibility(View.INVISIBLE);
            return;
        }

        if (!TextUtils.isEmpty(description)) {
            try {
                // Any parse exception hides the area rather than leaving earlier or partial text
                // on screen.
                OtaUpgradeDescBean otaUpgradeDescBean = gson.fromJson(description, OtaUpgradeDescBean.class);

                String desc = getLocalizedDesc(otaUpgradeDescBean);

                mTvUpgradeDesc.setText(desc);

                mScrollViewUpgradeDesc.setVisibility(View.VISIBLE);
                mLinProgressInfo.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                mScrollViewUpgradeDesc.setVisibility(View.GONE);
                mLinProgressInfo.setVisibility(View.INVISIBLE);
                e.printStackTrace();
            }
        } else {
            mScrollViewUpgradeDesc.setVisibility(View.GONE);
            mLinProgressInfo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Never returns null. A null bean, or a null or empty text for the selected language, gives an
     * empty string, with no fallback to another language.
     */
    private String getLocalizedDesc(OtaUpgradeDescBean otaUpgradeDescBean) {
        if (otaUpgradeDescBean == null) {
            return "";
        }

        String desc = "";

        // 0: 中文, 2: 德语, 其他: 英语
        if (Prefs.getLanguage() == 0) {
            desc = otaUpgradeDescBean.getCn();
        } else if (Prefs.getLanguage() == 2) {
            desc = otaUpgradeDescBean.getDe();
        } else {
            desc = otaUpgradeDescBean.getEn();
        }

        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }

        return desc;
    }

    /**
     * 检测到固件更新，初始化界面显示
     */
    @Override
    public void onUpgradeStarted() {
        // This is the only place upgrading becomes true, which arms the exit dialog and suppresses
        // the offline popup.
        upgrading = true;

        long time = System.currentTimeMillis();
        // initViews compares this timestamp against 5 minutes when the page is reopened.
        Prefs.saveFirmUpgradeState(deviceBean.iotId, time);

        // Resetting to 0 also rewinds a tick already running since the start button. The tick
        // keeps counting from here.
        upgradeProgress = 0;
        dismissLoadingPopup();
        mBtnStartFirmUpdate.setEnabled(false);

        mLinProgressInfo.setVisibility(View.VISIBLE);
        mTvUpgradeResult.setTextColor(Color.BLACK);
        mScrollViewUpgradeDesc.setVisibility(View.GONE);
        mTvUpgradeResult.setText(resources.getString(R.string.start_upgrade));
        mTvUpgradeResult.setVisibility(View.VISIBLE);
        mTvUpgradeNotShutdown.setVisibility(View.VISIBLE);
        getmTvUpgradeResultFailure.setVisibility(View.GONE);
    }

    /**
     * 更新完成
     */
    @Override
    public void onUpgradeSucceeded() {
        long time = 0;
        // Storing 0 means this run can never put a later visit into resume mode.
        Prefs.saveFirmUpgradeState(deviceBean.iotId, time);

        upgradeFinished = true;
        // The timeout (6) and tick (1) are stopped first. Otherwise a late tick would pull
        // progress back under 300, or the timeout would turn success into failure.
        handler.removeMessages(6);
        handler.removeMessages(1);

        upgrading = false;
        rebootPending = false;
        upgradeProgress = 300;

        mCircleProgressView.setProgress(upgradeProgress);
        mBtnStartFirmUpdate.setEnabled(true);
        mBtnStartFirmUpdate.setText(resources.getString(R.string.complete));
        mTvUpgradeResult.setVisibility(View.VISIBLE);
        mTvUpgradeNotShutdown.setVisibility(View.GONE);
        getmTvUpgradeResultFailure.setVisibility(View.GONE);

        mTvUpgradeResult.setTextColor(Color.BLACK);
        mTvUpgradeResult.setText(resources.getString(R.string.update_success));

        Prefs.putFlag(DeviceHolder.getDevice().iotId, false);
        presenter.fetchDeviceList();
    }

    /**
     * Also reached from the 5-minute timeout (message 6). The cleanup matches success, but the
     * button reads "back"; because upgradeFinished is set, pressing it closes the page.
     */
    public void onUpgradeFailed() {
        long time = 0;

        Prefs.saveFirmUpgradeState(deviceBean.iotId, time);

        upgradeFinished = true;
        handler.removeMessages(6);
        handler.removeMessages(1);
        upgrading = false;
        mBtnStartFirmUpdate.setEnabled(true);
        mBtnStartFirmUpdate.setText(resources.getString(R.string.back));
        mTvUpgradeResult.setTextColor(Color.BLACK);
        mTvUpgradeResult.setText(resources.getString(R.string.update_failure));
        mTvUpgradeResult.setVisibility(View.GONE);
        mTvUpgradeNotShutdown.setVisibility(View.GONE);
        getmTvUpgradeResultFailure.setVisibility(View.VISIBLE);
        getmTvUpgradeResultFailure.setTextColor(Color.BLACK);
        getmTvUpgradeResultFailure.setText(Html.fromHtml(resources.getString(R.string.update_failure)));

        mTvNoNeedUpgrade.setVisibility(View.INVISIBLE);
        mCircleProgressView.setProgress(-1);

        presenter.fetchDeviceList();
        presenter.checkFirmwareUpdate(false);
    }

    /**
     * Identical to onUpgradeFailed except for the update_check_failure text. showOtaState calls it
     * for extraction, system-info and file-check failures.
     */
    public void onCheckFailed() {
        long time = 0;

        Prefs.saveFirmUpgradeState(deviceBean.iotId, time);

        upgradeFinished = true;
        handler.removeMessages(6);
        handler.removeMessages(1);
        upgrading = false;
        mBtnStartFirmUpdate.setEnabled(true);
        mBtnStartFirmUpdate.setText(resources.getString(R.string.back));
        mTvUpgradeResult.setTextColor(Color.BLACK);
        mTvUpgradeResult.setText(resources.getString(R.string.update_check_failure));
        mTvUpgradeResult.setVisibility(View.GONE);
        mTvUpgradeNotShutdown.setVisibility(View.GONE);
        getmTvUpgradeResultFailure.setVisibility(View.VISIBLE);
        getmTvUpgradeResultFailure.setTextColor(Color.BLACK);
        getmTvUpgradeResultFailure.setText(Html.fromHtml(resources.getString(R.string.update_check_failure)));

        mTvNoNeedUpgrade.setVisibility(View.INVISIBLE);
        mCircleProgressView.setProgress(-1);

        presenter.fetchDeviceList();
        presenter.checkFirmwareUpdate(false);
    }

    @Override
    public void showOtaState(String state) {
        if (resumeUpgrade) return;

        // A null or empty state changes nothing. An unrecognised non-empty state only shows the
        // result views. Matching is exact and case-sensitive.
        if (!TextUtils.isEmpty(state)) {
            mTvUpgradeResult.setVisibility(View.VISIBLE);
            mTvUpgradeNotShutdown.setVisibility(View.VISIBLE);
            getmTvUpgradeResultFailure.setVisibility(View.GONE);

            // Floors only ever raise progress. At 40, "sys_info_check" leaves it at 40; at 12, it
            // jumps to 24.
            if (state.equals("OTA start")) {
                handler.removeMessages(3);

                if (upgradeProgress < 9) {
                    upgradeProgress = 9;
                }

                // Starts the one-second tick; without it progress would sit at the floor until the
                // next state.
                handler.sendEmptyMessage(1);

                mTvUpgradeResult.setText(resources.getString(R.string.upgrading));
                dismissLoadingPopup();
            } else if (state.equals("package extract failed")) {
                handler.removeMessages(3);
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
                dismissLoadingPopup();

                if (upgradeProgress < 10) {
                    upgradeProgress = 10;
                }

                mTvUpgradeResult.setText(resources.getString(R.string.package_extract_failed));

                onCheckFailed();
            } else if (state.equals("sys_info_check") || state.equals("firmware_info_check")) {
                handler.removeMessages(3);

                if (upgradeProgress < 24) {
                    upgradeProgress = 24;
                }

                mTvUpgradeResult.setText(resources.getString(R.string.upgrading));
            } else if (state.equals("sys_info_check failed")) {
                if (upgradeProgress < 30) {
                    upgradeProgress = 30;
                }

                mTvUpgradeResult.setText(resources.getString(R.string.sys_info_check_failed));

                onCheckFailed();
            } else if (state.equals("OTA File Check Failed")) {
                if (upgradeProgress < 30) {
                    upgradeProgress = 30;
                }

                mTvUpgradeResult.setText(resources.getString(R.string.ota_file_check_failed));

                onCheckFailed();
            } else if (state.equals("OTA reboot")){
                if (upgradeProgress < 168) {
                    upgradeProgress = 168;
                }

                rebootPending = true;

                mTvUpgradeResult.setText(resources.getString(R.string.ota_reboot));
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1 :
                // Runs once a second while the chain lives. For example, from floor 168 it reaches
                // 297 after 129 ticks and then holds there until success.
                upgradeProgress++;

                // 进度最多停在 297，完成时才设为 300
                if (upgradeProgress >= 90 * 3 + 27) {
                    upgradeProgress = 90 * 3 + 27;
                }

                // Removing before re-posting keeps a single tick chain, even when "OTA start"
                // sends message 1 while a delayed one is still pending.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1000L);

                mCircleProgressView.setProgress(upgradeProgress);
                break;

            case 2 :
                handler.removeMessages(3);
                if (!resumeUpgrade) {
                    mTvNoNeedUpgrade.setVisibility(View.VISIBLE);
                    mTvNoNeedUpgrade.setText(resources.getString(R.string.firmware_no_need_upgrade));
                }

                dismissLoadingPopup();

                break;

            case 4:
                // deviceBean is replaced even when DeviceHolder returns null. In that case the
                // labels stay as they were.
                DeviceBean device = DeviceHolder.getDevice();
                deviceBean = device;
                if (device != null) {
                    showFirmwareVersion(device);
                }
                break;
            case 5:
                handler.removeMessages(3);
                dismissLoadingPopup();
                break;
            case 6 :
                // Arrives 5 minutes after start unless a success or failure callback removed it
                // first.
                onUpgradeFailed();
                break;
            case 7:
                // The poll keeps only one pending copy, and the start button's removeMessages(7)
                // ends it for good.
                handler.removeMessages(7);
                presenter.requestCleanInfo();
                handler.sendEmptyMessageDelayed(7, 3000);
                break;
        }
    }

    /**
     * Always updates the current-version label, but fills the new-version label only when it is
     * empty, so a version already offered is kept.
     */
    private void showFirmwareVersion(DeviceBean device) {
        mTvCurFirmVersion.setText(device.cloudDevice.moduleVersion);
        if (TextUtils.isEmpty(mTvNewFirmVersion.getText().toString())) {
            mTvNewFirmVersion.setText(device.cloudDevice.moduleVersion);
        }
    }

    @OnClick({R.id.btn_start_firm_update, R.id.title_bar_iv_back})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.title_bar_iv_back:
                onBackPressed();
                break;

            case R.id.btn_start_firm_update:
                // Charging and battery are re-read only when not already known, since setCharging
                // and setBatteryLevel may have supplied them.
                if (!charging) {
                    charging = RobotDetailActivity.getRobotStatusCode() == RobotStatus.CHARGE_ING;
                }

                if (batteryLevel == UNSET_BATTERY) {
                    batteryLevel = RobotDetailActivity.getBatteryCapacityValue();
                }

                // Once finished, the same button reads "complete" or "back" and only closes the
                // page.
                if (!upgradeFinished) {
                    if (charging) {
                        // Both checks must pass. Charging at 29% shows the low-battery toast, and
                        // not charging at 80% shows the not-charging toast.
                        if (batteryLevel >= 30) {
                            upgrading = false;
                            upgradeProgress = 0;
                            handler.removeMessages(1);
                            rebootPending = false;
                            // This presenter call is the only request made on start. The upgrading
                            // flag stays false until onUpgradeStarted.
                            presenter.checkNewVersion();
                            mBtnStartFirmUpdate.setEnabled(false);
                            lastUpgradeTime = System.currentTimeMillis();
                            mLinProgressInfo.setVisibility(View.VISIBLE);
                            mTvUpgradeResult.setVisibility(View.VISIBLE);
                            mTvUpgradeNotShutdown.setVisibility(View.VISIBLE);
                            getmTvUpgradeResultFailure.setVisibility(View.GONE);
                            mTvUpgradeResult.setTextColor(Color.BLACK);
                            mTvUpgradeResult.setText(resources.getString(R.string.start_upgrade));
                            // Ends the 3 s state polling for the rest of the upgrade.
                            handler.removeMessages(7);
                            // The tick starts at once, so progress climbs from 0 before any OTA
                            // state arrives.
                            handler.sendEmptyMessage(1);
                            // 5 分钟内未完成则视为升级失败
                            handler.sendEmptyMessageDelayed(6, 300000L);
                        } else {
                            showToast(resources.getString(R.string.firmupdate_battery_low_hint));
                        }
                    } else {
                        showToast(resources.getString(R.string.firmupdate_not_batterying));
                    }
                } else {
                    closeActivity();
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Before onUpgradeStarted, and after any end callback, back leaves directly with no
        // dialog.
        if (!upgrading) {
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    /**
     * 设备上/下线总线
     *
     * onlineStatus: 1 表示设备上线，0 表示设备下线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceOnlineEventBus(IntHolder intHolder) {
        int onlineStatus = intHolder.getValue();
        Logger.d("deviceOnlineEventBus onlineStatus = " + onlineStatus);

        if (onlineStatus == 1) {  // 上线
            dismissOfflinePopup();
        } else if (onlineStatus == 0) {  // 下线
            // Going offline during an upgrade shows no popup. Values other than 0 and 1 are
            // ignored.
            if (!upgrading) {
                showOfflinePopup();
            }
        }
    }

    private void showExitDialog() {
        // Any earlier dialog is dismissed first, so repeated back presses leave at most one on
        // screen.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        confirmDialog = new CustomDialog(this);

        confirmDialog.showDefaultColorMessage(resources.getString(R.string.upgrade_page_exit_message), 3);

        confirmDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm asks the presenter to stop the OTA and then closes the page. Cancel
                // leaves both the upgrade and the page as they were.
                if (presenter != null) {
                    LogUtils.getInstance().log("mmmmmmmmmmmmmmmmmmmmmmmmmm popupQuitDialog = ");
                    presenter.stopOta();
                }

                closeActivity();
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The removeMessages calls name each code, and removeCallbacksAndMessages(null) then
        // clears everything else the handler holds. No tick, timeout or poll can then run after
        // destruction.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        handler.removeMessages(4);
        handler.removeMessages(5);
        handler.removeMessages(6);
        handler.removeMessages(7);
        handler.removeCallbacksAndMessages(null);

        presenter.release();
        // Guarded so that onDestroy unregisters only what onCreate registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
