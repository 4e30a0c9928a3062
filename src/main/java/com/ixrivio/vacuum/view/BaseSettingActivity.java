/*
 * Shows a device settings screen with four rows: rename, network info, serial number and device
 * model. The screen loads the device from DeviceHolder and hands it to a SerialNumPresenter. After
 * the list is built, the screen asks the presenter for the serial number and shows a loading state
 * with a 5-second handler timeout; the reply fills the serial row and cancels that timeout.
 * Tapping row 0 opens a rename dialog, whose success updates the device in DeviceHolder and in the
 * list. The screen also subscribes to EventBus online-status events to show or hide an offline
 * popup.
 */
package com.ixrivio.vacuum.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.adapter.BaseSettingAdapter;
import com.ixrivio.vacuum.bean.BaseSettingItem;
import com.ixrivio.vacuum.dialog.CustomDialog;
import com.ixrivio.vacuum.event2.IntHolder;
import com.ixrivio.vacuum.presenter.SerialNumPresenter;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.DividerFactory;
import com.ixrivio.vacuum.util.ErrorMessages;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.qinglian.bean.ProductBean;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.ErrorView;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseSettingActivity extends BaseActivity<ErrorView, SerialNumPresenter> implements ErrorView {

    @BindView(R.id.rec_base_setting)
    RecyclerView mRecBaseSetting;

    /**
     * buildSettingItems replaces this list, and the adapter is then built from the new instance;
     * later updates call set on it by index.
     */
    List<BaseSettingItem> itemList = new ArrayList<>();
    BaseSettingAdapter adapter;
    private CustomDialog dialog;

    /**
     * Delay for handler message 1, after which the serial request counts as failed.
     */
    private int loadTimeoutMs = 5000;

    /**
     * Loaded from DeviceHolder in initPresenter and again in onResume; the rename dialog and its
     * callback read and change it.
     */
    private DeviceBean deviceBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));
        StatusBarTinter.create(activity )
                .setStatusBarColor2(resources.getColor(R.color.base_color))
                .setNoTopPadding(false)
                .apply();
        // Registered here for deviceOnlineEventBus; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.base_settings);
        buildSettingItems();
        adapter = new BaseSettingAdapter(itemList);
        mRecBaseSetting.setLayoutManager(new LinearLayoutManager(this));
        mRecBaseSetting.addItemDecoration(DividerFactory.createDivider(this));
        adapter.setListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                BaseSettingActivity.this.onItemClicked(position);
            }
        });
        mRecBaseSetting.setAdapter(adapter);

        // Starts listening before the request so the reply cannot arrive unheard. Message 1 fires
        // as a timeout after loadTimeoutMs (5000 ms) unless showSerialNumber removes it first.
        presenter.listenSerial();
        showLoading();
        handler.sendEmptyMessageDelayed(1, loadTimeoutMs);
        presenter.requestSerialNumber();
    }

    /**
     * 初始化显示内容
     */
    private void buildSettingItems(){
        // Row order is fixed. showSerialNumber replaces index 2 and the rename callback replaces
        // index 0, so reordering these rows breaks both. deviceBean must already be set because
        // item1 reads displayName directly.
        itemList = new ArrayList<>();
        BaseSettingItem item1 = new BaseSettingItem();
        item1.setmDevName(resources.getString(R.string.modify_dev_name));
        item1.setmType(3);
        item1.setOpenStatus(false);
        item1.setmDevNameValue(deviceBean.displayName);
        itemList.add(item1);

        BaseSettingItem item2 = new BaseSettingItem();
        item2.setmDevName(resources.getString(R.string.net_info));
        item2.setmType(1);
        item2.setOpenStatus(false);
        itemList.add(item2);

        BaseSettingItem item3 = new BaseSettingItem();
        item3.setmDevName(resources.getString(R.string.serial_number));
        item3.setmDevNameValue("");
        item3.setmType(0);
        item3.setOpenStatus(false);
        itemList.add(item3);

        BaseSettingItem item4 = new BaseSettingItem();
        item4.setmDevName(resources.getString(R.string.device_mode));
        String modeId = "";

        // The model row shows the productName of the first product whose productId equals the
        // device's. It stays empty when no product matches, the product list is empty, or
        // selectedProductIds has no entries.
        List<ProductBean> products = DeviceHolder.getProducts();
        if (deviceBean != null && products.size() > 0 ){

            for (int i = 0; i < DeviceHolder.selectedProductIds.length; i++){
                int productId = deviceBean.productId;
                for (int j = 0; j < products.size(); j++){
                    if (productId == products.get(j).productId){
                        modeId = products.get(j).productName;
                        break;
                    }
                }
            }
        }

        item4.setmDevNameValue(modeId);
        item4.setmType(0);
        item4.setOpenStatus(false);
        itemList.add(item4);

    }


    @Override
    public void initPresenter() {
        deviceBean = DeviceHolder.getDevice();
        // The presenter gets the same device instance that the rows and the rename flow use.
        presenter = new SerialNumPresenter(this);
        presenter.setDevice(deviceBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the device so the rename dialog starts from the latest stored name; the rows
        // already built are not rebuilt here.
        deviceBean = DeviceHolder.getDevice();
    }

    @Override
    public void showSerialNumber(String serial) {
        // Cancels the pending timeout so the error toast in onMessage does not appear after a
        // reply has arrived.
        handler.removeMessages(1);
        hideLoading();
        BaseSettingItem item = new BaseSettingItem();
        item.setmDevName(resources.getString(R.string.serial_number));
        item.setmDevNameValue(serial);
        item.setmType(0);
        item.setOpenStatus(false);
        // Swaps in a new row object at index 2, the serial row, and tells the adapter to redraw
        // only that position.
        itemList.set(2, item);
        adapter.updateItem(itemList.get(2), 2);
    }

    /**
     * 页面点击事件
     * @param position item位置
     */
    private void onItemClicked(int position) {
        // Only rows 0 and 1 react to taps; the serial and model rows are display-only.
        switch (position) {
            case 0:
                showModifyNameDialog();
                break;
            case 1:
                startActivity(new Intent(this, NetInfoActivity.class));
                break;
        }
    }

    /**
     *  修改设备名称对话框
     */
    private void  showModifyNameDialog() {
        // The dialog and its button listeners are created once and reused; later calls only reset
        // its content and input.
        if (dialog == null) {
            dialog = new CustomDialog( this );
            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BaseSettingActivity.this.dialog.dismiss();
                }
            });
            dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The typed name is captured here and used again in the success callback to
                    // update the device and row 0.
                    String name = BaseSettingActivity.this.dialog.getInput();
                    Logger.d("popupModifyNameDialog name =" + name);
                    BaseSettingActivity.this.dialog.dismiss();
                    presenter.renameDevice(name, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // The name changes locally only after the server reports success, and
                            // DeviceHolder is updated so other screens reading it see the new
                            // name.
                            deviceBean.displayName = name;
                            DeviceHolder.setDevice(deviceBean);
                            BaseSettingItem item = new BaseSettingItem();
                            item.setmDevName(resources.getString(R.string.modify_dev_name));
                            item.setmType(0);
                            item.setOpenStatus(false);
                            item.setmDevNameValue(deviceBean.displayName);
                            itemList.set(0, item);
                            adapter.updateItem(item, 0);
                        }

                        @Override
                        public void onError(int i, String s) {
                            // When CommonUtils.isEnabled() is false, a generic network-failure
                            // toast is shown instead.
                            if(CommonUtils.isEnabled()) {
                                ErrorMessages.getErrorMessage(i, s);
                            }else{
                                showToast(resources.getString(R.string.net_connect_failure));
                            }
                        }
                    });
                }
            });
        }

        // A fresh edit layout is inflated on each show, and it is filled with the device's current
        // display name.
        dialog.setContentView(App.getLayoutInflater().inflate(R.layout.custom_dialog_edit_layout, null, false));
        dialog.setInput(deviceBean.displayName);
        dialog.show();
    }

    /**
     * 监听设备是否在线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceOnlineEventBus(IntHolder event) {
        // Runs on the main thread. A value of 1 hides the offline popup, 0 shows it, and any other
        // value is ignored.
        int onlineStatus = event.getValue();
        Logger.d("deviceOnlineEventBus onlineStatus = " + onlineStatus);
        if(onlineStatus == 1){
            dismissOfflinePopup();
        }else if(onlineStatus == 0){
            showOfflinePopup();
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);

        // Message 1 is the serial-number timeout: it stops the loading state and reports the
        // failure. Other messages are left to the base class.
        switch (msg.what) {
            case 1:
                handler.removeMessages(1);
                hideLoading();
                showErrorToast(resources.getString(R.string.get_cloud_message_error));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is guarded so onDestroy does not fail if registration never happened.
        if ( EventBus.getDefault().isRegistered( this ) ){
            EventBus.getDefault().unregister( this );
        }
        // Releases the presenter after the base teardown so it stops delivering results to this
        // screen.
        presenter.release();
    }

    /**
     * The click listener itself is attached in the view binding class.
     */
    @OnClick(R.id.title_bar_iv_back)
    public void onViewClicked() {
        closeActivity();
    }
}
