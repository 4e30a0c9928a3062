/*
 * Loads the account's device and product lists through one DeviceManager, deletes a device by list
 * position, and fetches the live clean status of each listed device through its own
 * RobotCommander. The network check comes first, and the result is reported to the view through
 * notifyResult codes: 26212 when offline, and 26213 once a request returns. The devices field
 * caches the last successful list so that deleteDevice can turn a position into a DeviceBean.
 * After a delete, the list is loaded again. loadCleanInfo tags each commander with its list index
 * so that each reply updates the matching row.
 */
package com.ixrivio.vacuum.presenter;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.CleanInfoItem;
import com.ixrivio.vacuum.bean.QLRPDataItem;
import com.ixrivio.vacuum.command.DeviceManager;
import com.ixrivio.vacuum.command.RobotCommander;
import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.qinglian.bean.ProductBean;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.NetworkUtils;
import com.ixrivio.vacuum.view.base.contract.CleanInfoView;

import java.util.ArrayList;
import java.util.List;

public class DeviceListPresenter extends BasePresenter<CleanInfoView> {
    private DeviceManager cloudApi;
    /**
     * The last non-null list from getDeviceList. It stays empty until a load succeeds, so
     * deleteDevice does nothing before that.
     */
    private List<DeviceBean> devices = new ArrayList<>();

    public DeviceListPresenter(CleanInfoView view) {
        super(view);
        cloudApi = new DeviceManager();
    }

    public void loadDevices(){
        // When offline, only code 26212 is sent and no request is made.
        if(!NetworkUtils.isConnected(this.view.getViewContext())){
            notifyResult(26212, "");
            return;
        }
        Logger.d("go into getDeviceList");
        cloudApi.getDeviceList(new ResultCallback<ArrayList<DeviceBean>>() {
            @Override
            public void onSuccess(ArrayList<DeviceBean> deviceBeen) {
                Logger.d("go into getDeviceList success");
                // Code 26213 is sent first on both success and error, so the view can end its
                // waiting state either way.
                notifyResult(26213, "");
                // A null list leaves both the cache and the shown list unchanged.
                if(deviceBeen != null) {
                    devices = deviceBeen;
                    view.showDeviceList(deviceBeen);
                }
            }

            @Override
            public void onError(int i, String s) {
                notifyResult(26213, "");
                Logger.d("go into getDeviceList onError");
                // Error code -301 is reported as code 10 with no text. Any other code is reported
                // as 13 with the network-failure string.
                if(i != -301) {
                    notifyResult(13, view.getViewContext().getResources().getString(R.string.net_connect_failure));
                }else{
                    notifyResult(10, "");
                }
            }
        });

    }

    /**
     * The position refers to the cached list, so it must match the order last passed to
     * showDeviceList.
     */
    public void deleteDevice(int position){
        if(devices == null || devices.size() <= position){
            return;
        }
        cloudApi.deleteDevice(devices.get(position), new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // After a delete succeeds, the list is reloaded so that the cache and the view
                // drop the device. A failed delete gives no feedback.
                loadDevices();

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    public void loadProducts(){
        if(!NetworkUtils.isConnected(this.view.getViewContext())){
            notifyResult(26212, "");
            return;
        }
        cloudApi.getProductList(new ResultCallback<ArrayList<ProductBean>>() {
            @Override
            public void onSuccess(ArrayList<ProductBean> productBeen) {
                notifyResult(26213, "");
                // The product list is stored globally in DeviceHolder. On error, nothing is stored
                // and only 26213 is sent.
                DeviceHolder.setProducts(productBeen);
            }

            @Override
            public void onError(int i, String s) {
                notifyResult(26213, "");


            }
        });
    }
    /**
     * One RobotCommander is made per device, and setState(i) stores the row index that the
     * callback reads back. For example, three devices give commanders with indexes 0, 1 and 2, and
     * a reply from the second updates row 1. An empty list sends nothing.
     */
    public void loadCleanInfo(ArrayList<DeviceBean> devices){
        if(devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                final RobotCommander controller = new RobotCommander(devices.get(i));
                controller.setState(i);
                controller.registerCallback(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            QLRPDataItem data = CleanInfoView.gson.fromJson(s, QLRPDataItem.class);
                            if (data.getKey().equals("3")) {
                                if (data.getCmd().equals("CLEAN_INFO")) {
                                    int index = controller.getState();
                                    String detail = data.getData();
                                    if (!TextUtils.isEmpty(detail)) {
                                        try {
                                            // The fields are positional: status, area, time,
                                            // battery, then auto blower mode. Fewer than five
                                            // fields throw an index exception, which is caught,
                                            // and that row is not updated.
                                            String[] details = detail.split(";");
                                            CleanInfoItem item = new CleanInfoItem();
                                            item.setCleanStatus(details[0]);
                                            //清扫面积
                                            item.setCleanArea(details[1]);
                                            //清洁时长
                                            item.setCleanTime(details[2]);
                                            //电量
                                            item.setLeftBattery(details[3]);
                                            item.setAutoBlowerMode(details[4]);
                                            view.updateCleanItem(index, item);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The commander is closed after its first CLEAN_INFO reply,
                                    // even when the payload was empty or failed to parse. Other
                                    // replies leave it open.
                                    controller.close();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
                // The request is sent only after the callback is registered, so the handler is in
                // place before the reply can arrive.
                controller.getCleanInfo();
            }
        }
    }
}
