/*
 * Keeps one process-wide list of CloudDevice objects in memory and mirrors it to local preferences
 * under a fixed key. The getter refills the list from storage whenever it is empty. Each mutating
 * method changes the in-memory list first, then writes the whole list back, and prints and
 * swallows any storage failure.
 */
package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.bean.CloudDevice;
import com.iot.cloud.sdk.util.CloudPrefs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommonCache {
    private static final String DEVICE_LIST_KEY = "cached_device_list";
    /**
     * Copy-on-write, so callers iterating the list returned by the getter never see a
     * ConcurrentModificationException when a setter changes it.
     */
    static volatile List<CloudDevice> sCachedDeviceList = new CopyOnWriteArrayList<>();

    public static List<CloudDevice> getCachedDeviceList() {
        // An empty list is treated as not loaded, so a list reset by cleanAll is refilled here; if
        // the stored list is also empty, the lookup is repeated on every call.
        if (sCachedDeviceList == null || sCachedDeviceList.size() == 0) {
            if (sCachedDeviceList == null) {
                sCachedDeviceList = new CopyOnWriteArrayList<>();
            }
            Object object = CommonCache.getLocal(DEVICE_LIST_KEY);
            try {
                // Unchecked cast: a stored object of another type throws here, and the catch
                // leaves the list unchanged.
                List<CloudDevice> deviceList = (List<CloudDevice>) object;
                if (deviceList != null && deviceList.size() > 0)
                    sCachedDeviceList.addAll(deviceList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sCachedDeviceList;
    }

    public static void setCachedDeviceList(List<CloudDevice> cachedDeviceList) {
        // Replaces the contents in place, so references earlier obtained from getCachedDeviceList
        // see the new devices.
        sCachedDeviceList.clear();
        sCachedDeviceList.addAll(cachedDeviceList);
        try {
            CommonCache.storeLocal(DEVICE_LIST_KEY, sCachedDeviceList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeDevice(CloudDevice device) {
        sCachedDeviceList.remove(device);
        try {
            CommonCache.storeLocal(DEVICE_LIST_KEY, sCachedDeviceList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCachedDevice(CloudDevice sCachedDevice) {
        // indexOf relies on CloudDevice.equals; a found entry is updated in place via updateThis,
        // otherwise the device is appended.
        int i = sCachedDeviceList.indexOf(sCachedDevice);
        if (i < 0) {
            sCachedDeviceList.add(sCachedDevice);
        } else {
            CloudDevice cachedDevice = sCachedDeviceList.get(i);
            cachedDevice.updateThis(sCachedDevice);
        }
        try {
            CommonCache.storeLocal(DEVICE_LIST_KEY, sCachedDeviceList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void storeLocal(String key, Object object) {
        CloudPrefs.saveObject(IotCloudSDK.getContext(), key, object);
    }

    private static Object getLocal(String key) {
        return CloudPrefs.getObject(IotCloudSDK.getContext(), key);
    }

    public static void cleanAll() {
        // Resets only memory; the stored copy remains, so the next getCachedDeviceList call
        // reloads it.
        sCachedDeviceList = new CopyOnWriteArrayList<>();
    }
}
