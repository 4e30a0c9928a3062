/*
 * Runs the Wi-Fi configuration and device binding step as a state machine on the base class
 * handler, keyed by message.what. initView starts a device list load (5), a scan through
 * DeviceScanPresenter and a once-per-second progress tick (11). Scan results come back through
 * showDeviceList, which either schedules another scan (7) or queues the found devices and binds
 * them one at a time (6). A message with what 4 carrying a DeviceBean leads to the success screen.
 * More than 15 empty scans, or maxProgress ticks, lead to the failure screen, and leaving early
 * goes through a confirmation dialog.
 */
package com.ixrivio.vacuum.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.QrCodeInfo;
import com.ixrivio.vacuum.command.RobotCommander;
import com.ixrivio.vacuum.dialog.CustomDialog;
import com.ixrivio.vacuum.presenter.DeviceScanPresenter;
import com.ixrivio.vacuum.qinglian.bean.ApiResult;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.FileUtils;
import com.ixrivio.vacuum.util.IntentKeys;
import com.ixrivio.vacuum.util.LogUtils;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.DeviceView;

import java.util.ArrayList;
import java.util.List;

public class WifiConfigBindActivity extends BaseActivity<DeviceView, DeviceScanPresenter> implements DeviceView {

    @BindView(R.id.title_bar_back)
    TextView titleBarBack;
    @BindView(R.id.circle_bind_progress)
    CircleBindingView mCircleBindProgress;
    @BindView(R.id.tv_wifi_config_wait)
    TextView tvWifiConfigWait;
    @BindView(R.id.tv_wifi_config_hint)
    TextView mTvConifigHint;

    /**
     * Number of one-second ticks before giving up, and also the divisor that maps elapsed seconds
     * onto the 0 to 80 progress range.
     */
    private int maxProgress = 120;
    private List<DeviceBean> foundDevices = new ArrayList<>();
    /**
     * Devices still waiting for a bind attempt; case 6 takes them from the front.
     */
    private List<DeviceBean> unBindDevices = new ArrayList<>();
    private CustomDialog quitDialog;
    private int productId;
    private QrCodeInfo qrCodeInfo;
    private int scanCount = 0;//当前是第几次搜索
    private int elapsedSeconds = 0;
    private int progress = 0;
    /**
     * Device most recently handed to bindDevice; this is the one passed to the success screen.
     */
    private DeviceBean currentDevice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_config_wifi_bind;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTinter.create(activity).setStatusBarColor2(resources.getColor(R.color.base_color)).apply();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setTitleText(resources.getString(R.string.wifi_config_title));
        // The intent must carry a QrCodeInfo under "qrcode_info", because its SSID and password
        // are read without a null check.
        qrCodeInfo = this.getIntent().getParcelableExtra("qrcode_info");
        // A missing product id arrives as 0 and is passed on unchanged to the scan and to both
        // result screens.
        productId = getIntent().getIntExtra(IntentKeys.productId, 0);
        handler.sendEmptyMessage(5);
        presenter.scanDevices(false, productId,  qrCodeInfo.getSsid(), qrCodeInfo.getWifiPassword());
        // Starts the progress tick; each tick reschedules itself one second later.
        handler.sendEmptyMessage(11);
        mCircleBindProgress.setProgress(-1);
        observeTitleLayout();
    }

    @Override
    public void initPresenter() {
        presenter = new DeviceScanPresenter(this);
    }

    @Override
    public void onWifiDisabled() {

    }

    @Override
    public void showDeviceList(List<DeviceBean> devices) {
        // Cleared first, so an empty result leaves no stale devices for case 6.
        unBindDevices.clear();
        if (devices == null || devices.size() == 0) {
            scanCount++;
            LogUtils.getInstance().log("bindFindDevice curScanIndex =" + scanCount);
            // The check is more than 15, so the sixteenth empty scan is the one that reports
            // scan_complete and opens the failure screen.
            if (scanCount > 15) {
                LogUtils.getInstance().log("bindFindDevice go into  curScanIndex>mMaxScanCount=");
                sendMessage(26210, resources.getString(R.string.scan_complete));
                startFailureActivity();
                return;
            }
            LogUtils.getInstance().log("bindFindDevice go into  scan next");
            FileUtils.writeWifiConfigLog("(bindFindDevice.size() == 0 ");
            handler.sendEmptyMessage(7);
            return;
        }
        FileUtils.writeWifiConfigLog("发送 sMessageBindDeviceOneByOne 开始一个一个绑定");
        // The presenter's list is kept by reference, not copied, so the remove(0) calls in case 6
        // shrink that same list.
        unBindDevices = devices;
        handler.sendEmptyMessage(6);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {

    }

    @Override
    public void showConnectedWifi(ApiResult result) {

    }

    private void observeTitleLayout() {
        titleBarBack.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Runs once after the first layout pass. When Prefs.getLanguage() returns 1, the hint text is
     * made as wide as the wait text. The listener then removes itself, so later layouts do not
     * resize the hint again.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (Prefs.getLanguage() == 1) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvConifigHint.getLayoutParams();
                params.width = tvWifiConfigWait.getWidth();
                mTvConifigHint.setLayoutParams(params);
            }
            titleBarBack.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    };

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Shows the string carried in message.obj as an error toast.
            case 26210:
                showErrorToast((String) message.obj);
                break;
            case 2:
                foundDevices = (ArrayList<DeviceBean>) message.obj;
                break;
            case 4:
                // Pending bind steps and ticks are dropped first, so the timeout cannot open the
                // failure screen after a device has been bound.
                handler.removeMessages(6);
                handler.removeMessages(11);
                presenter.cancelScan();
                DeviceBean deviceBean = (DeviceBean) message.obj;
                // The bind commands go to the device carried by the message, wrapped in a
                // RobotCommander built from that bean.
                RobotCommander robotCommander = new RobotCommander(deviceBean);
                robotCommander.sendBindSuccess(deviceBean.iotId);
                robotCommander.sendBindSuccess(deviceBean.iotId);
                robotCommander.getBindState();
                robotCommander.getBindState();
                Intent intentSuccess = new Intent(this, WifiConfigBindSuccessActivity.class);
                intentSuccess.putExtra(IntentKeys.deviceBean, currentDevice);
                intentSuccess.putExtra(IntentKeys.productId, productId);
                startActivity(intentSuccess);
                closeActivity();
                break;
            case 5:
                presenter.loadDeviceList();
                break;
            case 6:
                FileUtils.writeWifiConfigLog("进入 sMessageBindDeviceOneByOne mFindUnJuagdeBindDeviceList.size() = " + unBindDevices.size());
                // Each what 6 message pops one device and starts binding it; when the queue is
                // empty it falls back to a new scan through what 7.
                if (unBindDevices != null && unBindDevices.size() > 0) {
                    currentDevice = unBindDevices.get(0);
                    unBindDevices.remove(0);
                    presenter.bindDevice(currentDevice);
                } else {
                    FileUtils.writeWifiConfigLog("发现的设备都绑定过了，没有成功的，进入到下一次扫描");
                    handler.sendEmptyMessage(7);
                }
                break;
            case 7:
                // cancelScan comes before each new scan, which uses the same product id, SSID and
                // password as the first one.
                presenter.cancelScan();
                presenter.scanDevices(false, productId, qrCodeInfo.getSsid(), qrCodeInfo.getWifiPassword());
                break;
            case 11:
                // Ticks once per second; the progress bar reaches 80 when maxProgress seconds have passed
                handler.removeMessages(11);
                elapsedSeconds++;
                progress = elapsedSeconds * 80 / maxProgress;
                mCircleBindProgress.setProgress(progress);
                // Worked numbers: tick 3 gives 3*80/120 = 2 and tick 60 gives 40, and integer
                // division leaves progress unchanged on some ticks. At tick 120 the loop stops and
                // the failure screen opens, about two minutes after the first tick.
                if (elapsedSeconds < maxProgress) {
                    handler.sendEmptyMessageDelayed(11, 1000);
                } else {
                    handler.removeMessages(11);
                    FileUtils.writeWifiConfigLog("达到2分钟超时时间，没有添加设备成功");
                    startFailureActivity();
                }
                break;
        }
    }

    //跳转到添加设备失败的界面
    private void startFailureActivity() {
        // The product id is forwarded because the failure screen uses it to choose its image.
        Intent intent = new Intent(this, WifiConfigBindFailureActivity.class);
        intent.putExtra(IntentKeys.productId, productId);
        startActivity(intent);
        closeActivity();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; the user must confirm in the quit dialog.
        showQuitDialog();
    }

    private void showQuitDialog() {
        // Dismisses any earlier dialog so repeated back presses do not stack dialogs.
        if (quitDialog != null) {
            quitDialog.dismiss();
        }
        quitDialog = new CustomDialog(this);
        quitDialog.setMessage(R.string.confirm_quit_wifi_config);
        quitDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                quitDialog.dismiss();
            }
        });
        quitDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming also finishes the earlier setup screens that are still alive, found
                // through each class's static getCurrentActivity, before closing this one.
                if (AddProductSelectActivity.getCurrentActivity() != null) {
                    AddProductSelectActivity.getCurrentActivity().finish();
                }
                if (WifiConfigScanQrCodeActivity.getCurrentActivity() != null) {
                    WifiConfigScanQrCodeActivity.getCurrentActivity().finish();
                }
                if (WifiConfigStepOneActivity.getCurrentActivity() != null) {
                    WifiConfigStepOneActivity.getCurrentActivity().finish();
                }
                if (WifiConfigSelectNetActivity.getCurrentActivity() != null) {
                    WifiConfigSelectNetActivity.getCurrentActivity().finish();
                }
                quitDialog.dismiss();
                closeActivity();
            }
        });
        quitDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan and clears the handler; removeCallbacksAndMessages(null) drops every
        // pending message, including the 7 and 11 messages that the named removals do not cover.
        presenter.cancelScan();
        handler.removeMessages(1);
        handler.removeMessages(5);
        handler.removeMessages(2);
        handler.removeMessages(3);
        handler.removeMessages(4);
        handler.removeMessages(6);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void closeActivity() {
        super.closeActivity();
        // Replaces the exit animation so the screen slides out to the right.
        overridePendingTransition(0, R.anim.out_to_right);
    }

    @OnClick(R.id.title_bar_iv_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
