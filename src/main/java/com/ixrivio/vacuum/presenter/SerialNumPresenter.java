/*
 * Fetches a device's serial number and renames the device. setDevice must run first because it
 * creates a DeviceManager for renaming and a MaintenanceCommander for serial requests, each only
 * once. requestSerialNumber sends the SERIAL_NUM command. The answer reaches the view only through
 * the callback that listenSerial registers.
 */
package com.ixrivio.vacuum.presenter;

import android.text.TextUtils;

import com.ixrivio.vacuum.bean.QLRPDataItem;
import com.ixrivio.vacuum.command.DeviceManager;
import com.ixrivio.vacuum.command.MaintenanceCommander;
import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.view.base.contract.ErrorView;

public class SerialNumPresenter extends BasePresenter<ErrorView> {
    private MaintenanceCommander serialRepository;
    private DeviceBean device;
    private DeviceManager commRepository;

    public SerialNumPresenter(ErrorView view) {
        super(view);
    }


    public void setDevice(DeviceBean device) {
        this.device = device;
        // Both repositories are created only on the first call. A later setDevice changes the
        // device used for renaming, but the commander keeps the first device.
        if (commRepository == null)
            commRepository = new DeviceManager();
        if (serialRepository == null)
            serialRepository = new MaintenanceCommander(device);
    }

    public void requestSerialNumber() {
        // Sends the command without waiting. The number arrives only through the listenSerial
        // callback, so that callback must be registered to receive it.
        serialRepository.sendCommand("SERIAL_NUM");

    }

    public void renameDevice(String name, ResultCallback<String> callback) {
        // Passes the current device field, so renaming follows the latest setDevice.
        commRepository.renameDevice(device, name, callback);
    }

    /**
     * Listens for the serial number reply and passes it to the view.
     */
    public void listenSerial() {
        // Errors reach onError, which ignores them, so the view never hears of a failed request.
        serialRepository.registerCallback(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    QLRPDataItem item = view.gson.fromJson(s, QLRPDataItem.class);

                    // Only key "1" with cmd SERIAL_NUM is passed on. The serial number is shown
                    // through showSerialNumber.
                    if (item.getKey().equals("1") && item.getCmd().equals("SERIAL_NUM")) {
                        String data = item.getData();
                        view.showSerialNumber(data);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });

    }


    /**
     * Uses serialRepository without a null check, so setDevice must have run first.
     */
    public void release() {
        serialRepository.close();
    }
}
