/*
 * Shows and edits the device's list of scheduled cleaning clocks, keeps a local cache per device
 * and pushes each change through the presenter as one JSON document. On start the cached list is
 * shown at once while presenter.connect() asks for the real list, which arrives in showClockList.
 * Adding and editing go through AddClockActivity and come back in onActivityResult, while toggling
 * a switch or swiping to delete changes clockList and uploads it directly. Before each upload a
 * deep copy is saved in lastClockList, so a failure reported in showMessage, or the upload
 * timeout, rolls the list back. Handler messages 1 and 2 are the timeouts for fetching and
 * uploading.
 */
package com.ixrivio.vacuum.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.adapter.CleanClockAdapter;
import com.ixrivio.vacuum.bean.CleanClockKey;
import com.ixrivio.vacuum.bean.ClockInfoItem;
import com.ixrivio.vacuum.bean.ClockInfoItemListForUpdate;
import com.ixrivio.vacuum.event2.IntHolder;
import com.ixrivio.vacuum.presenter.CleanClockPresenter;
import com.ixrivio.vacuum.util.CleanClockUtils;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.DividerFactory;
import com.ixrivio.vacuum.util.LogUtils;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.ClockListView;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description :  自动清洁
 */

public class CleanClockActivity extends BaseActivity<ClockListView, CleanClockPresenter> implements CleanClockKey,
        ClockListView {


    @BindView(R.id.rec_clean_clock)
    SwipeMenuRecyclerView mRecCleanClock;
    @BindView(R.id.refresh_layout_clean_clock)
    SwipeRefreshLayout mRefreshLayoutCleanClock;
    @BindView(R.id.btn_add_clock)
    ImageView mBtnAddClock;
    @BindView(R.id.title_bar_back)
    TextView titleBarBack;
    @BindView(R.id.lin_no_clock)
    LinearLayout mLinNoClock;
    @BindView(R.id.lin_clean_clock)
    LinearLayout mLinCleanClock;
    @BindView(R.id.title_bar_iv_add)
    ImageView mIvAddClock;

    private CleanClockAdapter adapter;

    /**
     * Working list shown by the adapter and sent on upload; fetches and rollbacks replace it
     * wholesale, so references to an older list go stale.
     */
    private List<ClockInfoItem> clockList;

    //私有--编辑项位置
    private int editingPosition = -1;

    /**
     * Deep copy taken just before each upload; showMessage restores clockList from it when the
     * upload fails or times out.
     */
    private List<ClockInfoItem> lastClockList = new ArrayList<>();

    /**
     * Row whose switch is waiting for an upload result. -1 means none, so onClockListSaved leaves
     * every switch alone.
     */
    private int checkedPosition = -1;

    /**
     * Switch of the row in checkedPosition; onClockListSaved sets it from the saved list.
     */
    private Switch statusSwitch;

    /**
     * Shared delay for message 1 (fetch timeout) and message 2 (upload timeout).
     */
    private int timeoutMillis = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));
        StatusBarTinter.create(activity)
                .setStatusBarColor2(resources.getColor(R.color.base_color))
                .setNoTopPadding(false)
                .apply();
        // Registration for deviceOnlineEventBus; onDestroy removes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_clock;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setTitleText(resources.getString(R.string.clean_clock));
        setAddIconVisibility(View.VISIBLE);
        setAddIconResource(R.mipmap.ic_add_device);
        clockList = new ArrayList<>();
        initRecyclerView();
        // The cached list is shown at once; showClockList replaces it when the device's list
        // arrives.
        clockList = loadClockListFromCache();
        adapter = new CleanClockAdapter(clockList);
        adapter.setListener(new CleanClockAdapter.ClockClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (view instanceof Switch) {
                    // The snapshot must come before the flip below, because the item is changed in
                    // place and only the deep copy keeps the old status for a rollback.
                    lastClockList = CommonUtils.deepCopyList(clockList);
                    statusSwitch = (Switch) view;
                    checkedPosition = position;
                    ClockInfoItem item = clockList.get(position);
                    boolean statusOn = item.isStatusOn();
                    // The switch is put back to its old state and only the list holds the new one.
                    // onClockListSaved later sets the switch from the list, and a rollback leaves
                    // it as it was.
                    statusSwitch.setChecked(statusOn);
                    // The item is the same object the list holds, so the set call stores it back
                    // into the same slot.
                    item.setStatus(!statusOn);
                    clockList.set(position, item);
                    LogUtils.getInstance().log("uploadCleanClockInfo info mCleanClockAdapter onItemClickLister");
                    uploadClockList(clockList);
                }
            }
        });
        mRecCleanClock.setAdapter(adapter);
        showLoading();
        // If no answer comes within timeoutMillis, message 1 hides the list and shows an error;
        // only the two connection-state messages in handleMessage cancel it.
        handler.sendEmptyMessageDelayed(1, timeoutMillis);
        presenter.connect();
        // Mode names go into a static field of CleanClockUtils, shared with every user of that
        // class.
        CleanClockUtils.cleanModes = App.getAppContext().getResources().getStringArray(R.array.clean_mode_items);
    }

    @Override
    public void initPresenter() {
        presenter = new CleanClockPresenter(this);
        // The presenter works on the device held by DeviceHolder, whose iotId also keys the local
        // cache.
        presenter.setDevice(DeviceHolder.getDevice());
        presenter.listenPush();
    }

    @Override
    public void showClockList(List<ClockInfoItem> clockList) {
        LogUtils.getInstance().log("updateClockList info = " + clockList);
        // The fetched list becomes the working list and is cached, so the next start shows it
        // before the device answers.
        this.clockList = clockList;
        hideLoading();
        if (adapter == null) {
            adapter = new CleanClockAdapter(clockList);
            mRecCleanClock.setAdapter(adapter);
        } else {
            adapter.setClocks(clockList);
        }
        cacheClockList(this.clockList);
        if (this.clockList.size() == 0) {
            mRefreshLayoutCleanClock.setVisibility(View.GONE);
            mLinNoClock.setVisibility(View.VISIBLE);
        } else {
            mRefreshLayoutCleanClock.setVisibility(View.VISIBLE);
            mLinNoClock.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopRefreshing() {
        hideLoading();
        if (mRefreshLayoutCleanClock != null && mRefreshLayoutCleanClock.isRefreshing()) {
            mRefreshLayoutCleanClock.setRefreshing(false);
        }
    }

    @Override
    public void showMessage(String response) {
        // Rollback: the working list becomes a fresh deep copy of the snapshot, so the snapshot
        // stays intact if this runs again. It is called for presenter errors and by the upload
        // timeout in message 2.
        clockList = CommonUtils.deepCopyList(lastClockList);
        adapter.setClocks(clockList);
        hideLoading();
        showToast(response);
    }

    @Override
    public void onClockListSaved() {
        // The upload succeeded, so the pending upload timeout must not fire and roll the list
        // back.
        handler.removeMessages(2);
        hideLoading();
        // checkedPosition is -1 after a delete or an add, so only a switch toggle updates a switch
        // here. For example, toggling row 2 from off to on turns that switch on only at this
        // point.
        if (checkedPosition >= 0 && statusSwitch != null) {
            statusSwitch.setChecked(clockList.get(checkedPosition).isStatusOn());
        }
        adapter.setClocks(clockList);
        // The cache is written from the list that was just saved, keeping it in step with the
        // upload.
        cacheClockList(clockList);
        if (clockList.size() == 0) {
            mRefreshLayoutCleanClock.setVisibility(View.GONE);
            mLinNoClock.setVisibility(View.VISIBLE);
        } else {
            mRefreshLayoutCleanClock.setVisibility(View.VISIBLE);
            mLinNoClock.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        mRecCleanClock.setLayoutManager(new LinearLayoutManager(this));
        mRecCleanClock.addItemDecoration(DividerFactory.createDivider(this));
        mRecCleanClock.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Logger.d("position = " + position);
                // With an empty list there is nothing to edit, and editingPosition keeps its old
                // value.
                if (clockList.size() == 0) {
                    return;
                }
                // Remembered for onActivityResult, which replaces this row with the edited clock
                // under request code 2.
                editingPosition = position;
                Intent intent = new Intent(activity, AddClockActivity.class);
                Bundle bundle = new Bundle();
                // The whole list goes along with the row index; the cast fails at runtime if
                // clockList is not Serializable.
                bundle.putSerializable("clock_list_info", (Serializable) clockList);
                bundle.putInt("clock_item_info_position", position);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            }
        });
        mRecCleanClock.setSwipeMenuCreator(menuCreator);
        mRecCleanClock.setSwipeMenuItemClickListener(menuItemClickListener);
        mRefreshLayoutCleanClock.setOnRefreshListener(refreshListener);
    }

    @OnClick({R.id.btn_add_clock, R.id.btn_reload, R.id.title_bar_iv_add, R.id.title_bar_iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add_clock:
            case R.id.title_bar_iv_add:
                Intent intent = new Intent(this, AddClockActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("clock_list_info", (Serializable) clockList);
                intent.putExtras(bundle);
                // Request code 1 marks an add in onActivityResult; it has nothing to do with
                // handler message 1.
                startActivityForResult(intent, 1);
                break;
            case R.id.title_bar_iv_back:
                closeActivity();
                break;
            case R.id.btn_reload:
                showLoading();
                // The retry queues the same fetch timeout as initViews.
                handler.sendEmptyMessageDelayed(1, timeoutMillis);
                presenter.connect();
                break;
            default:
                break;
        }
    }

    private void uploadClockList(List<ClockInfoItem> clockList) {
        ClockInfoItemListForUpdate cleanClockList = buildUpdateInfo(clockList);
        String jsonStr = gson.toJson(cleanClockList);
        LogUtils.getInstance().log("uploadCleanClockInfo info = " + jsonStr);
        // The timeout is queued before sending, so even a quick reply from the presenter finds
        // message 2 to remove.
        handler.sendEmptyMessageDelayed(2, timeoutMillis);
        showLoadingNotCancelable();
        presenter.send(jsonStr);
    }

    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Each row gets a single full-height red delete button on the right, which is menu
            // position 0, the index menuItemClickListener checks.
            SwipeMenuItem deleteItem = new SwipeMenuItem(activity)
                    .setText(resources.getString(R.string.delete))
                    .setHeight(-1)
                    .setWidth((int) resources.getDimension(R.dimen.dimen_73dp))
                    .setTextColor(resources.getColor(R.color.white)) // 文字颜色。
                    .setTextSize(14) // 文字大小。
                    .setBackgroundColor(resources.getColor(R.color.red));
            rightMenu.addMenuItem(deleteItem);
        }
    };

    SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            if (menuPosition == 0) {

                // -1 keeps onClockListSaved from setting a switch from a row that may no longer
                // exist after the removal.
                checkedPosition = -1;
                lastClockList = CommonUtils.deepCopyList(clockList);
                // The row is removed before the upload; a failed upload brings it back from the
                // snapshot.
                clockList.remove(adapterPosition);
                LogUtils.getInstance().log("uploadCleanClockInfo info SwipeMenuItemClickListener");
                uploadClockList(clockList);
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The refresh spinner is stopped by stopRefreshing or by the fetch timeout.
            mRecCleanClock.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //获取云端数据
                    presenter.connect();
                }
            }, 100);
        }
    };

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // what 1 and 2 are the fetch and upload timeouts this class queues itself.
        switch (msg.what) {
            //未连接
            case 26212:
                // Both connection-state messages cancel the fetch timeout; this one hides the list
                // area and shows the no-network view, and the next one shows the list area again.
                handler.removeMessages(1);
                mLinCleanClock.setVisibility(View.GONE);
                hideLoading();
                showNoNet();
                break;
            case 26213:
                handler.removeMessages(1);
                mLinCleanClock.setVisibility(View.VISIBLE);
                hideLoading();
                hideNoNet();
                break;
            //获取云端数据
            case 1:
                // The fetch timed out, so the list area is hidden and an error toast is shown;
                // btn_reload queues the timeout again.
                mRefreshLayoutCleanClock.setRefreshing(false);
                handler.removeMessages(1);
                mLinCleanClock.setVisibility(View.GONE);
                hideLoading();
                hideNoNet();
                stopRefreshing();
                showErrorToast(resources.getString(R.string.get_cloud_message_error));
                break;
            //控制设备
            case 2:
                // The upload timed out, so showMessage rolls the list back to lastClockList and
                // shows the failure text.
                handler.removeMessages(2);
                hideLoading();
                showMessage(resources.getString(R.string.net_connect_failure));
                break;
            default:
                break;
        }
    }

    /**
     * 缓存到本地
     *
     * @param clockList
     */
    private void cacheClockList(List<ClockInfoItem> clockList) {
        // The cache uses the same JSON shape as the upload, keyed by the device's iotId, so
        // loadClockListFromCache can read it back.
        ClockInfoItemListForUpdate cleanClockList = buildUpdateInfo(clockList);
        String jsonStr = gson.toJson(cleanClockList);
        Prefs.saveClockCleanInfo(DeviceHolder.getDevice().iotId, jsonStr);
    }

    private List<ClockInfoItem> loadClockListFromCache() {
        String clockCleanInfo = Prefs.getClockCleanInfo(DeviceHolder.getDevice().iotId);
        List<ClockInfoItem> clockList = new ArrayList<>();
        // A missing or empty cache entry yields an empty list.
        if (!TextUtils.isEmpty(clockCleanInfo)) {
            try {
                ClockInfoItemListForUpdate clockInfoItemListForUpdate = gson.fromJson
                        (clockCleanInfo, ClockInfoItemListForUpdate.class);
                List<ClockInfoItemListForUpdate.ClockInfoItemForUpdate> itemList
                        = clockInfoItemListForUpdate.getClockInfoItemList();
                if (itemList != null && itemList.size() > 0) {
                    for (int i = 0; i < itemList.size(); i++) {
                        ClockInfoItemListForUpdate.ClockInfoItemForUpdate clockInfoItemForUpdate = itemList.get(i);
                        ClockInfoItem clockInfoItem = new ClockInfoItem();
                        // Null entries are skipped, and each stored time string is turned back
                        // into millis with parseTimeToMillis.
                        if (clockInfoItemForUpdate != null) {
                            clockInfoItem.setStatus(clockInfoItemForUpdate.isStatusOn());
                            clockInfoItem.setId(clockInfoItemForUpdate.getId());
                            clockInfoItem.setMode(clockInfoItemForUpdate.getMode());
                            clockInfoItem.setRepeat(clockInfoItemForUpdate.getRepeat());
                            clockInfoItem.setTime(CleanClockUtils.parseTimeToMillis(clockInfoItemForUpdate.getTime()));
                            clockList.add(clockInfoItem);
                        }
                    }
                }
            } catch (Exception e) {
                // A parse failure is only printed, and clocks read before it stay in the returned
                // list, so part of the cache can still be shown.
                e.printStackTrace();
            }

        }
        return clockList;
    }

    @NonNull
    private ClockInfoItemListForUpdate buildUpdateInfo(List<ClockInfoItem> clockList) {
        // Builds the document that is both uploaded and cached: the name auto-work, cnt equal to
        // the list size, and one entry per clock with its time formatted as text. Three clocks
        // give cnt 3 and three entries.
        ClockInfoItemListForUpdate clockInfoItemListForUpdate = new ClockInfoItemListForUpdate();
        List<ClockInfoItemListForUpdate.ClockInfoItemForUpdate> itemList = new ArrayList<>();
        for (int i = 0; i < clockList.size(); i++) {
            ClockInfoItemListForUpdate.ClockInfoItemForUpdate clockInfo = new ClockInfoItemListForUpdate.ClockInfoItemForUpdate();
            ClockInfoItem clockInfoItem = clockList.get(i);
            clockInfo.setMode(clockInfoItem.getMode());
            clockInfo.setId(clockInfoItem.getId());
            clockInfo.setRepeat(clockInfoItem.getRepeat());
            clockInfo.setStatus(clockInfoItem.isStatusOn());
            clockInfo.setTime(CleanClockUtils.formatTimeAdjusted(clockInfoItem.getTime(), false));
            itemList.add(clockInfo);
        }
        clockInfoItemListForUpdate.setName("auto-work");
        clockInfoItemListForUpdate.setCnt(clockList.size());
        clockInfoItemListForUpdate.setClockInfoItemList(itemList);
        return clockInfoItemListForUpdate;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        ClockInfoItem clockInfoItem = (ClockInfoItem) data.getSerializableExtra("clock_Item_info");
        if (requestCode == 1) {
            // An add changes no switch, so onClockListSaved must not set one from an earlier
            // toggle.
            checkedPosition = -1;
            clockList.add(clockInfoItem);
        } else if (requestCode == 2) {
            // editingPosition stays -1 until a row has been clicked, so an edit result without one
            // leaves the list unchanged.
            if (editingPosition != -1) {
                clockList.set(editingPosition, clockInfoItem);
            }
        }
        adapter.setClocks(clockList);
        //日志
        LogUtils.getInstance().log("uploadCleanClockInfo info onActivityResult");
        // The local change is not uploaded here; presenter.connect() is called instead.
        presenter.connect();
    }

    /**
     * 在线状态广播通知
     *
     * @param intHolder
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceOnlineEventBus(IntHolder intHolder) {
        int onlineStatus = intHolder.getValue();
        Logger.d("deviceOnlineEventBus onlineStatus = " + onlineStatus);
        // 1 enables the title-bar add icon and closes the offline popup, 0 disables it and shows
        // the popup, and any other value is ignored; mBtnAddClock is not touched.
        if (onlineStatus == 1) {
            mIvAddClock.setEnabled(true);
            dismissOfflinePopup();
        } else if (onlineStatus == 0) {
            mIvAddClock.setEnabled(false);
            showOfflinePopup();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending timeouts are removed so they cannot run their handlers against a destroyed
        // activity.
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
        presenter.release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
