/*
 * Requests the robot's net info with a NET_INFO command and shows each ';'-separated field of the
 * key-"1" reply in the view item at the same index. setDevice must run first because it builds the
 * commander; stopNetInfo closes it.
 */
package com.ixrivio.vacuum.presenter;

import android.text.TextUtils;

import com.ixrivio.vacuum.bean.QLRPDataItem;
import com.ixrivio.vacuum.command.MaintenanceCommander;
import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.view.base.contract.ItemView;

public class NetInfoPresenter extends BasePresenter<ItemView> {

    private MaintenanceCommander netManager;

    public NetInfoPresenter(ItemView view) {
        super(view);

    }
    private DeviceBean device;
    public void setDevice(DeviceBean deviceBean){
        device=deviceBean;
        netManager=new MaintenanceCommander(device);
    }
    public void requestNetInfo(){
        netManager.sendCommand("NET_INFO");
    }
    public void listenNetInfo() {
        netManager.registerCallback(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    QLRPDataItem item = view.gson.fromJson(s, QLRPDataItem.class);

                    if (item.getKey().equals("1")) {
                        if(item.getCmd().equals("NET_INFO")){
                            String datas=item.getData();
                            // Field i goes to item i, so "a;b;c" fills items 0, 1 and 2. split
                            // drops trailing empty fields, so "a;b;;" fills only items 0 and 1,
                            // and earlier items keep their old text.
                            String[] strings=datas.split(";");
                            for(int i=0;i<strings.length;i++){
                                view.setItemText(i,strings[i]);
                            }

                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });


    }
    public void stopNetInfo(){
        netManager.close();
    }
}
