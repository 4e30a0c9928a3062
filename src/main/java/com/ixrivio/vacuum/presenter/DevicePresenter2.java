/*
 * Drives one robot through a RobotCommander and turns its pushed JSON replies into ProfileView
 * updates. setDevice must run before any other call, because every command and the listener go
 * through deviceController, which it creates once and keeps for later devices. The query and
 * command methods return nothing. Replies come back in the callback set by registerPushListener,
 * which parses each one as a QLRPDataItem and branches on key and cmd. Map chunks are buffered in
 * mapItems across callbacks. lastCommandTime links startManualControl to the MANCTRL reply so the
 * round trip can be logged.
 */
package com.ixrivio.vacuum.presenter;

import android.text.TextUtils;

import com.iot.cloud.sdk.bean.OTAInfo;
import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.bean.CleanInfoItem;
import com.ixrivio.vacuum.bean.CommandKey;
import com.ixrivio.vacuum.bean.QLRPDataItem;
import com.ixrivio.vacuum.command.RobotCommander;
import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.LogUtils;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.view.base.contract.ProfileView;

import java.util.ArrayList;
import java.util.List;

public class DevicePresenter2 extends BasePresenter<ProfileView> implements
		CommandKey {

	private DeviceBean device;
	private RobotCommander deviceController;
	/**
	 * Static, so every instance shares it. startManualControl sets it, and the MANCTRL reply
	 * branch reads it to log the elapsed milliseconds.
	 */
	private static long lastCommandTime;

	public DevicePresenter2(ProfileView view) {
		super(view);
	}

	/**
	 * Holds map chunks between callbacks until sum of them have arrived. A single-chunk map (sum
	 * 0) or a chunk with index "0" empties it.
	 */
	private List<QLRPDataItem> mapItems = new ArrayList<>();

	/**
	 * The controller is built only on the first call. A later call updates device but leaves
	 * deviceController bound to the first device.
	 */
	public void setDevice(DeviceBean device) {
		this.device = device;
		if (this.deviceController == null) {
			this.deviceController = new RobotCommander(device);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void queryCleanStatus() {
		deviceController.getAllInfo();
	}

	public void queryNetInfo() {
		deviceController.getNetInfo();
	}

	public void queryStreamParams() {
		deviceController.getRtmpParam();
	}

	/**
	 * The five clean-state commands map in order to setCleanStateZero through setCleanStateFour.
	 * Any resulting state reaches the view later through the push listener.
	 */
	public void startCleaning() {
		deviceController.setCleanStateZero();
	}

	public void pauseCleaning() {
		deviceController.setCleanStateOne();
	}

	public void startCharging() {
		deviceController.setCleanStateTwo();
	}

	public void stopCharging() {
		deviceController.setCleanStateThree();
	}

	public void startFixedPointClean() {
		deviceController.setCleanStateFour();
	}

	public void queryMap() {
		deviceController.getMap();
	}

	/**
	 * Needs setDevice first. Errors are ignored, and only non-empty replies are parsed.
	 */
	public void registerPushListener() {
		deviceController.registerCallback(new ResultCallback<String>() {

			@Override
			public void onError(int code, String errorMessage) {
			}

			@Override
			public void onSuccess(String s) {
				if (!TextUtils.isEmpty(s)){
					Logger.d("setPushListener  s = " + s);
					QLRPDataItem item = view.gson.fromJson(s, QLRPDataItem.class);
					if (item.getKey().equals("11")) {
						if (item.getCmd().equals("ALL_INFO")) {
							String data = item.getData();
							try {
								// The -1 limit keeps trailing empty fields, so a reply ending in
								// ";;" still has an index 9 holding "", and showErrorCodes then
								// clears the popup. Without the limit the array would be shorter
								// and that call would be skipped. Example:
								// "1;20;35;80;a;b;c;2;x;E1,E2;3" gives status 1, net info "a;b;c",
								// error codes "E1;E2", clean mode "3" and blower level "2".
								String[] dataArray = data.split(";", -1);
								CleanInfoItem cleanInfoItem = new CleanInfoItem();
								cleanInfoItem.setCleanStatus(dataArray[0]);
								cleanInfoItem.setCleanArea(dataArray[1]);
								cleanInfoItem.setCleanTime(dataArray[2]);
								cleanInfoItem.setLeftBattery(dataArray[3]);
								// Integer.valueOf throws on a non-numeric status, and a reply with
								// fewer than eight fields throws at its first missing index. In
								// both cases the outer catch skips the view calls that remain.
								view.showRobotStatus(Integer.valueOf(cleanInfoItem
										.getCleanStatus()).intValue());
								view.showCleanArea(cleanInfoItem.getCleanArea());
								view.showCleanTime(cleanInfoItem.getCleanTime());
								view.showBattery(cleanInfoItem.getLeftBattery());
								view.showNetInfo(dataArray[4] + ";"
										+ dataArray[5] + ";" + dataArray[6]);
								// Fields 9 and 10 sit in their own try blocks, so a reply missing
								// them still reaches showBlowerLevel below.
								try {
									// An empty entry (no errors) clears the popup.
									String errorCodes = dataArray[9];
									if (errorCodes.contains(","))
										errorCodes = errorCodes.replace(",", ";");
									view.showErrorCodes(errorCodes);
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									String cleanMode = dataArray[10];
									if (!TextUtils.isEmpty(cleanMode))
										view.showCleanMode(cleanMode);
								} catch (Exception e) {
									e.printStackTrace();
								}
								view.showBlowerLevel(dataArray[7]);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if (item.getKey().equals("8")) {
						if (item.getCmd().equals("GET_MAP")) {
							int sum = Integer.valueOf(item.getSum())
									.intValue();
							// A sum of 0 means the whole map came in this one reply, so it is
							// decoded at once and the buffer is dropped.
							if (sum == 0) {
								mapItems.clear();
								String mapStr = CommonUtils.base64Decode(item.getData());
								view.showMap(mapStr);
								return;
							}
							// Index "0" starts a new map and discards chunks left from an earlier
							// one.
							if (item.getIndex().equals("0")) {
								mapItems.clear();
							}
							mapItems.add(item);
							// the map arrives in chunks; decode once all of them are collected
							if (mapItems.size() == sum) {
								// Chunks are joined in arrival order, not by index, before a
								// single base64 decode. Example: with sum 3 and indexes 0, 1, 2
								// arriving in turn, the map is shown after the third. The buffer
								// keeps these chunks until the next index "0" chunk or sum-0
								// reply.
								String mapStringTemp = "";
								for (int i = 0; i < mapItems.size(); i++) {
									mapStringTemp = mapStringTemp
											+ mapItems.get(i).getData();
								}
								String mapStr = CommonUtils.base64Decode(mapStringTemp);
								view.showMap(mapStr);
							}
						}
					}else if (item.getKey().equals("3")) {
						String data = item.getData();
						if (TextUtils.isEmpty(data))
							return;
						if (item.getCmd().equals("CLEAN_INFO")) {
							try {
								// Unlike ALL_INFO, this split drops trailing empty fields. Field 4
								// is stored in the CleanInfoItem but not passed to the view.
								String[] dArr = data.split(";");
								CleanInfoItem cleanInfoItem = new CleanInfoItem();
								cleanInfoItem.setCleanStatus(dArr[0]);
								cleanInfoItem.setCleanArea(dArr[1]);
								cleanInfoItem.setCleanTime(dArr[2]);
								cleanInfoItem.setLeftBattery(dArr[3]);
								cleanInfoItem.setAutoBlowerMode(dArr[4]);
								view.showRobotStatus(Integer.valueOf(cleanInfoItem
										.getCleanStatus()).intValue());
								view.showCleanArea(cleanInfoItem.getCleanArea());
								view.showCleanTime(cleanInfoItem.getCleanTime());
								view.showBattery(cleanInfoItem.getLeftBattery());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if (item.getKey().equals("10")) {
						if (TextUtils.isEmpty(item.getData()))
							return;
						// Only RTMP_PARAM reaches the view. RTMP_THROB and RTSP_THROB replies are
						// accepted and produce no update.
						if (item.getCmd().equals("RTMP_PARAM")) {
							view.showStreamParams(item.getData());
						} else if (item.getCmd().equals(
								"RTMP_THROB")) {
						} else {
							if (item.getCmd().equals("RTSP_THROB")) {
							}
						}
					} else if (item.getKey().equals("1")) {
						if (item.getCmd().equals("NET_INFO")) {
							String data = item.getData();
							if (!TextUtils.isEmpty(data))
								view.showNetInfo(data);
						}
					} else if (item.getKey().equals("2")) {
						if (item.getCmd().equals("MANCTRL")) {
							// lastCommandTime is 0 if startManualControl never ran in this
							// process, so the logged value is then the raw clock time.
							LogUtils.getInstance().log("xxxxxxxxxxxxx MANCTRL_S need time = " + (System.currentTimeMillis() - lastCommandTime));
						} else if (item.getCmd().equals("BLOWER")) {
						}
					} else if (item.getKey().equals("9")) {
						if (item.getCmd().equals("MSG")) {
							// Codes from MSG are passed on as sent, without the comma-to-semicolon
							// change done for ALL_INFO.
							view.showErrorCodes(item.getData());
						}
					}
				}
			}
		});
	}

	public void sendRtmpKeepAlive() {
		deviceController.sendRtmpThrob();
	}

	public void sendRtspKeepAlive() {
		deviceController.sendRtspThrob();
	}

	/**
	 * Errors are ignored. A new version counts only when it differs from
	 * FirmwarePresenter.skipVersion. The result is stored as a flag under the current DeviceHolder
	 * device's iotId, skipped when there is none, and is sent to the view as message 24 with true
	 * or false.
	 */
	public void checkFirmwareUpdate() {
		this.deviceController.getOtaInfo(new ResultCallback<OTAInfo>() {

			@Override
			public void onError(int code, String message) {

			}

			@Override
			public void onSuccess(OTAInfo otaInfo) {
				if (otaInfo != null) {
					Logger.d("getBinVersionFromQinglianYun onsuccess:"
							+ otaInfo.getNewMCUVersion());
					if ((otaInfo.hasNewVersion()) && (!otaInfo.getNewMCUVersion()
							.equals(FirmwarePresenter.skipVersion))) {
						if (DeviceHolder.getDevice() != null) {
							Prefs.putFlag(DeviceHolder.getDevice().iotId,
									true);
						}
						view.sendMessage(24,
								Boolean.valueOf(true));
					} else {
						if (DeviceHolder.getDevice() != null) {
							Prefs.putFlag(DeviceHolder.getDevice().iotId,
									false);
						}
						view.sendMessage(24,
								Boolean.valueOf(false));
					}
					// The version is shown whether or not it counts as an update.
					view.showFirmwareVersion(otaInfo.getNewMCUVersion());
				}
			}
		});
	}

	public void startManualControl() {
		// Records the send time that the MANCTRL reply branch reads back.
		lastCommandTime = System.currentTimeMillis();
		deviceController.setManualControl("S");
	}

	/**
	 * Low, mid and high send "0", "1" and "2" to setBlower.
	 */
	public void setBlowerLow() {
		deviceController.setBlower("0");
	}

	public void setBlowerMid() {
		deviceController.setBlower("1");
	}

	public void setBlowerHigh() {
		deviceController.setBlower("2");
	}

	public void queryErrors() {
		deviceController.getMessages();
	}

	/**
	 * Closes the controller's connection, or does nothing if setDevice never ran. The controller
	 * object itself is kept.
	 */
	public void release() {
		if (deviceController != null)
			deviceController.getConnection().close();
	}
}
