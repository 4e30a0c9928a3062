/*
 * Shows the account's robot devices in a swipe-to-delete list, keeps that list fresh, and runs the
 * app's self-update and privacy-policy checks. Device data arrives from the presenter through
 * showDeviceList and updateCleanItem. EventBus events (swipe-menu state, UDP MAC lists, UDP
 * errors, MQTT connect) and the cloud online listener change the same per-row state or start
 * reloads through the base handler, whose onMessage dispatches the MSG_ codes. All reads and
 * writes of deviceItems go through the shared lock, and deviceItems stays index-aligned with the
 * device list given to the adapter. The update flow runs from requestUpdateInfo to the privacy
 * check or checkVersionControl, then a local APK check, a download with MD5 verification and one
 * of the update dialogs, and it starts only once storage permission is granted.
 */
package com.ixrivio.vacuum.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iot.cloud.sdk.api.DeviceController;
import com.iot.cloud.sdk.bean.CloudDevice;
import com.iot.cloud.sdk.bean.CloudDeviceStatus;
import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.adapter.DeviceListAdapter;
import com.ixrivio.vacuum.bean.AppType;
import com.ixrivio.vacuum.bean.CleanInfoItem;
import com.ixrivio.vacuum.bean.DeviceListItemData;
import com.ixrivio.vacuum.bean.VersionControlBean;
import com.ixrivio.vacuum.command.RobotCommander;
import com.ixrivio.vacuum.event2.IntHolder;
import com.ixrivio.vacuum.event.MqttConnectEvent;
import com.ixrivio.vacuum.event.UdpErrorEvent;
import com.ixrivio.vacuum.event.UdpMacListEvent;
import com.ixrivio.vacuum.network.HttpUtil;
import com.ixrivio.vacuum.network.ResponseCallback;
import com.ixrivio.vacuum.network.VersionChecker;
import com.ixrivio.vacuum.presenter.DeviceListPresenter;
import com.ixrivio.vacuum.qinglian.AppConfig;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.udp.UdpServerTask;
import com.ixrivio.vacuum.util.BeanUtils;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.DividerFactory;
import com.ixrivio.vacuum.util.FileUtils;
import com.ixrivio.vacuum.util.IntentKeys;
import com.ixrivio.vacuum.util.LogUtils;
import com.ixrivio.vacuum.util.Md5Utils;
import com.ixrivio.vacuum.util.PackageUtils;
import com.ixrivio.vacuum.util.PermissionUtils;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.util.StoragePaths;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.CleanInfoView;
import com.ixrivio.vacuum.dialog.CustomDialog;
import com.ixrivio.vacuum.dialog.ProvicyDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.bean.SwipeStatusEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceListAcitity extends BaseActivity<CleanInfoView, DeviceListPresenter> implements CleanInfoView {

    @BindView(R.id.no_net_error)
    TextView mTvNoNetError;

    /**
     * Starts true so the 3-second clean-info poll skips loading until onResume clears it; onStop
     * sets it again.
     */
    private boolean paused = true;
    @BindView(R.id.tv_unbind_device)
    TextView mTvUnbindDevice;
    @BindView(R.id.title_bar_back)
    TextView mTitleBarBack;
    @BindView(R.id.btn_add_device)
    ImageView mBtnAddDevice;
    @BindView(R.id.title_bar_iv_add)
    ImageView mTitleBarIvAdd;
    @BindView(R.id.rel_no_gcrobot)
    RelativeLayout mRelNoGcrobot;
    @BindView(R.id.rec_device_list)
    SwipeMenuRecyclerView mRecDeviceList;
    @BindView(R.id.refresh_layout_device_list)
    SwipeRefreshLayout mRefreshLayoutDeviceList;
    /**
     * True while a row's swipe menu is open, as reported by MenuOpenStatusEventBus; showDeviceList
     * ignores new data for that whole time.
     */
    private boolean menuOpened = false;

    /**
     * Guards deviceItems, which the row click handler, the presenter callbacks and the EventBus
     * handlers all touch; each read-then-write sequence runs inside one synchronized block.
     */
    private final Object lock = new Object();

    private DeviceListAdapter adapter;
    /**
     * One entry per device, in the same order as the adapter's device list, holding the row's
     * DeviceBean, its last clean info and its RTSP flag; positions reported by the RecyclerView
     * are used directly as indexes here.
     */
    private Vector<DeviceListItemData> deviceItems = new Vector<>();
    /**
     * Index of the device whose online state is watched in showDeviceList; set by a row tap or
     * restored by iotId on a rebuild, and reset to 0 on every resume.
     */
    private int selectedPosition = 0;
    /**
     * Single slot shared by the delete, update and install dialogs; each new dialog dismisses the
     * one held here first, so only one of them is visible.
     */
    private CustomDialog dialog;
    /**
     * The version-control entry for this app type from the last update response; stays null until
     * a response has been parsed.
     */
    private VersionControlBean.VersionContrlBean versionControl;
    /**
     * Counts re-requests after a downloaded APK fails its MD5 check; it is capped at 3 and reset
     * to 0 after a good download.
     */
    private int retryCount = 0;
    /**
     * Comma-separated robot firmware versions this app build supports, taken from the app_list
     * entry whose app_version equals this build's "name_code"; an empty value means the firmware
     * check on row tap is skipped.
     */
    private String supportedVersions = "";
    /**
     * Set when the user accepts the app-too-old prompt, so the next finished update check shows
     * the install dialog instead of the upgrade dialog that the user can mute.
     */
    private boolean appInstallPending = false;

    @Override
    protected int getLayoutId() {
        return R.layout.actvitity_device_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));
        StatusBarTinter.create(this).setStatusBarColor2(resources.getColor(R.color.base_color)).apply();
        // Registering in onCreate keeps events arriving while the activity is stopped; the
        // matching unregister is in onDestroy, and a sticky MqttConnectEvent is delivered right
        // away.
        EventBus.getDefault().register(this);

    }

    /**
     * Adds one red "delete" item to the right side of every row; a height of -1 is the layout
     * match-parent value, so the item fills the row height, and the left menu stays empty.
     */
    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            SwipeMenuItem item0 = new SwipeMenuItem(activity);
            SwipeMenuItem item = new SwipeMenuItem(activity);
            item.setText(resources.getString(R.string.delete));
            item.setHeight(-1);
            item.setWidth((int) resources.getDimension(R.dimen.dimen_73dp));
            item.setTextColor(resources.getColor(R.color.white));
            item.setTextSize(14);
            item.setBackgroundColor(resources.getColor(R.color.red));
            rightMenu.addMenuItem(item);
        }
    };

    /**
     * Closes the menu before asking for confirmation; menuCreator builds only one item, so menu
     * position 0 always means delete.
     */
    SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();// 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            if (menuPosition == 0) {
                showDeleteDialog(adapterPosition);
            }
        }
    };

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initViews() {
        setBackIconResource(R.mipmap.ic_settings_icon);
        setTitleText(resources.getString(R.string.login_title));
        setAddIconVisibility(View.VISIBLE);
        setAddIconResource(R.mipmap.ic_add_device);
        initRecyclerView();
        Spanned msg = Html.fromHtml(resources.getString(R.string.net_error));
        mTvNoNetError.setText(msg);
        // Online-status changes from the cloud SDK start a device reload through the handler.
        registerOnlineListener();
        // The UDP server runs on its own thread, and its results arrive as UdpMacListEvent or
        // UdpErrorEvent.
        startUdpServer();
        // The update check stores or reads an APK on external storage, so it waits for storage
        // permission; request code 2 is matched again in onRequestPermissionsResult.
        if (!PermissionUtils.hasStoragePermission(activity)) {
            PermissionUtils.requestStoragePermission(activity, 2);
        } else {
            requestUpdateInfo();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitleText(resources.getString(R.string.login_title));
        mTvUnbindDevice.setText(resources.getString(R.string.please_add_device));
        // Loads products and devices once and starts the clean-info poll; MSG_Q_CYCLE_INFO
        // reschedules itself, so this single message starts the loop that onStop cancels.
        presenter.loadProducts();
        handler.sendEmptyMessage(MSG_REPEAT_GET_DEVICE);
        handler.sendEmptyMessage(MSG_Q_CYCLE_INFO);
        selectedPosition = 0;
        paused = false;
        // A new adapter over the same device list makes every row bind again when the user returns
        // from another screen.
        if (adapter != null) {
            List<DeviceBean> devices = adapter.getDevices();
            adapter = new DeviceListAdapter(devices);
            mRecDeviceList.setAdapter(adapter);
        }
        // Whenever the last fetched entry demands a forced update, the dialog comes back on each
        // resume, so leaving and returning does not get past it.
        if (versionControl != null && versionControl.getUpdate_force() == 1) {
            showForceUpdateDialog(versionControl.getNew_version(), getUpdateInfoText());
        }
    }

    /**
     * Picks the update notes in the user's language from the stored entry; it returns "" when
     * there is no entry or when the chosen text is empty or null, so callers never get null.
     */
    private String getUpdateInfoText() {
        if (versionControl == null) {
            return "";
        }
        String updateInfo = "";
        // 语言: 0 为中文, 2 为德语, 其他为英文
        if (Prefs.getLanguage() == 0) {
            updateInfo = versionControl.getUpdate_info().getCn();
        } else if (Prefs.getLanguage() == 2) {
            updateInfo = versionControl.getUpdate_info().getDe();
        } else {
            updateInfo = versionControl.getUpdate_info().getEn();
        }
        if (TextUtils.isEmpty(updateInfo)) {
            return "";
        }
        return updateInfo;
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        mRecDeviceList.setLayoutManager(new LinearLayoutManager(this));
        mRecDeviceList.addItemDecoration(DividerFactory.createDivider(this));
        // Row tap: under the lock it checks the row, then chooses between the app-update prompt,
        // the firmware-update prompt and the detail screen, based on the robot's firmware version.
        mRecDeviceList.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Logger.d("position = " + position);
                synchronized (lock) {
                    if (deviceItems.size() == 0) { //这的过程要保证原子性
                        return;
                    }
                    selectedPosition = position;
                    DeviceBean device = deviceItems.get(position).getDeviceBean();
                    // A missing bean or a failed copy starts a reload instead of navigating.
                    if (device == null) {
                        presenter.loadDevices();
                        return;
                    }
                    DeviceBean clone = (DeviceBean) BeanUtils.copy(device);
                    if (clone == null) {
                        presenter.loadDevices();
                        return;
                    }
                    // The online flag is read from the copy; an offline device only gets a toast.
                    if (clone.online) {
                        String curVersion = device.cloudDevice == null ? null : device.cloudDevice.moduleVersion;
                        boolean deviceNeedUpdate = false;
                        boolean appNeedUpdate = false;
                        try {
                            // supportedVersions lists the lowest version first and the highest
                            // last, and both ends are compared as case-insensitive strings.
                            // Example with "V1.2,V1.5,V1.8": firmware "V1.0" is below "V1.2", so
                            // the device needs an update; "V1.9" is above "V1.8", so the app needs
                            // an update; "V1.5" passes. A null module version makes
                            // compareToIgnoreCase throw, the catch swallows it, both flags stay
                            // false and the detail screen opens.
                            if (!TextUtils.isEmpty(supportedVersions)) {
                                String[] split = supportedVersions.split(",");
                                if (curVersion.compareToIgnoreCase(split[0]) >= 0) { //当前版本的Cpu大于支持版本的最小值
                                    if (curVersion.compareToIgnoreCase(split[split.length - 1]) > 0) { //当前版本Cpu大于支持版本的最大值,需要升级APP
                                        appNeedUpdate = true;
                                    }
                                } else {
                                    deviceNeedUpdate = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (appNeedUpdate) {
                            showAppForceUpdateDialog();
                        } else if (deviceNeedUpdate) {
                            // DeviceHolder carries the chosen device to the firmware update
                            // screen, whose intent gets no extras.
                            DeviceHolder.setDevice(deviceItems.get(position).getDeviceBean());
                            showDeviceForceUpdateDialog();
                        } else {
                            // The detail screen gets the row's last clean info, its RTSP flag from
                            // the UDP MAC list and the supported firmware list; the device itself
                            // goes through DeviceHolder.
                            Intent intent = new Intent(activity, RobotDetailActivity.class);
                            intent.putExtra(IntentKeys.cleanInfo, deviceItems.get(position).getCleanInfoItem());
                            intent.putExtra(IntentKeys.isRtsp, deviceItems.get(position).isRtsp());
                            intent.putExtra(IntentKeys.curAppBackupDeviceList, supportedVersions);
                            DeviceBean deviceBean = deviceItems.get(position).getDeviceBean();
                            DeviceHolder.setDevice(deviceBean);
                            // A null bean or a null cloudDevice is only written to the Wi-Fi
                            // config log; navigation still goes ahead.
                            if (deviceBean == null || (deviceBean != null && deviceBean.cloudDevice == null)) {
                                FileUtils.writeWifiConfigLog("获取到的 Devicebean 为空,当前位置是 " + position + " 设备名称是" + (deviceBean == null ? null : deviceBean.displayName));
                            }
                            activity.startActivity(intent);
                        }
                    } else {
                        showToast(resources.getString(R.string.offline_device));
                    }
                }
            }
        });
        mRecDeviceList.setSwipeMenuCreator(menuCreator);
        mRecDeviceList.setSwipeMenuItemClickListener(menuItemClickListener);
        mRefreshLayoutDeviceList.setOnRefreshListener(refreshListener);
    }

    /**
     * Pull-to-refresh waits 100 ms, then reloads products and devices; showDeviceList stops the
     * spinner when a list arrives.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mRecDeviceList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.loadProducts();
                    presenter.loadDevices();
                }
            }, 100);
        }
    };

    /**
     * Asks for privacy-policy consent only when AppConfig enables it and Prefs still marks it
     * pending. Disagree closes the activity. Agree clears the flag, stores the version and runs
     * requestUpdateInfo again, which now finds the policy current and moves on to the version
     * check. The back key is consumed and outside taps are ignored, so one of the two buttons must
     * be chosen.
     */
    private void showPrivacyPolicyDialog(String provicyPolicyVersion) {
        if (!AppConfig.privacyPolicyEnabled) return;
        if (!Prefs.isNeedShowPrivacy()) return;
        if (dialog != null) dialog.dismiss();

        ProvicyDialog provicyDialog = new ProvicyDialog(this);
        provicyDialog.showEmptyMessage();
        provicyDialog.setNegativeButton(resources.getString(R.string.disagree), R.color.provicy_cancel_text_color_selector, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                closeActivity();
            }
        });
        provicyDialog.setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Prefs.setNeedShowPrivacy(false);
                Prefs.setPrivacyPolicyVersion(provicyPolicyVersion);
                requestUpdateInfo();
                dialog.dismiss();
            }
        });
        provicyDialog.setCanceledOnTouchOutside(false);
        provicyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        provicyDialog.show();
    }

    /**
     * Confirms deleting the row at the given adapter position; the presenter carries out the
     * delete with that same position.
     */
    private void showDeleteDialog(final int position) {
        if (dialog != null) dialog.dismiss();
        dialog = new CustomDialog(this);
        dialog.setMessage(R.string.confirm_delete_cur_device);
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                presenter.deleteDevice(position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void initPresenter() {
        this.presenter = new DeviceListPresenter(this);
    }

    /**
     * Takes a fresh device list from the presenter and merges it into deviceItems, the placeholder
     * and the adapter.
     */
    @Override
    public void showDeviceList(ArrayList<DeviceBean> devices) {
        // Ignored while a swipe menu is open; the reload sent when the menu closes brings the data
        // back.
        if (menuOpened) return;
        synchronized (lock) {
            // Rows are rebuilt only when the device count changes, so refreshes with the same
            // count keep each row's clean info and RTSP flag. A rebuild creates fresh
            // DeviceListItemData objects with an empty CleanInfoItem, and selectedPosition follows
            // the DeviceHolder device by iotId.
            if (deviceItems.size() != devices.size()) {
                deviceItems.clear();
                DeviceBean selectedDevice = DeviceHolder.getDevice();
                for (int i = 0; i < devices.size(); i++) {
                    DeviceListItemData data = new DeviceListItemData();
                    DeviceBean deviceBean = devices.get(i);
                    if (selectedDevice != null && deviceBean.iotId.equals(selectedDevice.iotId)) {
                        selectedPosition = i;
                    }

                    data.setDeviceBean(deviceBean);
                    data.setCleanInfoItem(new CleanInfoItem());
                    deviceItems.add(i, data);
                }
            }
        }
        // Compares the selected device's online flag before and after this update and posts an
        // IntHolder (1 online, 0 offline) only when it changed. After a rebuild both sides hold
        // the new bean, so no event is posted. An out-of-range selectedPosition throws and is
        // caught.
        if (deviceItems.size() > 0 && devices.size() > 0) {
            try {
                int oldOnline = deviceItems.get(selectedPosition).getDeviceBean().online ? 1 : 0;
                int newOnline = devices.get(selectedPosition).online ? 1 : 0;
                if (oldOnline != newOnline) {
                    EventBus.getDefault().post(new IntHolder(newOnline));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Replaces each row's bean by index; deviceItems is at least as long as devices here
        // because a count mismatch was rebuilt above.
        synchronized (lock) {
            for (int i = 0; i < devices.size(); i++) {
                DeviceListItemData data = deviceItems.get(i);
                data.setDeviceBean(devices.get(i));
                deviceItems.set(i, data);
            }
        }
        if (mRefreshLayoutDeviceList != null) {
            mRefreshLayoutDeviceList.setRefreshing(false);
        }

        if (devices.size() > 0) {
            mRelNoGcrobot.setVisibility(View.GONE);
        } else {
            mRelNoGcrobot.setVisibility(View.VISIBLE);
        }

        // The adapter is created once; later lists only go through setDevices.
        if (adapter == null) {
            adapter = new DeviceListAdapter(devices);
            mRecDeviceList.setAdapter(adapter);
        } else {
            adapter.setDevices(devices);
        }

    }

    /**
     * Stores the clean info for one row; listPosition must be a valid index into deviceItems, or
     * the Vector throws.
     */
    @Override
    public void updateCleanItem(int listPosition, CleanInfoItem item) {
        if (item != null) {
            LogUtils.getInstance().log("updateDeviceListCleanInfo = listPosition =" + listPosition + "  clean info = " + item.toString());
        }
        synchronized (lock) {

            DeviceListItemData data = deviceItems.get(listPosition);
            data.setCleanInfoItem(item);
            deviceItems.set(listPosition, data);
        }
    }

    @OnClick({R.id.btn_reload, R.id.title_bar_iv_back, R.id.btn_add_device, R.id.title_bar_iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_reload:
                presenter.loadProducts();
                presenter.loadDevices();
                break;
            case R.id.title_bar_iv_back:
                Intent intent1 = new Intent(this, SettingsActivity.class);
                startActivity(intent1);
                break;
            case R.id.title_bar_iv_add:
            case R.id.btn_add_device:
                // With more than one product the user picks a product first; otherwise the
                // add-device flow starts with the product at index 1 of selectedProductIds.
                if (DeviceHolder.getProducts() != null && DeviceHolder.getProducts().size() > 1) {
                    startActivity(new Intent(this, AddProductSelectActivity.class));
                    break;
                }
                Intent addDeviceIntent = new Intent(this, WifiConfigStepOneActivity.class);
                addDeviceIntent.putExtra(IntentKeys.productId, DeviceHolder.selectedProductIds[1]);
                startActivity(addDeviceIntent);
                break;
        }
    }

    /**
     * Message codes for the base handler, all handled in onMessage; the LOGIN_STATE_ values are
     * used there as message codes too.
     */
    private static final int MSG_NO_DEVICE_LIST = 10;
    private static final int MSG_DELAY_WAITING_NETWORK = 13;
    private static final int MSG_REPEAT_GET_DEVICE = 16;
    private static final int MSG_Q_CYCLE_INFO = 17;
    private static final int MSG_UDP_TIME_OUT = 18;
    private static final int MSG_REFRESH_LAYOUT = 19;
    private static final int MSG_DELAY_START_UDP_SERVER = 20;
    private static final int LOGIN_STATE_WAITING_NETWORK = 26212;
    private static final int LOGIN_STATE_LOGIN_SUCCEED = 26213;

    /**
     * Runs each handler message; device loads, polling, empty and network states and UDP restarts
     * are all driven from here.
     */
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            // One-shot reload; it is sent by onResume, menu close, MQTT connect and the cloud
            // online listener.
            case MSG_REPEAT_GET_DEVICE:
                presenter.loadDevices();
                break;
            // Polls clean info every 3 s for the adapter's devices. removeMessages before
            // rescheduling keeps only one poll pending even when onResume sends another. While
            // paused it keeps rescheduling but skips the load.
            case MSG_Q_CYCLE_INFO:
                if (!paused && adapter != null) {
                    presenter.loadCleanInfo((ArrayList<DeviceBean>) adapter.getDevices());
                }
                handler.removeMessages(MSG_Q_CYCLE_INFO);
                handler.sendEmptyMessageDelayed(MSG_Q_CYCLE_INFO, 3 * 1000);
                break;
            case MSG_DELAY_WAITING_NETWORK:
                // 延迟切换到等待网络状态
                handler.sendEmptyMessageDelayed(LOGIN_STATE_WAITING_NETWORK, 100);
                break;
            // Resets to the empty state: a new empty deviceItems and an empty adapter list, with
            // the placeholder shown and the spinner stopped. The empty deviceItems makes the next
            // non-empty showDeviceList rebuild the rows.
            case MSG_NO_DEVICE_LIST:
                handler.removeMessages(MSG_REFRESH_LAYOUT);
                hideLoading();
                mRelNoGcrobot.setVisibility(View.VISIBLE);
                if (mRefreshLayoutDeviceList != null) {
                    mRefreshLayoutDeviceList.setRefreshing(false);
                }
                deviceItems = new Vector<>();
                ArrayList<DeviceBean> devices = new ArrayList<DeviceBean>();
                if (adapter == null) {
                    adapter = new DeviceListAdapter(devices);
                    mRecDeviceList.setAdapter(adapter);
                } else {
                    adapter.setDevices(devices);
                }
                break;
            case MSG_REFRESH_LAYOUT:
                handler.removeMessages(MSG_REFRESH_LAYOUT);
                hideLoading();
                break;
            case MSG_DELAY_START_UDP_SERVER:
                startUdpServer();
                break;
            case MSG_UDP_TIME_OUT:
                try {
                    // msg.obj must be a RobotCommander; a null or different object throws and is
                    // caught.
                    RobotCommander robotCommander = (RobotCommander) msg.obj;
                    robotCommander.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Network is ready: shows the list, re-enables the add icon and hides the no-network
            // banner.
            case LOGIN_STATE_LOGIN_SUCCEED:
                handler.removeMessages(MSG_REFRESH_LAYOUT);
                hideLoading();
                mRefreshLayoutDeviceList.setVisibility(View.VISIBLE);
                mIvAdd.setImageResource(R.mipmap.ic_add_device);
                mIvAdd.setClickable(true);
                hideNoNet();
                break;
            // Waiting for network: hides the list and the placeholder, shows a disabled add icon
            // that ignores taps, and shows the no-network banner.
            case LOGIN_STATE_WAITING_NETWORK:
                handler.removeMessages(MSG_REFRESH_LAYOUT);
                hideLoading();
                mRefreshLayoutDeviceList.setVisibility(View.GONE);
                mRelNoGcrobot.setVisibility(View.GONE);
                mIvAdd.setImageResource(R.mipmap.ic_add_device_disable);
                mIvAdd.setClickable(false);
                showNoNet();
                break;
        }
    }

    /**
     * Status 1 (menu open) removes pending device reloads and freezes showDeviceList; status 0
     * (closed) unfreezes it and reloads at once. Other values change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MenuOpenStatusEventBus(SwipeStatusEvent event) {
        int onlineStatus = event.getOpenStatus();
        Logger.d("deviceOnlineEventBus onlineStatus = " + onlineStatus);
        if (onlineStatus == 1) {
            menuOpened = true;
            handler.removeMessages(MSG_REPEAT_GET_DEVICE);
        } else if (onlineStatus == 0) {
            menuOpened = false;
            handler.sendEmptyMessage(MSG_REPEAT_GET_DEVICE);
        }
    }

    /**
     * Each call starts a new thread; UDPErrorEventBus calls it again 500 ms after an error.
     */
    public void startUdpServer() {
        new Thread(new UdpServerTask()).start();

    }

    /**
     * Marks a row as RTSP-capable when its device MAC, upper-cased, matches any MAC in the
     * received list while ignoring case; rows with no match are cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UdpMacListEventBus(UdpMacListEvent udpMacListEvent) {
        List<String> macList = udpMacListEvent.getmMacList();
        Logger.d("Server Rece UdpMacListEventBus macList= " + macList.size());
        synchronized (lock) {
            for (int i = 0; i < deviceItems.size(); i++) {
                DeviceListItemData data = deviceItems.get(i);
                String curMac = data.getDeviceBean().deviceMac.toUpperCase();
                LogUtils.getInstance().log("Server Rece " + "curMac = " + curMac);
                boolean find = false;
                for (int j = 0; j < macList.size(); j++) {
                    LogUtils.getInstance().log("Server Rece " + "macList = " + macList.get(j));
                    if (curMac.equalsIgnoreCase(macList.get(j))) {
                        find = true;
                        LogUtils.getInstance().log("Server Rece " + "curMac =" + "macList.get(j) ");
                        data.setRtsp(true);
                        break;
                    }
                }
                if (!find) {
                    data.setRtsp(false);
                }
                deviceItems.set(i, data);

            }
        }
    }

    /**
     * Any UDP error event clears every RTSP flag; when isError is true the server is started again
     * after 500 ms, and every further error schedules another start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UDPErrorEventBus(UdpErrorEvent UDPErrorEvent) {
        boolean error = UDPErrorEvent.isError();
        Logger.d("Server Rece UDPErrorEventBus = " + error);
        synchronized (lock) {
            for (int i = 0; i < deviceItems.size(); i++) {
                DeviceListItemData data = deviceItems.get(i);
                data.setRtsp(false);
                deviceItems.set(i, data);
            }
        }
        if (error) {
            handler.sendEmptyMessageDelayed(MSG_DELAY_START_UDP_SERVER, 500);
        }
    }

    /**
     * Sticky, so a connect event posted before registration in onCreate is still delivered on
     * registration and starts an immediate reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void MqttConnectEventBus(MqttConnectEvent event) {
        handler.sendEmptyMessage(MSG_REPEAT_GET_DEVICE);
    }

    /**
     * Each online-status batch from the cloud SDK is only logged entry by entry, and then the
     * whole device list is reloaded; the statuses are never applied directly.
     */
    public void registerOnlineListener() {
        DeviceController.setDeviceOnlineListener(new DeviceController.AllDeviceOnlineListener() {
            @Override
            public void onStatus(List<CloudDeviceStatus> list) {
                for (int i = 0; i < list.size(); i++) {
                    LogUtils.getInstance().log("bbbbbbbbbbbbbbbbbbbbbbbi=" + i + " " + list.get(i).inOnline() + " list.get(i).iotId =" + list.get(i).iotId);
                }

                handler.sendEmptyMessage(MSG_REPEAT_GET_DEVICE);
            }

            @Override
            public void onSubDeviceCreated(CloudDevice cloudDevice) {
                LogUtils.getInstance().log(" onSubDeviceCreated = " + cloudDevice.online);
            }
        });
    }

    /**
     * Shown when the robot firmware is newer than this app build supports. Accepting sets
     * appInstallPending and runs the update check again, so a ready APK leads to the install
     * dialog rather than the mutable upgrade dialog.
     */
    private void showAppForceUpdateDialog() {
        dismissDialog();
        dialog = new CustomDialog(activity);
        dialog.showDefaultColorMessage(resources.getString(R.string.app_force_update), 3);
        dialog.setNegativeVisibility(View.GONE);
        dialog.setPositiveButton(R.string.go_to_device_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                appInstallPending = true;
                requestUpdateInfo();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.later_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shown when the robot firmware is below the lowest supported version; accepting opens the
     * firmware update screen for the device that the row tap put into DeviceHolder.
     */
    private void showDeviceForceUpdateDialog() {
        dismissDialog();
        dialog = new CustomDialog(activity);
        dialog.showDefaultColorMessage(resources.getString(R.string.device_force_update), 3);
        dialog.setNegativeVisibility(View.GONE);
        dialog.setPositiveButton(R.string.go_to_device_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Intent intent = new Intent(activity, FirmwareUpdateActivty.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.later_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Dismisses the shared dialog only when one exists and is showing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Sends the user to the install dialog after they accepted the app-update prompt, otherwise to
     * the upgrade dialog.
     */
    private void showNewVersionDialog(String newVersion, String updateInfo) {
        if (appInstallPending) {
            showInstallDialog(newVersion, updateInfo);
        } else {
            showUpgradeDialog(newVersion, updateInfo);
        }
    }

    /**
     * Upgrade dialog offering install, later and cancel. "Later" saves the version in Prefs, and
     * that version then returns early here; cancel saves nothing, so the dialog comes back at the
     * next check. Example: after "later" on "2.1.0_35", a response with "2.1.0_35" shows nothing,
     * while "2.1.1_36" is shown again.
     */
    private void showUpgradeDialog(String newVersion, String updateInfo) {
        dismissDialog();

        if ((Prefs.getNewVersionHint()).equalsIgnoreCase(newVersion)) return;

        dialog = new CustomDialog(this);
        dialog.setTitleVisibility(View.VISIBLE);
        dialog.setTitleText(resources.getString(R.string.app_new_version) + "(" + newVersion + ")");
        View rootView = App.getLayoutInflater().inflate(R.layout.upgrade_dialog, null);
        TextView msgDialog = (TextView) rootView.findViewById(R.id.tv_update_message);
        TextView updateDialog = (TextView) rootView.findViewById(R.id.tv_update_app);
        TextView laterDialog = (TextView) rootView.findViewById(R.id.tv_update_later);
        TextView cancelDialog = (TextView) rootView.findViewById(R.id.tv_update_cancel);
        msgDialog.setText(updateInfo);
        updateDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageUtils.installApk(activity);
                dialog.cancel();
            }
        });
        laterDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Prefs.setNewVersionHint(newVersion);
                dialog.cancel();
            }
        });
        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.setContentView(rootView);
        dialog.show();
    }

    /**
     * Install dialog that adds the install confirmation text below the update notes; unlike the
     * upgrade dialog it does not check the "later" preference.
     */
    private void showInstallDialog(String newVersion, String updateInfo) {
        dismissDialog();
        dialog = new CustomDialog(this);
        dialog.setTitleVisibility(View.VISIBLE);
        dialog.setTitleText(resources.getString(R.string.app_new_version) + "(" + newVersion + ")");
        dialog.showDefaultColorMessage(updateInfo + "\n\n" + resources.getString(R.string.confirm_app_install), 3);
        dialog.setMessageTextSize(14);
        dialog.setPositiveButton(R.string.go_to_device_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                PackageUtils.installApk(activity);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.later_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Forced-update dialog: no negative button, outside taps do nothing, and the back key closes
     * the activity. onKey returns false, so the key still reaches the dialog's own handling.
     * Install is the only action offered.
     */
    private void showForceUpdateDialog(String newVersion, String updateInfo) {
        dismissDialog();
        dialog = new CustomDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNegativeVisibility(View.GONE);
        dialog.setTitleVisibility(View.VISIBLE);
        dialog.setTitleText(resources.getString(R.string.app_new_version) + "(" + newVersion + ")");
        dialog.showDefaultColorMessage(updateInfo, 3);
        dialog.setMessageTextSize(14);
        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int which) {
                PackageUtils.installApk(activity);
                dialog.dismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeActivity();
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Scans the entries for app type AppType.xiaotao and stores each match and its supported
     * firmware list before checking for a newer build. The build is written as
     * "versionName_versionCode"; when new_version is newer by PackageUtils.compareVersions, its
     * code part goes to the local APK check. Example: "2.1.0_35" passes "35". Download starts the
     * async download, install shows the forced or the regular dialog by update_force, and
     * APP_DO_NOTHING does nothing.
     */
    private void checkVersionControl(VersionControlBean versionControlBean) {
        if (versionControlBean != null) {
            List<VersionControlBean.VersionContrlBean> version_contrl = versionControlBean.getVersion_contrl();
            if (version_contrl == null) return;

            for (int i = 0; i < version_contrl.size(); i++) {
                VersionControlBean.VersionContrlBean item = version_contrl.get(i);
                if (item.getApp_type().equalsIgnoreCase(AppType.xiaotao)) {
                    versionControl = item;

                    supportedVersions = findBotVersion(versionControl.getApp_list());
                    String mark = item.getNew_version();
                    if (PackageUtils.compareVersions(mark, PackageUtils.getVersionName(activity) + "_" + PackageUtils.getVersionCode(activity)) > 0) {
                        String[] split = mark.split("_");
                        int state = checkLocalApkState(split[1], item.getUpdate_url_md5());//如果找到了,就看下本地的包是否存在，存在的话是否需要安装
                        if (state == AppType.APP_DOWNLOAD) {
                            String download_path = item.getUpdate_url();
                            LogUtils.getInstance().log("okHttpDownloadFile " + "download url=" + download_path);
                            downloadApk(download_path);
                        } else if (state == AppType.APP_INSATLL) {
                            if (versionControl.getUpdate_force() == 1) {
                                showForceUpdateDialog(versionControl.getNew_version(), getUpdateInfoText());
                            } else {
                                showNewVersionDialog(versionControl.getNew_version(), getUpdateInfoText());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns bot_version from the first app_list entry whose app_version exactly equals this
     * build's "name_code", or "" when none matches or the list is null or empty.
     */
    private String findBotVersion(List<VersionControlBean.VersionContrlBean.AppListBean> appList) {
        String curVersion = PackageUtils.getVersionName(activity) + "_" + PackageUtils.getVersionCode(activity);
        String supportedVersions = "";
        if (appList != null && appList.size() > 0) {
            for (int i = 0; i < appList.size(); i++) {
                if (appList.get(i).getApp_version().equals(curVersion)) {
                    supportedVersions = appList.get(i).getBot_version();
                    break;
                }
            }
        }
        return supportedVersions;
    }

    /**
     * Chooses download, install or nothing for the APK at StoragePaths.apkPath. A missing file
     * means download, and an MD5 equal to the server's means install. Otherwise the APK's version
     * code is read, and 0 means download. Then the server code is compared: 35 against a local 34
     * means download, 35 against 35 means install, and 35 against 36 means nothing.
     */
    private int checkLocalApkState(String newVersionCode, String fileMd5) {
        String apkPath = StoragePaths.apkPath;
        File file = new File(apkPath);

        if (!file.exists()) {
            return AppType.APP_DOWNLOAD;
        }
        //判断本地的Apk文件是否存在，如果存在则对比md5值
        String localMd5 = Md5Utils.md5(file);
        LogUtils.getInstance().log("okHttpDownloadFile " + "checkLocalApp newVersionCode =" + newVersionCode + " fileMd5 = " + fileMd5 + " localMd5 = " + localMd5);
        if (localMd5.equalsIgnoreCase(fileMd5)) {
            return AppType.APP_INSATLL;
        }
        //经过以上几轮判断，说明文件Md5不对
        long localApkVersion = PackageUtils.getApkVersionCode(activity, apkPath);
        if (localApkVersion == 0) {
            return AppType.APP_DOWNLOAD;
        }
        //对比本地包的时候比较版本号
        int compareResult = PackageUtils.compareVersions(newVersionCode, "" + localApkVersion);
        if (compareResult > 0) {
            return AppType.APP_DOWNLOAD;
        } else if (compareResult == 0) {
            return AppType.APP_INSATLL;
        } else {
            return AppType.APP_DO_NOTHING;
        }
    }

    /**
     * Fetches update info asynchronously; failures are only logged and an empty response is
     * ignored. If the server's privacy-policy version is newer than the accepted one, the pending
     * flag is set and consent comes first, and the version check waits until the user agrees.
     * Otherwise the response goes straight to checkVersionControl.
     */
    private void requestUpdateInfo() {
        VersionChecker.requestUpdateInfo(new ResponseCallback.StringCallback() {
            @Override
            public void onFailure(Call call, Exception ex) {
                LogUtils.getInstance().log("okHttpDownloadFile " + "getUpdateInfo onFailure " + ex.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.getInstance().log("okHttpDownloadFile " + "getUpdateInfo onResponse =  " + response);
                if (!TextUtils.isEmpty(response)) {
                    VersionControlBean versionControlBean = PackageUtils.parseVersionControl(response);
                    if (isPolicyOutdated(versionControlBean.getProvicy_policy_version())) {
                        Prefs.setNeedShowPrivacy(true);
                        showPrivacyPolicyDialog(versionControlBean.getProvicy_policy_version());
                    } else {
                        checkVersionControl(versionControlBean);
                    }
                }
            }
        });
    }

    /**
     * An empty server version means no policy check, and no stored version means the policy was
     * never accepted. Otherwise the versions are compared as case-insensitive strings: stored "v1"
     * against server "v2" counts as outdated.
     */
    private boolean isPolicyOutdated(String newPolicyVersion) {
        if (TextUtils.isEmpty(newPolicyVersion)) return false;
        if (TextUtils.isEmpty(Prefs.getPrivacyPolicyVersion())) return true;
        return Prefs.getPrivacyPolicyVersion().compareToIgnoreCase(newPolicyVersion) < 0;
    }

    /**
     * Downloads the APK into the log folder on external storage, using the file name of
     * StoragePaths.apkPath; the finished download is handled in onProgress, while onSuccess only
     * logs.
     */
    private void downloadApk(String downLoadUrl) {
        String path = StoragePaths.getExternalStorageRoot() + StoragePaths.logFolder;
        String fileName = new File(StoragePaths.apkPath).getName();

        HttpUtil.download(downLoadUrl, new ResponseCallback.FileCallback(path, fileName) {
            @Override
            public void onFailure(Call call, Exception ex) {
                LogUtils.getInstance().log("okHttpDownloadFile " + "onFailure message=" + ex.getMessage());
            }

            @Override
            public void onSuccess(File response) {
                if (response != null) {
                    LogUtils.getInstance().log("okHttpDownloadFile " + "onResponse getAbsolutePath=" + response.getAbsolutePath());
                } else {
                    LogUtils.getInstance().log("okHttpDownloadFile " + "onResponse File response= null");

                }
            }

            @Override
            public void onProgress(Call call, float progress, long total) {
                super.onProgress(call, progress, total);
                LogUtils.getInstance().log("okHttpDownloadFile " + "onProgress progress=" + progress + " total=" + total);
                // At 100% the file at apkPath is checked against the server's MD5. A match resets
                // the retries and shows the forced or the regular dialog. A mismatch runs
                // requestUpdateInfo again, at most 3 times, which passes through
                // checkLocalApkState and may download again. A missing file or a null
                // versionControl does nothing.
                if (progress == 100.0f) { //下载完成
                    if (versionControl != null) {
                        String apkPath = StoragePaths.apkPath;
                        File file = new File(apkPath);
                        if (file.exists()) {
                            String localMd5 = Md5Utils.md5(file);
                            if (versionControl.getUpdate_url_md5().equalsIgnoreCase(localMd5)) {//下载成功
                                retryCount = 0;
                                if (versionControl.getUpdate_force() == 1) {
                                    showForceUpdateDialog(versionControl.getNew_version(), getUpdateInfoText());
                                } else {
                                    showNewVersionDialog(versionControl.getNew_version(), getUpdateInfoText());
                                }
                            } else { //下载失败,重新请求下载
                                if (retryCount < 3) {
                                    retryCount++;
                                    requestUpdateInfo();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Request code 2 comes from initViews, and only a grant starts the update check; an empty
     * grantResults array throws and is caught.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            if (requestCode == 2) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestUpdateInfo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override protected void onPause() {
        super.onPause();
    }

    /**
     * Stops the clean-info poll and marks the screen paused; onResume restarts both.
     */
    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
        handler.removeMessages(MSG_Q_CYCLE_INFO);
    }

    /**
     * Removes pending handler messages and unregisters from EventBus before the process exits.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(MSG_REPEAT_GET_DEVICE);
            handler.removeMessages(MSG_Q_CYCLE_INFO);
            handler.removeMessages(MSG_REFRESH_LAYOUT);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        System.exit(0);
    }
}
