/*
 * Final step of Wi-Fi setup: the user names the newly bound device, and then every setup screen is
 * closed. initViews reads the device and product id from the intent and picks the success icon.
 * The confirm button disables itself, queues message 12 as a 3 s timeout and asks the presenter to
 * rename the device. On success the renamed device goes into DeviceHolder, and syncDeviceList
 * refreshes it from the server list before opening RobotDetailActivity. A failure, a timeout or a
 * confirmed quit shows its message where it has one, finishes the earlier setup screens through
 * their static getCurrentActivity and closes this screen.
 */
package com.ixrivio.vacuum.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.command.DeviceManager;
import com.ixrivio.vacuum.dialog.CustomDialog;
import com.ixrivio.vacuum.presenter.DeviceScanPresenter;
import com.ixrivio.vacuum.qinglian.bean.ApiResult;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.IntentKeys;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.util.TextViewUtils;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.DeviceView;

import java.util.ArrayList;
import java.util.List;

public class WifiConfigBindSuccessActivity extends BaseActivity<DeviceView, DeviceScanPresenter> implements DeviceView {
    /**
     * Device just bound, read from the intent in initViews. On success it is renamed in place and
     * stored in DeviceHolder.
     */
    private DeviceBean device;
    /**
     * Used only by syncDeviceList, to fetch the account's device list after a rename.
     */
    private DeviceManager deviceListService;
    /**
     * Product id from the intent, 0 when absent. It only chooses the success icon.
     */
    private int deviceType;

    @BindView(R.id.text_give_name)
    TextView textGiveName;
    @BindView(R.id.title_bar_iv_back)
    ImageView mIvBack;
    @BindView(R.id.edit_device_name)
    EditText mEditDeviceName;
    @BindView(R.id.title_bar_back)
    TextView titleBarBack;
    @BindView(R.id.iv_add_device_success)
    ImageView mIvAddDeviceSuccess;
    @BindView(R.id.btn_config_wifi_success)
    Button btnConfigWifiSuccess;
    @BindView(R.id.rel_wifi_config_success)
    LinearLayout relWifiConfigSuccess;

    /**
     * Kept so that opening a new quit dialog can first dismiss the previous one.
     */
    private CustomDialog quitDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_config_wifi_bind_success;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTinter.create(activity).setStatusBarColor2(resources.getColor(R.color.base_color)).apply();
    }


    @Override
    public void onWifiDisabled() {
        // Called back when Wi-Fi is off; the presenter turns it back on.
        presenter.enableWifi();
    }

    @Override
    protected void initViews() {
        deviceListService = new DeviceManager();
        setTitleText(resources.getString(R.string.set_name));
        device = getIntent().getParcelableExtra(IntentKeys.deviceBean);
        deviceType = getIntent().getIntExtra(IntentKeys.productId, 0);
        // The first selected product id gets icon 0. The second id and every other value get icon
        // 1, including the default 0 unless it equals one of the ids.
        if (deviceType == DeviceHolder.selectedProductIds[0]) {
            mIvAddDeviceSuccess.setImageResource(DeviceHolder.wifiConfigSecondIcons[0]);
        } else if (deviceType == DeviceHolder.selectedProductIds[1]) {
            mIvAddDeviceSuccess.setImageResource(DeviceHolder.wifiConfigSecondIcons[1]);
        } else {
            mIvAddDeviceSuccess.setImageResource(DeviceHolder.wifiConfigSecondIcons[1]);
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.title_bar_iv_back, R.id.btn_config_wifi_success})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_iv_back:
                onBackPressed();
                break;
            case R.id.btn_config_wifi_success:
                // Disabled so a second tap cannot start another rename. Only the timeout branch in
                // onMessage enables it again.
                btnConfigWifiSuccess.setEnabled(false);
                // message 12 reports a timeout if renaming has not finished within 3 s
                handler.sendEmptyMessageDelayed(12, 3000);
                presenter.renameDevice(device, TextViewUtils.getTrimmedText(mEditDeviceName), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The timeout is cancelled first so that onMessage cannot also close the
                        // screen.
                        handler.removeMessages(12);
                        // Keeps the new name locally and makes this device the current one,
                        // because syncDeviceList matches the server list against DeviceHolder by
                        // iotId.
                        device.displayName = TextViewUtils.getTrimmedText(mEditDeviceName);
                        DeviceHolder.setDevice(device);
                        syncDeviceList();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Code -240 shows the Wi-Fi setup failure message, and any other code
                        // shows the rename failure. Both paths end the whole flow, and
                        // closeActivity also drops any pending timeout.
                        if (code == -240) {
                            showErrorToast(resources.getString(R.string.wifi_config_failure));
                        } else {
                            handler.removeMessages(12);
                            showErrorToast(resources.getString(R.string.change_device_name_failure));
                        }
                        finishConfigActivities();
                        closeActivity();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the held device with its server copy, then opens RobotDetailActivity. Only this
     * success path reaches the detail screen.
     */
    private void syncDeviceList() {
        deviceListService.getDeviceList(new ResultCallback<ArrayList<DeviceBean>>() {
            @Override
            public void onSuccess(ArrayList<DeviceBean> data) {
                Logger.d("go into getDeviceList success");
                // Null data skips the matching but still opens the detail screen. Any entry whose
                // iotId equals the held device's replaces it.
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        DeviceBean deviceBean = data.get(i);
                        DeviceBean mainDevice = DeviceHolder.getDevice();
                        if (mainDevice != null && (mainDevice.iotId).equals((deviceBean.iotId))) {
                            DeviceHolder.setDevice(deviceBean);
                        }
                    }
                }
                Intent intent = new Intent(activity, RobotDetailActivity.class);
                startActivity(intent);
                finishConfigActivities();
                closeActivity();
            }

            @Override
            public void onError(int code, String message) {
                // On failure the detail screen is not opened, and the setup flow just closes.
                Logger.d("go into getDeviceList onError");
                finishConfigActivities();
                closeActivity();
            }
        });
    }

    /**
     * Finishes the earlier setup screens through the static instance each one exposes. A screen
     * whose getter returns null is skipped.
     */
    private void finishConfigActivities() {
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void closeActivity() {
        super.closeActivity();
        // No enter animation; this screen slides out to the right. Removing message 12 here stops
        // a late timeout from acting on a closed screen.
        overridePendingTransition(0, R.anim.out_to_right);
        if (handler != null) {
            handler.removeMessages(12);
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            // The rename did not finish within 3 s. The button is re-enabled, the failure is
            // reported and the flow ends as it does in onError.
            case 12:
                btnConfigWifiSuccess.setEnabled(true);
                handler.removeMessages(12);
                showErrorToast(resources.getString(R.string.change_device_name_failure));
                finishConfigActivities();
                closeActivity();
                break;
        }
    }


    /**
     * Only the positive button leaves setup, finishing the earlier screens and then this one.
     * Cancel just closes the dialog.
     */
    private void showQuitDialog() {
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
                finishConfigActivities();
                quitDialog.dismiss();
                closeActivity();
            }
        });
        quitDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back, from the system key or the title bar, asks for confirmation instead of returning
        // to an earlier setup step.
        showQuitDialog();
    }

    @Override
    public void showDeviceList(List<DeviceBean> data) {

    }

    @Override
    public void showBitmap(Bitmap icon) {

    }

    @Override
    public void showConnectedWifi(ApiResult data) {

    }

    @Override
    public void createPresenter() {
        // Same presenter type as the QR screen. Here it serves renameDevice and enableWifi.
        presenter = new DeviceScanPresenter(this);
    }
}
