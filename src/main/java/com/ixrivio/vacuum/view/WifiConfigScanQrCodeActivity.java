/*
 * Wi-Fi setup screen that shows the network's credentials as a QR code for the robot to read.
 * initViews saves the system brightness, builds the Wi-Fi QR text from the passed QrCodeInfo and
 * asks the presenter to render it. The presenter hands the image to showBitmap, which raises this
 * window to full brightness, and onDestroy puts back the saved level. A tip popup opens shortly
 * after start and again from the step text or info icon. Next forwards the same data to
 * WifiConfigBindActivity, while this instance stays reachable through getCurrentActivity so that
 * later screens can finish it.
 */
package com.ixrivio.vacuum.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.QrCodeInfo;
import com.ixrivio.vacuum.popup.WifiConfigInfoPopup;
import com.ixrivio.vacuum.presenter.DeviceScanPresenter;
import com.ixrivio.vacuum.qinglian.bean.ApiResult;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.IntentKeys;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.DeviceView;

import java.util.List;

public class WifiConfigScanQrCodeActivity extends BaseActivity<DeviceView, DeviceScanPresenter> implements DeviceView{
    /**
     * Network name, security mode and password, passed in under "qrcode_info". It is encoded into
     * the QR text and forwarded to WifiConfigBindActivity.
     */
    private QrCodeInfo qrCodeInfo;
    private int deviceType;
    @BindView(R.id.title_bar_back)
    TextView titleBarBack;
    @BindView(R.id.img_ssid_qrcode)
    ImageView mImgSsidQrcode;
    @BindView(R.id.img_robot_to_phone_sketch)
    ImageView mImgRobotToPhoneSketch;

    private String sketchTip;

    private WifiConfigInfoPopup tipPopup;
    /**
     * Last instance created, set in onCreate. WifiConfigBindSuccessActivity reads it to finish
     * this screen when setup ends.
     */
    private static Activity currentActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_config_wifi_scan_qrcode;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTinter.create(activity).setStatusBarColor2(resources.getColor(R.color.base_color)).apply();
        currentActivity = this;
    }

    /**
     * System brightness on the 0–255 scale, read in initViews, or -1 when the setting cannot be
     * read.
     */
    private int originalBrightness = 0;

    @Override
    public void onWifiDisabled() {
    	presenter.enableWifi();
    }

    @Override
    protected void initViews() {
        // Saved before showBitmap forces full brightness.
        originalBrightness = getScreenBrightness();
        qrCodeInfo = getIntent().getParcelableExtra("qrcode_info");
        deviceType = getIntent().getIntExtra(IntentKeys.productId, 0);
        setTitleText(resources.getString(R.string.wifi_config_title));
        // The first selected product id gets sketch 0, and every other id gets sketch 1.
        if(deviceType == DeviceHolder.selectedProductIds[0]){
            mImgRobotToPhoneSketch.setImageResource(DeviceHolder.wifiConfigQrIcons[0]);
        }else if(deviceType == DeviceHolder.selectedProductIds[1]){
            mImgRobotToPhoneSketch.setImageResource(DeviceHolder.wifiConfigQrIcons[1]);
        }else{
            mImgRobotToPhoneSketch.setImageResource(DeviceHolder.wifiConfigQrIcons[1]);
        }
        sketchTip = resources.getString(R.string.place_phone_by_sketch);
        // Requires the "qrcode_info" extra. The rendered image comes back through showBitmap.
        presenter.showQrCode(createWifiQrText(qrCodeInfo.getSsid(), qrCodeInfo.getWifiSecurityMode(), qrCodeInfo.getWifiPassword()));
        // Deferred 100 ms so the anchor view is attached to the window before the popup is shown
        // against it.
        titleBarBack.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTipPopup();
            }
        }, 100);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // Changes only this window's brightness, not the system setting.
        setScreenBrightness(1.0f);
        mImgSsidQrcode.setImageBitmap(bitmap);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.title_bar_iv_back, R.id.btn_config_wifi_next, R.id.tv_wifi_config_step_scan_qrcode, R.id.iv_wifi_config_step_scan_qrcode_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_iv_back:
                onBackPressed();
                break;
            case R.id.btn_config_wifi_next:
                // This screen is not finished here. It stays underneath the next one until it is
                // closed through getCurrentActivity or by going back.
                Intent intent = new Intent(WifiConfigScanQrCodeActivity.this, WifiConfigBindActivity.class);
                intent.putExtra("qrcode_info", qrCodeInfo);
                intent.putExtra(IntentKeys.productId, deviceType);
                startActivity(intent);
                break;
            case R.id.tv_wifi_config_step_scan_qrcode:
            case R.id.iv_wifi_config_step_scan_qrcode_info:
                showTipPopup();
                break;
        }
    }

    @Override
    public void showDeviceList(List<DeviceBean> data) {

    }

    @Override
    public void showConnectedWifi(ApiResult data) {

    }

    /**
     * Dismisses any open tip and shows a new one anchored at the title text. Outside touches do
     * not close it, and its close button does.
     */
    private void showTipPopup() {
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
        tipPopup = new WifiConfigInfoPopup(activity);
        tipPopup.setTouchable(true);
        tipPopup.setOutsideTouchable(false);
        tipPopup.setFocusable(true);
        tipPopup.setContent(sketchTip);
        tipPopup.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipPopup != null) {
                    tipPopup.dismiss();
                }
            }
        });
        tipPopup.show(titleBarBack);
    }

    private int getScreenBrightness() {
        // Stays -1 when the setting is missing.
        int value = -1;
        ContentResolver cr = getContentResolver();
        try {
            value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    private void setScreenBrightness(float value) {
        Window mWindow = getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        mParams.screenBrightness = value;
        mWindow.setAttributes(mParams);
    }

    /**
     * Builds the Wi-Fi QR payload WIFI:T:<type>;P:"<key>";S:<ssid>; with the password in quotes.
     * For example, type WPA, key abc and SSID Home give WIFI:T:WPA;P:"abc";S:Home;.
     */
    private String createWifiQrText(String code, String type, String key) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("WIFI:T:");
        buffer.append(type);
        buffer.append(";P:");
        buffer.append("\"");
        buffer.append(key);
        buffer.append("\"");
        buffer.append(";S:");
        buffer.append(code);
        buffer.append(";");
        // the text holds the Wi-Fi password, so it is not logged
        Logger.d("creatWifiQrText");
        return buffer.toString();
    }

    @Override
    public void createPresenter() {
        presenter = new DeviceScanPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns the saved 0–255 level into the window's 0–1 scale, so 128 gives about 0.50. A
        // saved -1 gives a negative value, which makes the window follow the system setting.
        setScreenBrightness(originalBrightness / 255f);
    }

    public static Activity getCurrentActivity(){
        return currentActivity;
    }

    @Override
    public void closeActivity() {
        super.closeActivity();
        // No enter animation; this screen slides out to the right.
        overridePendingTransition(0, R.anim.out_to_right);
    }

}
