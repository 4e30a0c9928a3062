/*
 * Shows the wear of three cleaner consumables and refreshes it from the bound device.
 * initComponents fills rows 0 to 2 (main brush, edge brush, filter) with placeholder times,
 * initViews hands that list to the adapter and asks the presenter to load, and replies arrive in
 * showMainBrushTime, showSideBrushTime and showFilterTime, each replacing its fixed row. Handler
 * messages act as timeouts: message 1 is queued for 5 seconds after a load request and message 3
 * is cleared by every reply; when one fires, onMessage hides the spinner and shows a network
 * failure toast. Device online changes arrive over EventBus and toggle an offline popup.
 */
package com.ixrivio.vacuum.view;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.adapter.ComponentRepairAdapter;
import com.ixrivio.vacuum.bean.ComponentInfo;
import com.ixrivio.vacuum.event2.IntHolder;
import com.ixrivio.vacuum.presenter.LogMapPresenter;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.DividerFactory;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.ComponentView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComponentRepairActivity extends BaseActivity<ComponentView, LogMapPresenter>
        implements ComponentView {

    @BindView(R.id.title_bar_back)
    TextView titleBarBack;
    @BindView(R.id.rec_component_repair)
    RecyclerView mRecComponentRepair;
    @BindView(R.id.refresh_layout_component_repair)
    android.support.v4.widget.SwipeRefreshLayout mRefreshLayoutComponentRepair;

    private ComponentRepairAdapter adapter;
    private List<ComponentInfo> components = new ArrayList<>();
    private DeviceBean deviceBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_component_repair;
    }

    /**
     * Placeholder left time shown before any reply; it equals lifeLimit divided by 3600.
     */
    private String initialLeftTime = "150.0";
    /**
     * Evaluates to 540000, the total from which each reply's worked time is subtracted.
     */
    private float lifeLimit = 150*3600;

    @Override
    protected void initData() {
    }

    /**
     * Pull-to-refresh: after a 100 ms delay posted on the list, arms the 5-second timeout message
     * 1 and asks the presenter to reload.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mRecComponentRepair.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessageDelayed(1, 5 * 1000);
                    presenter.loadInfo();
                }
            }, 100);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));
        StatusBarTinter.create(activity)
                .setStatusBarColor2(resources.getColor(R.color.base_color))
                .setNoTopPadding(false)
                .apply();
        // Registered here and unregistered in onDestroy, so deviceOnlineEventBus receives online
        // status events for the lifetime of the screen.
        EventBus.getDefault().register(this);
    }

    /**
     * Row order is fixed and relied on: showMainBrushTime, showSideBrushTime and showFilterTime
     * overwrite indexes 0, 1 and 2. Only the edge brush row carries a purchase link.
     */
    private void initComponents() {
        ComponentInfo componentInfo = new ComponentInfo();
        componentInfo.setmComponentName(resources.getString(R.string.main_brush));

        componentInfo.setmWorkedTime("0");
        componentInfo.setmLeftTime(initialLeftTime);

        componentInfo.setmComponentIcon(R.mipmap.ic_main_brush_icon);
        componentInfo.setmPurchaseUrl("");
        components.add(componentInfo);
        componentInfo = new ComponentInfo();
        componentInfo.setmComponentName(resources.getString(R.string.edge_brush));

        componentInfo.setmWorkedTime("0");
        componentInfo.setmLeftTime(initialLeftTime);

        componentInfo.setmComponentIcon(R.mipmap.ic_edge_brush_icon);
        componentInfo.setmPurchaseUrl("http://www.vacuum-shop.example");
        components.add(componentInfo);
        componentInfo = new ComponentInfo();
        componentInfo.setmComponentName(resources.getString(R.string.filter_net));

        componentInfo.setmWorkedTime("0");
        componentInfo.setmLeftTime(initialLeftTime);

        componentInfo.setmComponentIcon(R.mipmap.ic_filter_net_icon);
        componentInfo.setmPurchaseUrl("");
        components.add(componentInfo);
    }

    @Override
    protected void initViews() {

        // Runs before the adapter is created so the list it receives already holds the three rows
        // the show methods replace by index.
        initComponents();
        setTitleRes(R.string.component_repair);

        adapter = new ComponentRepairAdapter(this, components, presenter, handler);

        mRecComponentRepair.setLayoutManager(new LinearLayoutManager(this));
        mRecComponentRepair.addItemDecoration(DividerFactory.createDivider(this));
        mRecComponentRepair.setAdapter(adapter);

        mRefreshLayoutComponentRepair.setOnRefreshListener(refreshListener);

        presenter.registerPushListener();
        presenter.loadInfo();
        // Armed after the request; showMainBrushTime cancels it when a reply arrives.
        handler.sendEmptyMessageDelayed(1, 5 * 1000);
        showLoading();
    }

    @Override
    public void initPresenter() {
        // The presenter is tied to whichever device DeviceHolder holds at this moment.
        deviceBean = DeviceHolder.getDevice();
        presenter = new LogMapPresenter(this);
        presenter.bindDevice(deviceBean);
    }

    @Override
    public void showMainBrushTime(ComponentInfo componentInfo) {
        // The main brush reply is the only one that also removes timeout 1 and stops the
        // pull-to-refresh spinner; the side and filter replies clear only message 3.
        handler.removeMessages(3);
        hideLoading();

        handler.removeMessages(1);
        mRefreshLayoutComponentRepair.setRefreshing(false);
        ComponentInfo info = new ComponentInfo();
        info.setmComponentName(resources.getString(R.string.main_brush));
        info.setmWorkedTime(CommonUtils.formatHours(componentInfo.getmWorkedTime()));
        // Worked time arrives as text. Example: worked "36000" gives 540000 - 36000 = 504000.0,
        // whose string form goes to formatHours. If parsing fails, a null string included, the
        // exception is printed and leftTime stays 0.
        float leftTime = 0;
        try {
            leftTime = lifeLimit - Float.valueOf(componentInfo.getmWorkedTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.setmLeftTime(CommonUtils.formatHours(leftTime + ""));
        info.setmComponentIcon(R.mipmap.ic_main_brush_icon);
        info.setmPurchaseUrl("");
        // A fresh ComponentInfo replaces row 0 in the local list and in the adapter.
        components.set(0, info);
        adapter.updateComponent(info, 0);
    }

    @Override
    public void showSideBrushTime(ComponentInfo componentInfo) {
        ComponentInfo info = new ComponentInfo();
        info.setmComponentName(resources.getString(R.string.edge_brush));
        info.setmWorkedTime(CommonUtils.formatHours(componentInfo.getmWorkedTime()));
        float leftTime = 0;
        try {
            leftTime = lifeLimit - Float.valueOf(componentInfo.getmWorkedTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.setmLeftTime(CommonUtils.formatHours(leftTime + ""));
        info.setmComponentIcon(R.mipmap.ic_edge_brush_icon);
        info.setmPurchaseUrl("http://www.vacuum-shop.example");
        // Row 1 is the edge brush and keeps its purchase link after the update.
        components.set(1, info);
        adapter.updateComponent(info, 1);
        handler.removeMessages(3);
        hideLoading();
    }

    @Override
    public void showFilterTime(ComponentInfo componentInfo) {
        ComponentInfo info = new ComponentInfo();
        info.setmComponentName(resources.getString(R.string.filter_net));
        info.setmWorkedTime(CommonUtils.formatHours(componentInfo.getmWorkedTime()));
        float leftTime = 0;
        try {
            leftTime = lifeLimit - Float.valueOf(componentInfo.getmWorkedTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.setmLeftTime(CommonUtils.formatHours(leftTime + ""));
        info.setmComponentIcon(R.mipmap.ic_filter_net_icon);
        info.setmPurchaseUrl("");
        components.set(2, info);
        adapter.updateComponent(info, 2);
        handler.removeMessages(3);
        hideLoading();
    }

    /**
     * After a maintenance reset the rows are reloaded so they show the new values.
     */
    @Override
    public void onMaintenanceReset() {
        presenter.loadInfo();
    }

    @OnClick({R.id.title_bar_iv_back})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.title_bar_iv_back) {
            closeActivity();
        }
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case 1:
                hideLoading();
                // Drops any duplicate timeout still queued, such as one armed by an earlier
                // refresh.
                handler.removeMessages(1);
                mRefreshLayoutComponentRepair.setRefreshing(false);
                showToast(resources.getString(R.string.net_connect_failure));
                break;
            case 2:
                showLoadingNotCancelable();
                break;
            case 3:
                hideLoading();
                handler.removeMessages(3);
                showToast(resources.getString(R.string.net_connect_failure));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceOnlineEventBus(IntHolder intHolder) {
        int onlineStatus = intHolder.getValue();
        Logger.d("deviceOnlineEventBus onlineStatus = " + onlineStatus);
        // Values other than 1 and 0 leave the popup as it is.
        if (onlineStatus == 1) {
            dismissOfflinePopup();
        } else if (onlineStatus == 0) {
            showOfflinePopup();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing message 1 keeps a pending timeout from showing a toast after the screen is
        // gone; the isRegistered check means unregister is called only when registration is in
        // place.
        presenter.release();
        if (handler != null) {
            handler.removeMessages(1);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
