/*
 * Adapts the SDK's device manager to ResultCallback. Each method makes one SDK call and turns the
 * SDK's CloudDevice and Product objects into DeviceBean and ProductBean. Calls with no result
 * value go through UserAccount.wrap, which reports success as an empty string. stopSmartConfig
 * ends the search that startSmartConfig begins. None of the methods check for a null callback.
 */
package com.ixrivio.vacuum.qinglian.cloud;

import com.iot.cloud.sdk.api.IotCloudSDK;
import com.iot.cloud.sdk.bean.BindDeviceInfo;
import com.iot.cloud.sdk.bean.CloudDevice;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.Product;
import com.iot.cloud.sdk.callback.DeviceFoundListener;
import com.iot.cloud.sdk.callback.IBindDeviceCallback;
import com.iot.cloud.sdk.callback.ICallback;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.qinglian.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Device list, products, binding and Wi-Fi setup through the cloud SDK's device manager.
 */
public class DeviceRepository {

    public void getDeviceList(final ResultCallback<ArrayList<DeviceBean>> callback) {
        IotCloudSDK.getDeviceManager().getDeviceList(new ICallback<List<CloudDevice>>() {
            @Override
            public void onSuccess(List<CloudDevice> data) {
                ArrayList<DeviceBean> devices = new ArrayList<>();
                // A null list from the SDK becomes an empty one, so callers always get a list.
                if (data != null) {
                    for (CloudDevice device : data) {
                        // Wraps each device one to one, keeping the SDK's order.
                        devices.add(new DeviceBean(device));
                    }
                }
                callback.onSuccess(devices);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                // The cloud's code and text pass through unchanged. errorMessage is used without a
                // null check.
                callback.onError(errorMessage.getCode(), errorMessage.getMessage());
            }
        });
    }

    public void unbindDevice(DeviceBean device, ResultCallback<String> callback) {
        // Uses the SDK object the DeviceBean was built from. On success the callback gets an empty
        // string.
        IotCloudSDK.getDeviceManager().unbindDevice(device.cloudDevice, UserAccount.wrap(callback));
    }

    public void getProductList(final ResultCallback<ArrayList<ProductBean>> callback) {
        IotCloudSDK.getDeviceManager().getProductList(new ICallback<List<Product>>() {
            @Override
            public void onSuccess(List<Product> data) {
                ArrayList<ProductBean> products = new ArrayList<>();
                if (data != null) {
                    for (Product product : data) {
                        products.add(new ProductBean(product));
                    }
                }
                callback.onSuccess(products);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage.getCode(), errorMessage.getMessage());
            }
        });
    }

    public void bindDevice(DeviceBean device, final ResultCallback<String> callback) {
        IotCloudSDK.getDeviceManager().bindDevice(device.cloudDevice, new IBindDeviceCallback() {
            @Override
            public void onSuccess(BindDeviceInfo bindDeviceInfo) {
                // The BindDeviceInfo is dropped, so callers learn only that binding worked.
                callback.onSuccess("");
            }

            @Override
            public void onError(ErrorMessage errorMessage, BindDeviceInfo bindDeviceInfo) {
                // Any BindDeviceInfo that comes with an error is dropped as well.
                callback.onError(errorMessage.getCode(), errorMessage.getMessage());
            }
        });
    }

    /**
     * Sends the Wi-Fi credentials and looks for robots of the product on the LAN. Each robot
     * found arrives on onSuccess; the end of the search arrives on onError.
     */
    public void startSmartConfig(int productId, String ssid, String password, final ResultCallback<DeviceBean> callback) {
        // ssid and password go to the SDK as given, with no checks for empty values.
        IotCloudSDK.getDeviceManager().startEspSmart(ssid, password, productId, new DeviceFoundListener() {
            @Override
            public void findDevice(CloudDevice cloudDevice) {
                // Can run once for each robot found, so the callback must cope with repeated
                // onSuccess calls.
                callback.onSuccess(new DeviceBean(cloudDevice));
            }

            @Override
            public void noFindDevice() {
                // Reported as code 0 with empty text. Callers that need to tell "nothing found"
                // apart from an SDK error must look at these values.
                callback.onError(0, "");
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                callback.onError(errorMessage.getCode(), errorMessage.getMessage());
            }
        });
    }

    public void renameDevice(DeviceBean device, String alias, ResultCallback<String> callback) {
        // alias is sent as given. On success the callback gets an empty string, not the new name.
        IotCloudSDK.getDeviceManager().modifyDeviceName(device.cloudDevice, alias, UserAccount.wrap(callback));
    }

    public void stopSmartConfig() {
        IotCloudSDK.getDeviceManager().stopEspSmart();
    }
}
