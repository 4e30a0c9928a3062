/*
 * Process-wide static store for device data: the fetched product list, the current device and the
 * product id group chosen for the build variant. The group is picked once at class load from
 * AppConfig.variant. setProducts must run on the main thread and ignores null. setDevice keeps the
 * result of BeanUtils.deepCopy rather than the caller's reference. The icon and background arrays
 * are fixed resource ids read directly by other code.
 */
package com.ixrivio.vacuum.util;

import android.os.Looper;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.qinglian.AppConfig;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.qinglian.bean.ProductBean;

import java.util.ArrayList;

/**
 * 用于保存设备参数
 */
public class DeviceHolder {

	private static ArrayList<ProductBean> products;

	private static DeviceBean device;
	public static int[] productGroup1 = new int[]{1003031338, 1007812638};
    public static int[] productGroup2 = new int[]{1008866825, 1008276975};
    public static int[] productGroup3 = new int[]{1008748325, 1008748326};
    public static int[] productGroup4 = new int[]{1001657378, 1001657379};

	/**
	 * Computed once when the class loads; changing AppConfig.variant later does not update it.
	 */
	public static int[] selectedProductIds = selectProductIds();

    /**
     * Any variant not matched here falls back to the first group.
     */
    private static int[] selectProductIds() {
        if (AppConfig.variant == AppConfig.variantGroup1) {
            return productGroup1;
        } else if (AppConfig.variant == AppConfig.variantGroup2) {
            return productGroup2;
        } else if (AppConfig.variant == AppConfig.variantGroup3) {
            return productGroup3;
        } else if (AppConfig.variant == AppConfig.variantGroup4) {
            return productGroup4;
        }

        return productGroup1;
    }

	/**
	 * Each of these arrays has two entries, the same count as each product group.
	 */
	public static int[] itemBackgrounds = new int[]{R.drawable.device_select_item_bg,R.drawable.device_select_item_bg};

	public static int[] enabledIcons = new int[]{
			R.mipmap.ic_gcrobot_item_icon_enable,R.mipmap.ic_gcrobot_item_icon_enable,
	};
	public static int[] disabledIcons = new int[]{
			R.mipmap.ic_gcrobot_item_icon_disable,R.mipmap.ic_gcrobot_item_icon_disable,
	};

	public static int[] wifiConfigIcons = new int[]{
			R.mipmap.ic_wifi_config,R.mipmap.ic_wifi_config,
	};

	public static int[] wifiConfigAltIcons = new int[]{
			R.mipmap.ic_wifi_config,R.mipmap.ic_wifi_config,
	};

	public static int[] wifiConfigQrIcons = new int[]{
			R.mipmap.ic_wifi_config_qr,R.mipmap.ic_wifi_config_qr,
	};

	public static int[] wifiConfigSecondIcons = new int[]{
			R.mipmap.ic_wifi_config,R.mipmap.ic_wifi_config,
	};

	public static int[] wifiConfigThirdIcons = new int[]{
			R.mipmap.ic_wifi_config,R.mipmap.ic_wifi_config,
	};

	public synchronized static void setProducts(ArrayList<ProductBean> products) {

        // Throws when called from any thread other than the main looper's.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalArgumentException("在非主线程操作");
        }

        // A null list is ignored and the previous list is kept; getProducts returns null until the
        // first non-null set.
        if (products != null) {
            DeviceHolder.products = products;
        }
	}


	public static ArrayList<ProductBean> getProducts() {
		return products;
	}

	public synchronized static void setDevice(DeviceBean device) {
		// Stores whatever BeanUtils.deepCopy returns and casts it back to DeviceBean.
		DeviceHolder.device = (DeviceBean) BeanUtils.deepCopy(device);
	}

    /**
     * The getters are not synchronized, unlike the setters.
     */
    public static DeviceBean getDevice() {
		return device;
	}


}
