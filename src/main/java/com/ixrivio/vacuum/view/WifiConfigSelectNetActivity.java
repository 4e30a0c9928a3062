/*
 * Collects the network name and password for a robot being added and passes them to the QR code
 * step. initViews starts presenter.checkWifi. The presenter then calls back either onWifiDisabled,
 * which asks it to turn Wi-Fi on, or showConnectedWifi, which fills in the name and security.
 * Message 13 repeats the check, and the static currentActivity lets other screens reach this
 * instance.
 */
package com.ixrivio.vacuum.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.QrCodeInfo;
import com.ixrivio.vacuum.presenter.DeviceScanPresenter;
import com.ixrivio.vacuum.qinglian.bean.ApiResult;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.IntentKeys;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.util.WifiHelper;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.DeviceView;

import java.util.List;

/**
 * Step 2 of adding a robot: the user picks the Wi-Fi network for the robot and types its password.
 * The presenter checks Wi-Fi (turning it on when it is off) and reports the network the phone is
 * connected to, which fills in the name and security. Next hands both on as "qrcode_info" to
 * WifiConfigScanQrCodeActivity, with the same "productid" extra.
 */
public class WifiConfigSelectNetActivity extends BaseActivity<DeviceView, DeviceScanPresenter> implements DeviceView {
    /**
     * Set in onCreate so the later setup screens can finish this one.
     */
    private static Activity currentActivity;
    /**
     * Product id from the "productid" extra, 0 when absent; it picks the sketch and is passed on
     * unchanged.
     */
    private int deviceType;
    private EditText ssidView;
    private EditText passwordView;
    /**
     * Security of the connected network as WifiHelper names it; WPA until one is reported.
     */
    private String security = WifiHelper.securityTypes[2];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_config_wifi_select_net;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTinter.create(activity).setStatusBarColor2(resources.getColor(R.color.base_color)).apply();
        // Each new instance overwrites this, so getCurrentActivity returns the latest one created,
        // or null before any.
        currentActivity = this;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void initPresenter() {
        presenter = new DeviceScanPresenter(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        setTitleText(resources.getString(R.string.wifi_config_title));
        deviceType = getIntent().getIntExtra(IntentKeys.productId, 0);
        ImageView sketch = findViewById(R.id.iv_wifi_config_step);
        // Index 0 for the first selected product id, 1 for anything else, including a missing
        // extra.
        sketch.setImageResource(DeviceHolder.wifiConfigAltIcons[deviceType == DeviceHolder.selectedProductIds[0] ? 0 : 1]);
        ssidView = findViewById(R.id.et_wifi_ssid);
        passwordView = findViewById(R.id.et_wifi_password);
        findViewById(R.id.title_bar_iv_back).setOnClickListener(this);
        findViewById(R.id.btn_config_wifi_next).setOnClickListener(this);
        // Runs last so the text fields exist when the presenter reports the connected network.
        presenter.checkWifi();
    }

    /**
     * Called by the presenter when Wi-Fi is off.
     */
    @Override
    public void onWifiDisabled() {
        presenter.enableWifi();
    }

    /**
     * The network the phone is connected to.
     */
    @Override
    public void showConnectedWifi(ApiResult current) {
        ssidView.setText(current.getSsid());
        // Replaces the default with whatever the presenter reports, and that value then goes into
        // the QR code info.
        security = current.getSecurity();
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
    }

    @Override
    public void showDeviceList(List<DeviceBean> deviceList) {
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // 13: the phone joined a network; look again for the connected one.
        if (msg.what == 13) {
            presenter.checkWifi();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_iv_back:
                closeActivity();
                break;
            case R.id.btn_config_wifi_next:
                // The name is trimmed, but the password is kept exactly as typed, so spaces in it
                // are kept.
                QrCodeInfo qrCodeInfo = new QrCodeInfo(ssidView.getText().toString().trim(), security,
                        passwordView.getText().toString());
                Intent intent = new Intent(this, WifiConfigScanQrCodeActivity.class);
                intent.putExtra("qrcode_info", qrCodeInfo);
                intent.putExtra(IntentKeys.productId, deviceType);
                // This screen is not finished here, so it stays open under the next one.
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's Wi-Fi receiver when the screen is destroyed, after the base
        // class's own teardown.
        presenter.unregisterWifiReceiver();
    }

    @Override
    public void closeActivity() {
        super.closeActivity();
        // This screen leaves by sliding out_to_right, with no animation for the screen it
        // uncovers.
        overridePendingTransition(0, R.anim.out_to_right);
    }
}
