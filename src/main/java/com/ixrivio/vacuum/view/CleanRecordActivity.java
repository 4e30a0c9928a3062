/*
 * Shows the cleaning-data screen with time, area and count text views. initView takes the device
 * from DeviceHolder, hands it to a DeviceInfoPresenter created in initPresenter, and calls the
 * show methods with "0" as starting values; the title-bar back button closes the screen.
 */
package com.ixrivio.vacuum.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.presenter.DeviceInfoPresenter;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.SettingView;

/**
 * 清扫数据界面
 */
public class CleanRecordActivity extends BaseActivity<SettingView, DeviceInfoPresenter>
        implements SettingView {

    @BindView(R.id.tv_clean_time)
    TextView mTvCleanTime;

    @BindView(R.id.tv_clean_area)
    TextView mTvCleanArea;

    @BindView(R.id.tv_clean_count)
    TextView mTvCleanCount;

    private DeviceBean device;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_record;
    }

    @Override
    protected void initData() {

    }

    /**
     * presenter is used here, so initPresenter must have run before initView.
     */
    @Override
    protected void initView() {
        device= DeviceHolder.getDevice();
        presenter.setDevice(device);
        showArea("0");
        showTime("0");
        showCount("0");
    }

    public void showArea(String area) {

    }

    public void showTime(String time) {

    }

    public void showCount(String count) {

    }

    @Override
    public void initPresenter() {
        presenter = new DeviceInfoPresenter(this);
    }

    /**
     * The switch on the view ID handles only the back button; clicks from any other view fall
     * through without action.
     */
    @OnClick(R.id.title_bar_iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_iv_back:
                closeActivity();
                break;
        }
    }

}
