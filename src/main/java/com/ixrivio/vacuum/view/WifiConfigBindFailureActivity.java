/*
 * Shows the outcome screen when adding a device fails, with an image chosen by the product id it
 * receives. The back icon and the confirm button both call closeActivity. That method finishes
 * this screen together with any earlier Wi-Fi setup screens still open and plays a slide-out
 * animation. Within this class the presenter is used only when the view reports that Wi-Fi is
 * disabled.
 */
package com.ixrivio.vacuum.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.presenter.DeviceScanPresenter;
import com.ixrivio.vacuum.qinglian.bean.ApiResult;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.IntentKeys;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.DeviceView;

import java.util.List;

public class WifiConfigBindFailureActivity extends BaseActivity<DeviceView, DeviceScanPresenter> implements DeviceView {

    @BindView(R.id.title_bar_back)
    TextView titleBarBack;
    @BindView(R.id.iv_add_device_success)
    ImageView mIvAddDeviceFailure;

    /**
     * Holds the product id from the intent, or 0 when the extra is missing.
     */
    private int failureType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_config_wifi_bind_failure;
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
        failureType = getIntent().getIntExtra(IntentKeys.productId, 0);
        // Only a match with the first selected product id shows the first icon; the second id and
        // any other value, including 0, show the second icon.
        if (failureType == DeviceHolder.selectedProductIds[0]) {
            mIvAddDeviceFailure.setImageResource(DeviceHolder.wifiConfigThirdIcons[0]);
        } else if (failureType == DeviceHolder.selectedProductIds[1]) {
            mIvAddDeviceFailure.setImageResource(DeviceHolder.wifiConfigThirdIcons[1]);
        } else {
            mIvAddDeviceFailure.setImageResource(DeviceHolder.wifiConfigThirdIcons[1]);
        }
    }

    @Override
    public void initPresenter() {
        presenter = new DeviceScanPresenter(this);
    }

    @Override
    public void onWifiDisabled() {
        // Asks the presenter to turn Wi-Fi back on when the view is told it is disabled.
        presenter.enableWifi();
    }

    @Override
    public void showBitmap(Bitmap bitmap) {

    }

    @Override
    public void showDeviceList(List<DeviceBean> devices) {
    }

    @Override
    public void showConnectedWifi(ApiResult result) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void closeActivity() {
        super.closeActivity();
        // The setup screens are finished through their static getCurrentActivity handles, so the
        // user is not returned to them after a failure.
        if (WifiConfigScanQrCodeActivity.getCurrentActivity() != null) {
            WifiConfigScanQrCodeActivity.getCurrentActivity().finish();
        }
        if (WifiConfigStepOneActivity.getCurrentActivity() != null) {
            WifiConfigStepOneActivity.getCurrentActivity().finish();
        }
        if (WifiConfigSelectNetActivity.getCurrentActivity() != null) {
            WifiConfigSelectNetActivity.getCurrentActivity().finish();
        }
        overridePendingTransition(0, R.anim.out_to_right);
    }

    @OnClick({R.id.title_bar_iv_back, R.id.btn_config_wifi_success})
    public void onViewClicked(View view) {
        // Both buttons lead to the same closeActivity path.
        switch (view.getId()) {
            case R.id.title_bar_iv_back:
                closeActivity();
                break;
            case R.id.btn_config_wifi_success:
                closeActivity();
                break;
        }
    }
}
