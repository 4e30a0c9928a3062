/*
 * Screen that lists the robot's SSID, IP address and MAC address in three fixed rows. initViews
 * builds the empty rows and starts the presenter listening. It then either fills the rows from the
 * values cached on RobotDetailActivity, or requests them and starts a 5-second timeout message
 * (what 1) with a loading indicator. Each answer arrives through setItemText, which cancels the
 * timeout and updates one row. If the timeout fires first, onMessage shows an error toast.
 * Pull-to-refresh repeats the request and the timeout. EventBus online events show or hide the
 * offline popup, and onDestroy stops listening, removes the timeout and unregisters.
 */
package com.ixrivio.vacuum.view;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.adapter.NetInfoAdapter;
import com.ixrivio.vacuum.bean.NetInfoItem;
import com.ixrivio.vacuum.event2.IntHolder;
import com.ixrivio.vacuum.presenter.NetInfoPresenter;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.DividerFactory;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.ItemView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网络信息界面
 */
public class NetInfoActivity extends BaseActivity<ItemView, NetInfoPresenter> implements ItemView {
    private NetInfoAdapter adapter;
    /**
     * Row 0 is the SSID, row 1 the IP and row 2 the MAC. fillNetInfo and setItemText rely on these
     * positions set by initInfoItems.
     */
    private List<NetInfoItem> infoItems = new ArrayList<>();
    private DeviceBean device;
    /**
     * Delay in milliseconds before timeout message 1 is handled, which is 5000 ms.
     */
    private int refreshInterval = 1000 * 5;//请求超时时间

    @BindView(R.id.rec_net_info)
    RecyclerView mRecNetInfo;
    @BindView(R.id.refresh_layout_net_info)
    SwipeRefreshLayout mRefreshLayoutNetInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_info;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));

        StatusBarTinter.create(activity)
                .setStatusBarColor2(resources.getColor(R.color.base_color))
                .setNoTopPadding(false)
                .apply();

        // Needed for deviceOnlineEventBus. onDestroy unregisters only if registration is still in
        // place.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.net_info);
        initInfoItems();
        // The adapter receives the list while all three values are still empty.
        adapter = new NetInfoAdapter(infoItems);
        mRecNetInfo.setLayoutManager(new LinearLayoutManager(this));
        mRecNetInfo.addItemDecoration(DividerFactory.createDivider(this));
        mRecNetInfo.setAdapter(adapter);
        mRefreshLayoutNetInfo.setOnRefreshListener(refreshListener);

        String sourceSSID = RobotDetailActivity.getRobotSsid();
        String sourceIP = RobotDetailActivity.getRobotIp();
        String sourceMac = RobotDetailActivity.getRobotMac();
        // Listens in both cases, so a pull to refresh gets its answer over cached values too.
        presenter.listenNetInfo();
        // If any one of the three cached values is missing, the info is requested rather than
        // shown from the cache.
        if (TextUtils.isEmpty(sourceSSID) || TextUtils.isEmpty(sourceIP) || TextUtils.isEmpty(sourceMac)) {
            //本地没有网络信息，需要去请求数据
            presenter.requestNetInfo();
            // setItemText removes this message when the first answer arrives. If no answer comes
            // in time, onMessage shows the error.
            handler.sendEmptyMessageDelayed(1, refreshInterval);
            showLoading();
        } else {
            //本地已有网络信息，直接显示
            fillNetInfo();
            // fillNetInfo put new objects into the list, so the adapter is given the list again.
            adapter.setInfos(infoItems);
        }

    }

    /**
     * 初始化信息列表
     */
    private void initInfoItems() {
        NetInfoItem ssid = new NetInfoItem();
        ssid.setInfoName(resources.getString(R.string.net_ssid));
        ssid.setInfoValue("");
        infoItems.add(ssid);

        NetInfoItem ipAddress = new NetInfoItem();
        ipAddress.setInfoName(resources.getString(R.string.ip_address));
        ipAddress.setInfoValue("");
        infoItems.add(ipAddress);

        NetInfoItem macAddress = new NetInfoItem();
        macAddress.setInfoName(resources.getString(R.string.mac_address));
        macAddress.setInfoValue("");
        infoItems.add(macAddress);
    }

    /**
     * 根据本地变量填写数据
     */
    private void fillNetInfo() {
        // Replaces each row with a new object instead of editing the old one. The MAC is
        // upper-cased, which matches setItemText.
        NetInfoItem ssid = new NetInfoItem();
        ssid.setInfoName(resources.getString(R.string.net_ssid));
        ssid.setInfoValue(RobotDetailActivity.getRobotSsid());
        infoItems.set(0, ssid);

        NetInfoItem ipAddress = new NetInfoItem();
        ipAddress.setInfoName(resources.getString(R.string.ip_address));
        ipAddress.setInfoValue(RobotDetailActivity.getRobotIp());
        infoItems.set(1, ipAddress);

        NetInfoItem macAddress = new NetInfoItem();
        macAddress.setInfoName(resources.getString(R.string.mac_address));
        macAddress.setInfoValue(RobotDetailActivity.getRobotMac().toUpperCase());
        infoItems.set(2, macAddress);

    }

    @Override
    public void initPresenter() {
        // The device is read before the presenter is created and is then passed to it.
        this.device = DeviceHolder.getDevice();
        this.presenter = new NetInfoPresenter(this);
        this.presenter.setDevice(device);
    }

    @OnClick(R.id.title_bar_iv_back)
    public void onViewClicked() {
        closeActivity();
    }

    /**
     * 设置显示文字
     */
    @Override
    public void setItemText(int index, String value) {
        // The first answer for any row ends loading and cancels the timeout, even if the other
        // rows are still waiting.
        hideLoading();
        handler.removeMessages(1);
        if (mRefreshLayoutNetInfo != null) {
            mRefreshLayoutNetInfo.setRefreshing(false);
        }
        // The index must be 0 to 2, as set up by initInfoItems.
        NetInfoItem item = infoItems.get(index);
        // Only the MAC row is upper-cased. A null value at index 2 throws NullPointerException.
        if (index == 2) value = value.toUpperCase();
        item.setInfoValue(value);
        infoItems.set(index, item);
        adapter.updateItem(item, index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceOnlineEventBus(IntHolder status) {
        int onlineStatus = status.getValue();
        Logger.d("deviceOnlineEventBus onlineStatus = " + onlineStatus);
        // 1 means online and 0 means offline. Any other value changes nothing.
        if (onlineStatus == 1) {
            dismissOfflinePopup();
        } else if (onlineStatus == 0) {
            showOfflinePopup();
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Timeout path. The loading spinner and the pull-to-refresh spinner are both stopped so
        // that neither is left running.
        if (msg.what == 1) {
            handler.removeMessages(1);
            hideLoading();
            showErrorToast(resources.getString(R.string.get_cloud_message_error));
            if (mRefreshLayoutNetInfo != null) {
                mRefreshLayoutNetInfo.setRefreshing(false);
            }
        }
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The request and its timeout start 100 ms after the pull gesture.
            mRecNetInfo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.requestNetInfo();
                    handler.sendEmptyMessageDelayed(1, refreshInterval);
                }
            }, 100L);

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the listening started in initViews.
        presenter.stopNetInfo();
        handler.removeMessages(1);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
