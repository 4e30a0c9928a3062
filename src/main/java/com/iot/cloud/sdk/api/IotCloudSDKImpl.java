/*
 * Concrete SDK instance that holds the context, resolves app credentials and keeps JPush state:
 * the registration id and the app location fetched from the data manager. initAppLocation fills
 * appLocation through a callback, and applyDeviceLocation later reads it to add a province tag
 * before setting JPush tags and binding the registration id to them.
 */
package com.iot.cloud.sdk.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.iot.cloud.sdk.bean.CloudLocation;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.ISDKCallback;
import com.iot.cloud.sdk.util.CloudLog;
import com.iot.cloud.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.Random;
import java.util.Set;

final class IotCloudSDKImpl extends IotCloudSDK {

	private CloudLocation appLocation;
	private String regId;

	IotCloudSDKImpl(Context context) {
		this.context = context;
	}

	@Override
	protected void setRegistrationId(String regId) {
		this.regId = regId;
	}

	@Override
	protected void setAppCredentials(String cloudAppId, String cloudAppToken) {
		// If either argument is empty, both values come from the APP_ID and APP_TOKEN manifest
		// meta-data, and an IllegalArgumentException is thrown when either of those is empty as
		// well.
		if (StringUtils.isEmpty(cloudAppId) || StringUtils.isEmpty(cloudAppToken)) {
			// fall back to APP_ID and APP_TOKEN from the manifest meta-data
			ApplicationInfo appInfo = null;
			try {
				appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String cloudAppIdCfg = appInfo.metaData.getString("APP_ID");
			String cloudAppTokenCfg = appInfo.metaData.getString("APP_TOKEN");
			if (StringUtils.isEmpty(cloudAppIdCfg) || StringUtils.isEmpty(cloudAppTokenCfg)) {
				throw new IllegalArgumentException("APP_ID or APP_TOKEN is null");
			}
			appId = cloudAppIdCfg;
			appToken = cloudAppTokenCfg;
		} else {
			appId = cloudAppId;
			appToken = cloudAppToken;
		}
	}

	@Override
	protected void initAppLocation() {
		getDataManager().getAppLocation(new ICallback<CloudLocation>() {
			@Override
			public void onSuccess(CloudLocation location) {
				appLocation = location;
			}

			@Override
			public void onError(ErrorMessage err) {
				CloudLog.log(err.toString());
			}
		});
	}

	@Override
	protected void applyDeviceLocation(Set<String> applyTagList) {
		if (applyTagList == null) {
			return;
		}
		if (appLocation != null && !StringUtils.isEmpty(appLocation.province)) {
			applyTagList.add(appLocation.province);
		}

		Random r = new Random();
		JPushInterface.setTags(context, r.nextInt(), applyTagList);
		IotCloudSDK.getDataManager().bindRegId(regId, new ArrayList<>(applyTagList), new ISDKCallback() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(ErrorMessage err) {
			}

		});
	}
}
