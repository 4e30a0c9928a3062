/*
 * Reads and sets the robot's language through a RobotCommander and passes pushed LANGUAGE replies
 * to a HintView. setDevice must run first. It creates the controller once, and requestLanguage,
 * setLanguage, registerPushListener and release all use it.
 */
package com.ixrivio.vacuum.presenter;

import android.text.TextUtils;

import com.ixrivio.vacuum.bean.QLRPDataItem;
import com.ixrivio.vacuum.command.RobotCommander;
import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.LogUtils;
import com.ixrivio.vacuum.view.base.contract.HintView;

public class LanguagePresenter extends BasePresenter<HintView> {

	public DeviceBean device;
	public RobotCommander deviceController;

	public LanguagePresenter(HintView view) {
		super(view);
	}

	/**
	 * Later calls replace device but keep the controller built for the first one.
	 */
	public void setDevice(DeviceBean device) {
		this.device = device;
		if (deviceController == null) {
			deviceController = new RobotCommander(device);
		}
	}

	/**
	 * The answer arrives through the registerPushListener callback, not as a return value.
	 */
	public void requestLanguage() {
		deviceController.getLanguage();
	}

	public void setLanguage(String language) {
		deviceController.setLanguage(language);
	}

	/**
	 * Call setDevice first, because deviceController stays null until then. Only key "3" LANGUAGE
	 * replies with non-empty data reach showRobotLanguage.
	 */
	public void registerPushListener() {
		deviceController.registerCallback(new ResultCallback<String>() {

			@Override
			public void onSuccess(String s) {
				if (!TextUtils.isEmpty(s)) {
					LogUtils.getInstance().log(
							"VoiceSettingPresenter setPushListener s = " + s);
					QLRPDataItem item = view.gson.fromJson(s,
							QLRPDataItem.class);
					if (item.getKey().equals("3")) {
						String data = item.getData();
						if (!TextUtils.isEmpty(data)) {
							if (item.getCmd().equals("LANGUAGE")) {
								LogUtils.getInstance().log("VoiceSettingPresenter setPushListener xx  LANGUAGE s = " + s);
								if (!TextUtils.isEmpty(data)) {
									view.showRobotLanguage(data);
								}
							}
						}
					} else if (item.getKey().equals("2")) {
						// Key "2" replies are parsed and then end here without updating the view.
						if (TextUtils.isEmpty(item.getData()))
							return;
						if (item.getCmd().equals("LANGUAGE")) {
						}
					}
				}
			}

			@Override
			public void onError(int code, String errorMessage) {
			}
		});
	}

	public void release() {
		// Dereferences deviceController without a null check, so setDevice must have run.
		deviceController.close();
	}
}
