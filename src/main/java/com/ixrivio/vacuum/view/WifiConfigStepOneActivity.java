/*
 * Shows the robot-preparation sketch for the chosen product and forwards the product id to the
 * network selection screen; the static currentActivity lets later screens reach this instance.
 */
package com.ixrivio.vacuum.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.presenter.DeviceScanPresenter;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.IntentKeys;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.DeviceView;

/**
 * Step 1 of adding a robot: tells the user to get the robot ready for network setup, then opens
 * WifiConfigSelectNetActivity with the same "productid" extra. It needs no presenter.
 */
public class WifiConfigStepOneActivity extends BaseActivity<DeviceView, DeviceScanPresenter> {
    /**
     * Set in onCreate so the later setup screens can finish this one.
     */
    private static Activity currentActivity;
    /**
     * From the "productid" extra, 0 when absent.
     */
    private int deviceType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_config_wifi_step_one;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTinter.create(activity).setStatusBarColor2(resources.getColor(R.color.base_color)).apply();
        // Each new instance overwrites this, so getCurrentActivity returns the latest one, or null
        // before any was created.
        currentActivity = this;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        setTitleText(resources.getString(R.string.wifi_config_title));
        deviceType = getIntent().getIntExtra(IntentKeys.productId, 0);
        ImageView sketch = findViewById(R.id.iv_wifi_config_step);
        // Uses wifiConfigIcons here, not the wifiConfigAltIcons of the next screen; the index is 0
        // for the first selected product id and 1 for every other id.
        sketch.setImageResource(DeviceHolder.wifiConfigIcons[deviceType == DeviceHolder.selectedProductIds[0] ? 0 : 1]);
        findViewById(R.id.title_bar_iv_back).setOnClickListener(this);
        findViewById(R.id.btn_config_wifi_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_iv_back:
                closeActivity();
                break;
            case R.id.btn_config_wifi_next:
                Intent intent = new Intent(this, WifiConfigSelectNetActivity.class);
                intent.putExtra(IntentKeys.productId, deviceType);
                // This screen is not finished here, so it remains below the next one.
                startActivity(intent);
                break;
        }
    }

    @Override
    public void closeActivity() {
        super.closeActivity();
        // Leaves by sliding out_to_right, with no animation for the screen beneath.
        overridePendingTransition(0, R.anim.out_to_right);
    }
}
