/*
 * Shows the device's detail settings as a list, opens a sub-page for a tapped row, and keeps two
 * switch rows (voice and restart cleaning) in step with the device through VoicePresenter. The
 * first load and each switch tap post message 11, which queries both statuses, and message 10 as a
 * five-second timeout. The presenter's replies arrive in showVoiceStatus and
 * showRestartCleanStatus, which cancel the timeout, set the switch and save the status in Prefs.
 * EventBus online and offline events enable or disable the delete button and show or dismiss the
 * offline popup. The delete dialog removes the device through the presenter and closes this
 * screen.
 */
package com.ixrivio.vacuum.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.adapter.DetailSettingAdapter;
import com.ixrivio.vacuum.event2.IntHolder;
import com.ixrivio.vacuum.presenter.VoicePresenter;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.DividerFactory;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;
import com.ixrivio.vacuum.view.base.contract.WarningView;
import com.ixrivio.vacuum.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 详细设置页面
 */

public class DetailSettingActivity extends BaseActivity<WarningView, VoicePresenter> implements WarningView {

    @BindView(R.id.title_bar_back)
    TextView                mTitleBarBack;
    @BindView(R.id.rec_detail_setting)
    RecyclerView            mRecDetailSetting;
    @BindView(R.id.btn_delete_device)
    Button                  mBtnDeleteDevice;
    /**
     * Row titles from R.array.detail_setting_items; itemList is the fixed-size list that
     * Arrays.asList builds over them, rebuilt in initViews and onResume.
     */
    String[]                settingItems;
    List<String>            itemList        = new ArrayList<>();
    private DetailSettingAdapter    adapter;
    /**
     * Each switch field holds the view last tapped in its row and stays null until that first tap,
     * which the status callbacks check before moving it.
     */
    private Switch                  voiceSwitch;
    private Switch                  restartCleanSwitch;
    private CustomDialog            deleteDialog;
    /**
     * Read from DeviceHolder in createPresenter, initViews and onResume; its iotId keys the saved
     * statuses and it is the device passed to deleteDevice.
     */
    private DeviceBean              device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));
        StatusBarTinter.create(activity)
                .setStatusBarColor2(resources.getColor(R.color.base_color))
                .apply();
        // Needed for deviceOnlineEventBus to receive events; onDestroy unregisters only after
        // checking isRegistered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

        device = DeviceHolder.getDevice();
        settingItems = getResources().getStringArray(R.array.detail_setting_items);
        itemList = Arrays.asList(settingItems);

        // Message 11 is handled at once. Message 10 fires after 5 s (5 * 1000 ms) unless
        // showVoiceStatus or showRestartCleanStatus removes it first; it then hides the loading dialog
        // and shows the network failure toast.
        handler.sendEmptyMessage(11);
        handler.sendEmptyMessageDelayed(10, 5 * 1000);
        showLoading();

        // Taps on positions 1 and 2 stop in this listener, so openSettingPage only receives the
        // other positions.
        adapter = new DetailSettingAdapter(itemList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.d("detailsetting position =" + position);
                if (position == 2 || position == 1) {
                    return;
                }
                openSettingPage(position);
            }
        });
        adapter.setFirstSwitchListener(new View.OnClickListener() {//静音
            @Override
            public void onClick(View view) {
                // Android toggles a Switch before its click listener runs, so isOpen is already
                // the new state. Setting it back keeps the old position until the reply in
                // showVoiceStatus sets it.
                if (view instanceof Switch) {
                    voiceSwitch = (Switch) view;
                    boolean isOpen = voiceSwitch.isChecked();
                    voiceSwitch.setChecked(!isOpen);
                    // Voice uses the opposite mapping to restart: switching on sends "0" and
                    // switching off sends "1", which matches the check in showVoiceStatus.
                    presenter.setVoice(isOpen ? "0" : "1");
                    // A new timeout is queued even if an earlier one is still pending;
                    // removeMessages(10) in either status callback clears all of them at once.
                    handler.sendEmptyMessage(11);
                    handler.sendEmptyMessageDelayed(10, 5 * 1000);
                    showLoading();
                }
            }
        });
        adapter.setSecondSwitchListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof Switch) {
                    // Same revert as the voice switch; the reply in showRestartCleanStatus sets the
                    // final position.
                    restartCleanSwitch = (Switch) view;
                    boolean isOpen = restartCleanSwitch.isChecked();
                    restartCleanSwitch.setChecked(!isOpen);
                    // Switching on sends "1" and switching off sends "0", which matches the check
                    // in showRestartCleanStatus.
                    presenter.setRestart(isOpen ? "1" : "0");
                    handler.sendEmptyMessage(11);
                    handler.sendEmptyMessageDelayed(10, 5 * 1000);
                    showLoading();
                }
            }
        });
        // The layout manager is set before the adapter so the list can lay out its rows as soon as
        // it has data.
        mRecDetailSetting.setLayoutManager(new LinearLayoutManager(activity));
        mRecDetailSetting.addItemDecoration(DividerFactory.createDivider(this));
        mRecDetailSetting.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, re-reading the device and titles; adapter must
        // already be built by initViews, since setItems is called on it directly.
        device = DeviceHolder.getDevice();
        setTitleText(resources.getString(R.string.setting));
        settingItems = getResources().getStringArray(R.array.detail_setting_items);
        itemList = Arrays.asList(settingItems);
        adapter.setItems(itemList);
    }

    /**
     * 创建presenter
     */
    @Override
    public void createPresenter() {
        // presenter.release() in onDestroy is the matching teardown for this presenter and its
        // push listener.
        presenter = new VoicePresenter(this);
        device = DeviceHolder.getDevice();
        presenter.bindDevice(device);
        presenter.registerPushListener();
    }

    /**
     * 打开对应的设置界面
     *
     * @param position 对应的position
     */
    private void openSettingPage(int position) {
        final Intent intent = new Intent();
        // For position 2 and any position outside 0 to 6, the intent keeps no target class; the
        // try block keeps a failure in startActivity from ending this activity.
        switch (position) {
            case 0: //基础设置
                intent.setClass(this, BaseSettingActivity.class);
                break;
            case 3: //闹钟设置
                intent.setClass(this, CleanClockActivity.class);
                break;
            case 1: //机器人音量设置
                intent.setClass(this, RobotVoiceSettingsActivity.class);
                break;
            case 5:
                intent.setClass(this, ComponentRepairActivity.class);
                break;
            case 4: //清扫记录
                intent.setClass(this, CleanLogActivity.class);
                break;
            case 6:
                intent.setClass(this, FirmwareUpdateActivty.class);
                break;
            default:

                break;
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 语音开关状态返回
     *
     * @param errorTip 返回的状态
     */
    @Override
    public void showVoiceStatus(String status) {
        // Any reply cancels every pending timeout, including those queued by earlier taps, so the
        // failure toast does not follow a reply.
        handler.removeMessages(10);
        // voiceSwitch is only set once the user has tapped it, so a reply before any tap saves the
        // status but moves no switch.
        if (voiceSwitch != null) {//防止闪退
            // A status of "1" puts the voice switch off; any other value puts it on.
            voiceSwitch.setChecked(status.equals("1") ? false : true);
        }
        // Saved even when no switch has been tapped yet, so the stored value follows the latest
        // reply for this iotId.
        Prefs.saveVoiceStatus(device.iotId, status);
        hideLoading();
    }

    /**
     * 重启清扫开关状态返回
     *
     * @param result 返回的状态
     */
    @Override
    public void showRestartCleanStatus(String status) {
        handler.removeMessages(10);
        if (restartCleanSwitch != null) {
            // The reverse of voice: "1" puts the restart switch on, anything else puts it off.
            restartCleanSwitch.setChecked(status.equals("1") ? true : false);
        }
        Prefs.setRestartCleanStatus(device.iotId, status);
        hideLoading();
    }

    @OnClick({R.id.btn_delete_device, R.id.title_bar_iv_back})
    public void onViewClicked(View view) {
        // Both ids reach here through the debounced listeners set by the view binding.
        switch (view.getId()) {
            case R.id.title_bar_iv_back:
                closeActivity();
                break;
            case R.id.btn_delete_device:
                showDeleteDialog();
                break;
        }

    }

    /**
     * 弹出删除设备的对话框
     */
    private void showDeleteDialog() {
        // Any dialog left from an earlier tap is dismissed before a new one is built, so the
        // deleteDialog field always refers to the dialog on screen.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        deleteDialog = new CustomDialog(this);
        deleteDialog.setMessage(R.string.confirm_delete_cur_device);
        deleteDialog.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteDialog.dismiss();
                    }
                });
        deleteDialog.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed right after the request starts, without waiting
                        // for onSuccess or onError.
                        presenter.deleteDevice(device, new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                showToast(resources.getString(R.string.delete_device_success));
                                // On success the RobotDetailActivity instance is also closed if
                                // one is held; any exception there is caught so this activity
                                // still closes.
                                if (RobotDetailActivity.getInstance() != null) {
                                    try {
                                        RobotDetailActivity.getInstance().closeActivity();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                closeActivity();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                showToast(resources.getString(R.string.delete_device_failed));
                            }
                        });
                        deleteDialog.dismiss();
                    }
                });
        deleteDialog.show();
    }

    /**
     * 订阅上下线消息
     *
     * @param onlineStatus 0表示离线，1表示上线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceOnlineEventBus(IntHolder onlineStatus) {
        int result = onlineStatus.getValue();
        Logger.d("deviceOnlineEventBus onlineStatus = " + result);
        // Values other than 1 and 0 change neither the popup nor the button.
        if (result == 1) {
            dismissOfflinePopup();
            mBtnDeleteDevice.setEnabled(true);
        } else if (result == 0) {
            // The offline popup is shown 50 ms later through message 26214 in onMessage, not at
            // once; the delete button stays disabled until an online event arrives.
            handler.sendEmptyMessageDelayed(26214, 50);
            mBtnDeleteDevice.setEnabled(false);
        }
    }

    @Override
    public void onMessage(Message msg) {
        // super.onMessage runs first for the base class's own messages; only codes 10, 11 and
        // 26214 are handled here.
        super.onMessage(msg);
        switch (msg.what) {
            case 10: //时间到
                hideLoading();
                showToast(resources.getString(R.string.net_connect_failure));
                break;
            case 26214:
                showOfflinePopup();
                break;
            case 11:
                presenter.queryVoice();
                presenter.queryRestartClean();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
        // Queued timeout and query messages are removed so a late query or timeout does not run
        // after this screen is gone.
        handler.removeMessages(10);
        handler.removeMessages(11);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
