/*
 * Static facade for the cloud SDK. init or initWithPush builds the single IotCloudSDKImpl instance
 * under a class lock, wires the error reporter and ApiRequest, and resolves app credentials. It
 * then restores the encrypted cached user and product list on a Worker before starting
 * MQTTService. The instance holds the session (user, products, product ids), while static fields
 * hold lazily created managers, push state and the MQTT helper that MQTTService installs through
 * setMqttClientHelper. Nearly every static accessor dereferences instance, so one of the init
 * methods must run first; logout and cache-load failures clear the session and stored prefs.
 */
package com.iot.cloud.sdk.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.Keep;

import cn.jpush.android.api.JPushInterface;

import com.iot.cloud.sdk.async.Worker;
import com.iot.cloud.sdk.bean.CloudMessage;
import com.iot.cloud.sdk.bean.EncryptData;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.Product;
import com.iot.cloud.sdk.bean.User;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.callback.IConnectionStatusListener;
import com.iot.cloud.sdk.callback.INeedLoginListener;
import com.iot.cloud.sdk.mqtt.MQTTClientHelper;
import com.iot.cloud.sdk.util.AppUtils;
import com.iot.cloud.sdk.util.CloudLog;
import com.iot.cloud.sdk.util.CloudPrefs;
import com.iot.cloud.sdk.util.CryptoHelper;
import com.iot.cloud.sdk.util.ErrorDbHelper;
import com.iot.cloud.sdk.util.ErrorReporter;
import com.iot.cloud.sdk.util.ObjectBase64Codec;
import com.iot.cloud.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class IotCloudSDK {

	private static final String tag = getCompanyPackageName();
	/**
	 * Evaluates to ".permission.IOTCLOUD_MESSAGE", a suffix that callers append to a package name.
	 */
	private static final String messagePermissionSuffix = "." + "permission." + getCompanyCloudName() + "_MESSAGE";
	/**
	 * Evaluates to "com.iot.cloud.sdk.intent.MESSAGE_RECEIVED".
	 */
	private static final String messageAction = getCompanyPackageName() + ".intent.MESSAGE_RECEIVED";

	/**
	 * Bound to the main looper so that notifyNeedLogin delivers its callback on the UI thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The single SDK instance, written only inside the class lock by the init methods and read by
	 * nearly every static method.
	 */
	@SuppressLint("StaticFieldLeak")
	protected static volatile IotCloudSDK instance;
	private static IConnectionStatusListener connectionStatusListener;

	/**
	 * Read by getDynamicDispenseIp and getDynamicDispensePort. The init methods build a default
	 * from the context only while this is still null, so a config set by setHostAndPort before
	 * init is kept.
	 */
	private static volatile DynamicApiConfig dynamicHostConfig;

	/**
	 * Replaces the whole host config and can be called before or after init; readers see the new
	 * object on their next read.
	 */
	public static void setHostAndPort(Context mContext, String apiHost, String imageHost,
									  String dispenseHost, int dispensePort) {
		dynamicHostConfig = new DynamicApiConfig(mContext, apiHost, imageHost, dispenseHost, dispensePort);
	}

	protected String appId;
	protected String appToken;
	protected static String appVersion;

	/**
	 * Session product data, filled by loadProducts or the static setters and set to null by
	 * clearUserSession; productIdList holds each product's productId in list order.
	 */
	private volatile ArrayList<Product> productList;
	private volatile ArrayList<Integer> productIdList;

	protected volatile User user;

	protected static volatile UserManager userManager;
	protected static volatile DeviceManager deviceManager;
	protected static volatile DataManager dataManager;
	protected static volatile GroupManager groupManager;
	protected static volatile RoomManager roomManager;
	protected static volatile OTAManager otaManager;
	protected static volatile FamilyManager familyManager;
	protected static volatile MultiM2MManager multiM2MManager;

	/**
	 * The sync variants are built with true and kept apart from the false-flagged managers above,
	 * so each getter pair yields two distinct objects.
	 */
	protected static volatile UserManager syncUserManager;
	protected static volatile DeviceManager syncDeviceManager;
	protected static volatile DataManager syncDataManager;
	protected static volatile GroupManager syncGroupManager;
	protected static volatile RoomManager syncRoomManager;
	protected static volatile OTAManager syncOTAManager;
	protected static volatile MultiM2MManager syncMultiM2MManager;
	protected static volatile FamilyManager syncFamilyManager;

	@Deprecated()
	protected static volatile OldMultiRuleManager oldMultiRuleManager;

	protected Context context;

	/**
	 * Set only by initPush; it gates refreshPushRegistration and registerDeviceLocation.
	 */
	private static volatile boolean pushEnabled;

	public static final int DISPENSE_TIMEOUT = 3 * 1000;

	private static boolean debugMode;

	private static ErrorReporter sdkError;
	private static INeedLoginListener needLoginListener;

	/**
	 * Installed by MQTTService.onCreate through setMqttClientHelper and null until that service
	 * has been created, which sendCloudMessage, resetMqttClient and subscribeProductTopics check.
	 */
	volatile static MQTTClientHelper mqttClientHelper;


	/**
	  init SDK instance
	 *
	 * @param context context
	 */
	@Keep public static void init(Context context, String cloudAppId, String cloudAppToken) {
		// Double-checked locking on the volatile instance makes the setup run once even when
		// threads race; later calls, including ones with other credentials, change nothing.
		if (instance == null) {
			synchronized (IotCloudSDK.class) {
				if (instance == null) {
					if (dynamicHostConfig == null) {
						dynamicHostConfig = new DynamicApiConfig(context);
					}
					// Opens and immediately closes the error database, so whatever its helper does
					// on first open happens during init.
					ErrorDbHelper dbHelper = new ErrorDbHelper(context);
					dbHelper.getReadableDatabase().close();

					sdkError = new ErrorReporter(context);
					ApiRequest.setContext(context);
					ApiRequest.setSdkError(sdkError);
					ApiRequest.init(context);
					// The instance must exist before setAppCredentials and loadCachedState, which
					// read and write its fields.
					instance = new IotCloudSDKImpl(context);

					debugMode = isDebuggable(context);

					// Empty credentials fall back to manifest meta-data in IotCloudSDKImpl, which
					// throws if those are empty too.
					instance.setAppCredentials(cloudAppId, cloudAppToken);

					/* load user info from cache */
					loadCachedState();
					appVersion = AppUtils.getVersionName(context);
				}
			}
		}
	}

	/**
	 * Same setup as init except that no app credentials are set. appId and appToken stay null
	 * until setAppIdAndToken runs, and that method itself needs an init call first because it
	 * dereferences instance.
	 */
	@Deprecated
	@Keep public static void notCall(Context context ) {
		if (instance == null) {
			synchronized (IotCloudSDK.class) {
				if (instance == null) {
					if (dynamicHostConfig == null) {
						dynamicHostConfig = new DynamicApiConfig(context);
					}
					ErrorDbHelper dbHelper = new ErrorDbHelper(context);
					dbHelper.getReadableDatabase().close();

					sdkError = new ErrorReporter(context);
					ApiRequest.setContext(context);
					ApiRequest.setSdkError(sdkError);
					ApiRequest.init(context);
					instance = new IotCloudSDKImpl(context);

					debugMode = isDebuggable(context);
					/* load user info from cache */
					loadCachedState();
					appVersion = AppUtils.getVersionName(context);
				}
			}
		}
	}

	@Deprecated
	@Keep public static void setAppIdAndToken(String AppId, String AppToken) {
		instance.setAppCredentials(AppId, AppToken);
	}

	/**
	 * Like init but with push enabled. The instance is created before initPush because
	 * initRegistrationId reads instance.context and stores the registration id on it.
	 */
	@Keep
	public static void initWithPush(Context context, String cloudAppId, String cloudAppToken) {
		if (null == instance) {
			synchronized (IotCloudSDK.class) {
				if (instance == null) {
					if (dynamicHostConfig == null) {
						dynamicHostConfig = new DynamicApiConfig(context);
					}
					instance = new IotCloudSDKImpl(context);
					initPush(context);
					ErrorDbHelper dbHelper = new ErrorDbHelper(context);
					dbHelper.getReadableDatabase().close();

					sdkError = new ErrorReporter(context);
					ApiRequest.setContext(context);
					ApiRequest.setSdkError(sdkError);
					ApiRequest.init(context);

					debugMode = isDebuggable(context);

					instance.setAppCredentials(cloudAppId, cloudAppToken);

					/* load user info from cache */
					loadCachedState();
					appVersion = AppUtils.getVersionName(context);
				}
			}
		}
	}

	public static DynamicApiConfig getDynamicHostConfig(){
		return dynamicHostConfig;
	}

	/**
	 * Turns on push handling, starts JPush and forwards its current registration id; called before
	 * any instance exists, it fails inside initRegistrationId.
	 */
	@Deprecated()
	public static void initPush(Context context) {
		pushEnabled = true;
		JPushInterface.init(context);

		String regId = JPushInterface.getRegistrationID(context);
		initRegistrationId(regId);
	}

	/**
	 * An empty id from JPush falls back to the id cached by an earlier run, while a non-empty id
	 * replaces that cache. The instance receives an id only when one of the two is non-empty.
	 */
	private static void initRegistrationId(String regId) {
		/* update JPush registration ID */
		if (StringUtils.isEmpty(regId)) {
			regId = CloudPrefs.getJpushRegId(instance.context);
		} else {
			CloudPrefs.saveJpushRegId(instance.context, regId);
		}

		if (!StringUtils.isEmpty(regId)) {
			instance.setRegistrationId(regId);
		}
	}

	protected abstract void setRegistrationId(String regId);

	protected abstract void setAppCredentials(String cloudAppId, String cloudAppToken);

	/**
	 * execute decrypts and deserializes the stored user and products. onSuccess refreshes push
	 * location, subscribes the product topics and starts MQTTService. If loading throws, onError
	 * wipes the session and all prefs so the same cache is not read again, then still starts the
	 * service.
	 */
	private static void loadCachedState() {
		new Worker(new Worker.Work() {
			@Override
			public void execute() {
				loadUser(getContext());
				loadProducts(getContext());
			}

			@Override
			public void onSuccess() {
				CloudLog.log("" + getInstance().productIdList);
				refreshPushRegistration();

				subscribeUserProducts();
				/*make sure to launch service which maintains MQTT connection*/
				launchMqttService();
			}

			@Override
			public void onError(Exception e) {
				clearUserSession();
				CloudPrefs.clearAll(getContext());

				launchMqttService();
			}
		}).execute();
	}

	/**
	 * Decrypts the "product" pref and deserializes it. Once that returns, productIdList is rebuilt
	 * as a new list, empty when no products are stored; for example, products with ids 3 and 7
	 * give [3, 7].
	 */
	private static void loadProducts(Context context) {
		String productStr = CryptoHelper.getInstance(context).decrypt((EncryptData) CloudPrefs.getObject(getContext(), "product"));
		instance.productList = (ArrayList<Product>) ObjectBase64Codec.deserialize(productStr);
		instance.productIdList = new ArrayList<>();
		if (instance.productList != null) {
			for (Product product : instance.productList) {
				instance.productIdList.add(product.productId);
			}
		}
	}

	/**
	 * Replaces instance.user with the deserialized "user" pref that setUserIdAndToken writes;
	 * exceptions propagate to the caller.
	 */
	private static void loadUser(Context context) {
		String userStr = CryptoHelper.getInstance(context).decrypt((EncryptData) CloudPrefs.getObject(getContext(), "user"));
		instance.user = (User) ObjectBase64Codec.deserialize(userStr);
	}

	/**
	 * check is debug mode
	 *
	 * @return is in debug mode?
	 */
	public static boolean isDebugMode() {
		return debugMode;
	}

	public static Context getContext() {
		return instance.context;
	}

	@Keep public static IotCloudSDK getInstance() {
		if (instance == null) {
			throw new NullPointerException("CloudSDK instance is null");
		}
		return instance;
	}

	/**
	 * Tests the FLAG_DEBUGGABLE bit of the application flags; any exception yields false.
	 */
	private static boolean isDebuggable(Context ctx) {
		try {
			return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			return false;
		}
	}

    /**
     *  Get AppId
     * @return AppId
     */
    public static String getAppId() {
        return instance.appId;
    }

    /**
     *  Get AppToken
     * @return AppToken
     */
    public static String getAppToken() {
        return instance.appToken;
    }

	/**
	 * Each manager getter uses double-checked locking on its volatile field, locking on the
	 * manager interface class, so the async and sync variants of a manager share one lock.
	 */
	@Keep public static MultiM2MManager getMultiM2MManager() {
		if (multiM2MManager == null) {
			synchronized (MultiM2MManager.class) {
				if (multiM2MManager == null) {
					multiM2MManager = new MultiM2MRuleManagerImpl(false);
				}
			}
		}
		return multiM2MManager;
	}

	/**
	 * Get synchronous multi M2M rule manager
	 *
	 * @return multi M2M manager
	 */
	@Keep public static MultiM2MManager getSyncMultiM2MManager() {
		if (syncMultiM2MManager == null) {
			synchronized (MultiM2MManager.class) {
				if (syncMultiM2MManager == null) {
					syncMultiM2MManager = new MultiM2MRuleManagerImpl(true);
				}
			}
		}
		return syncMultiM2MManager;
	}

	/**
	 * Get user manager
	 *
	 * @return the user manager
	 */
	@Keep public static UserManager getUserManager() {
		if (userManager == null) {
			synchronized (UserManager.class) {
				if (userManager == null) {
					userManager = new UserManagerImpl(false);
				}
			}
		}
		return userManager;
	}

    /**
	 * Get family manager
	 *
	 * @return the family manager
	 */
	@Keep public static FamilyManager getFamilyManager() {
		if (familyManager == null) {
			synchronized (FamilyManager.class) {
				if (familyManager == null) {
					familyManager = new FamilyManagerImpl(false);
				}
			}
		}
		return familyManager;
	}

	@Keep public static FamilyManager getSyncFamilyManager() {
		if (syncFamilyManager == null) {
			synchronized (FamilyManager.class) {
				if (syncFamilyManager == null) {
					syncFamilyManager = new FamilyManagerImpl(true);
				}
			}
		}
		return syncFamilyManager;
	}

	/**
	 * Get device manager
	 *
	 * @return device manager
	 */
	@Keep public static DeviceManager getDeviceManager() {
		if (deviceManager == null) {
			synchronized (DeviceManager.class) {
				if (deviceManager == null) {
					deviceManager = new DeviceManagerImpl(false);
				}
			}
		}
		return deviceManager;
	}

	@Deprecated()
	@Keep public static OldMultiRuleManager getOldMultiRuleManager() {
		if (oldMultiRuleManager == null) {
			synchronized (DeviceManager.class) {
				if (oldMultiRuleManager == null) {
					oldMultiRuleManager = new OldMultiRuleManagerImpl(false);
				}
			}
		}
		return oldMultiRuleManager;
	}

	/**
	 * Get data manager
	 *
	 * @return data manager
	 */
	@Keep public static DataManager getDataManager() {
		if (dataManager == null) {
			synchronized (DataManager.class) {
				if (dataManager == null) {
					dataManager = new DataManagerImpl(false);
				}
			}
		}
		return dataManager;
	}

	@Keep public static GroupManager getGroupManager() {
		if (groupManager == null) {
			synchronized (GroupManager.class) {
				if (groupManager == null) {
					groupManager = new GroupManagerImpl(false);
				}
			}
		}
		return groupManager;
	}

	@Keep public static RoomManager getRoomManager() {
		if (roomManager == null) {
			synchronized (RoomManager.class) {
				if (roomManager == null) {
					roomManager = new RoomManagerImpl(false);
				}
			}
		}
		return roomManager;
	}

	@Keep public static OTAManager getOTAManager() {

		if (otaManager == null) {
			synchronized (OTAManager.class) {
				if (otaManager == null) {
					otaManager = new OTAManagerImpl(false);
				}
			}
		}
		return otaManager;
	}

	@Keep public static UserManager getSyncUserManager() {
		if (syncUserManager == null) {
			synchronized (UserManager.class) {
				if (syncUserManager == null) {
					syncUserManager = new UserManagerImpl(true);
				}
			}
		}
		return syncUserManager;
	}

	/**
	 * Get device controller, used for remote control device
	 *
	 * @return device Manager
	 */
	@Keep public static DeviceManager getSyncDeviceManager() {
		if (syncDeviceManager == null) {
			synchronized (DeviceManager.class) {
				if (syncDeviceManager == null) {
					syncDeviceManager = new DeviceManagerImpl(true);
				}
			}
		}
		return syncDeviceManager;
	}

	/**
	 * Get device data controller
	 *
	 * @return data controller
	 */
	@Keep public static DataManager getSyncDataManager() {
		if (syncDataManager == null) {
			synchronized (DataManager.class) {
				if (syncDataManager == null) {
					syncDataManager = new DataManagerImpl(true);
				}
			}
		}
		return syncDataManager;
	}

	@Keep public static GroupManager getSyncGroupManager() {
		if (syncGroupManager == null) {
			synchronized (GroupManager.class) {
				if (syncGroupManager == null) {
					syncGroupManager = new GroupManagerImpl(true);
				}
			}
		}
		return syncGroupManager;
	}

	@Keep public static RoomManager getSyncRoomManager() {
		if (syncRoomManager == null) {
			synchronized (RoomManager.class) {
				if (syncRoomManager == null) {
					syncRoomManager = new RoomManagerImpl(true);
				}
			}
		}
		return syncRoomManager;
	}

	@Keep public static OTAManager getSyncOTAManager() {
		if (syncOTAManager == null) {
			synchronized (OTAManager.class) {
				if (syncOTAManager == null) {
					syncOTAManager = new OTAManagerImpl(true);
				}
			}
		}
		return syncOTAManager;
	}

	/**
	 * Get user
	 *
	 * @return User
	 */
	public static User getUser() {
		// A missing or empty user triggers a reload of user and products from prefs. Load errors
		// are swallowed, so the result can still be null.
		if (instance.user == null || instance.user.isNull()) {
			try {
				loadUser(getContext());
				loadProducts(getContext());
			} catch (Exception ignored) {
			}
		}
		return instance.user;
	}

	/**
	 * Get user id
	 *
	 * @return User id
	 */
	public static int getUserId() {
		// Returns 0 when no user is in memory or can be loaded from prefs.
		if (instance == null) {
			throw new NullPointerException("you must init firstly");
		} else {
			if (instance.user == null || instance.user.isNull()) {
				try {
					loadUser(getContext());
					loadProducts(getContext());
				} catch (Exception ignored) {
				}
			}
			if (instance != null && instance.user != null) {
				return instance.user.userId;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Get user token
	 *
	 * @return User token
	 */
	public static String getUserToken() {
		// Same lazy reload as getUser, but returns an empty string instead of null when no user is
		// found.
		if (instance.user == null || instance.user.isNull()) {
			try {
				loadUser(getContext());
				loadProducts(getContext());
			} catch (Exception ignored) {
			}
		}
		if (instance != null && instance.user != null) {
			return instance.user.userToken;
		} else {
			return "";
		}
	}

	public static ErrorReporter getSDKError() {
		return sdkError;
	}

	/**
	 * Send shared message
	 *
	 * @param what message type
	 * @param arg  message param
	 */
	public static void sendShared(int what, int arg) {
		sendShared(what, String.valueOf(arg));
	}

	/**
	 * Send shared message
	 *
	 * @param what message type
	 * @param arg  message param
	 */
	public static void sendShared(int what, String arg) {

		Context context = IotCloudSDK.getContext();
		// Wraps what and arg in a CloudMessage, which then sends itself through the SDK context.
		final CloudMessage msg = CloudMessage.create(what, arg, 0x1006, "");
		msg.send(context);
	}

	public interface OnErrorMessageListener {
		public void onTestErrorMessage(ErrorMessage errorMessage);
	}

	/**
	 * OnErrorMessageListener
	 */
	public static OnErrorMessageListener sListener;

	/**
	 * Unlike getUser, this always reloads user and products from prefs before deciding; any load
	 * exception counts as needing login.
	 */
	public static boolean isNeedLogin() {
		CloudLog.log("isNeedLogin");
		try {
			loadUser(getContext());
			loadProducts(getContext());
			if (instance.user == null || instance.user.isNull()) {
				CloudLog.log("isNeedLogin true");
				return true;
			} else {
				CloudLog.log("isNeedLogin false");
				return false;
			}
		}catch (Exception ignored) {
			CloudLog.log("isNeedLogin true");
			return true;
		}
	}

	public static void setNeedLoginListener(INeedLoginListener listener) {
		needLoginListener = listener;
	}

	/**
	 * The runnable reads the listener when it runs on the main thread, so a listener set in the
	 * meantime is used, and with none set nothing happens.
	 */
	static void notifyNeedLogin() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (needLoginListener != null) {
					needLoginListener.onNeedLogin(getContext());
				}
			}
		});
	}

	public static void startMQTTService() {
		launchMqttService();
	}

    public static void restartMQTTService() {
        resetMqttClient();
    }

	/**
	 * Starting a running service only triggers another onStartCommand, so this can be called
	 * repeatedly; start failures are printed and swallowed.
	 */
	static void launchMqttService() {
		try {
			Intent mqttIntent = new Intent(getContext(), MQTTService
					.class);
			getContext().startService(mqttIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing until MQTTService has installed the helper.
	 */
	static void resetMqttClient() {
		if (mqttClientHelper != null) {
			mqttClientHelper.resetMQTTClient();
		}
	}

	private static void refreshPushRegistration(){
		if (pushEnabled) {
			instance.initAppLocation();
		}
	}

	protected abstract void initAppLocation();

	protected abstract void applyDeviceLocation(Set<String> applyTagList);

	/**
	 * Subscribes the current product ids for the current user id through the MQTT helper; nothing
	 * happens while the helper is null.
	 */
	private static void subscribeUserProducts() {
		/*make sure to subscribe mqtt topic*/
		CloudLog.log("onGetUserAndProduct");
		subscribeProductTopics(getInstance().productIdList);
	}

	static void subscribeProductTopics(ArrayList<Integer> productIdList) {
		if (mqttClientHelper != null) {
			mqttClientHelper.subscribeMQTT(productIdList, getUserId());
		}
	}

	/**
	 * Caches, session and prefs are cleared before the MQTT client is reset, and the need-login
	 * callback is posted last, so the listener runs against a logged-out SDK.
	 */
	public static void logout() {
		CloudLog.log("userLogout");
		CommonCache.cleanAll();
		clearUserSession();
		CloudPrefs.clearAll(getContext());
        resetMqttClient();
        notifyNeedLogin();
	}

	private static void clearUserSession() {
		instance.user = null;
		instance.productList = null;
		instance.productIdList = null;
	}

	/**
	 * Setting a user also refreshes push location when push is enabled.
	 */
	static void setUser(User user) {
		instance.user = user;
		refreshPushRegistration();
	}

	static void setProductList(ArrayList<Product> productList) {
		instance.productList = productList;
	}

	/**
	 * Resubscribes only when a non-empty user is set and the list holds at least one id; an empty
	 * or null list just replaces the stored one.
	 */
	static void setProductIdList(ArrayList<Integer> productIdList) {
		instance.productIdList = productIdList;
        if (instance.user != null && !instance.user.isNull()
				&& instance.productIdList != null
				&& instance.productIdList.size() > 0) {
			subscribeUserProducts();
		}
	}

	/**
	 * When the id list is null or empty and a user is present, a product-list request is issued.
	 * The returned value is whatever the field holds once that call returns, which may still be
	 * null or empty.
	 */
	public static ArrayList<Integer> getProductIdList() {
		if (instance.productIdList == null || instance.productIdList.size() <= 0) {
			if (instance.user != null && !instance.user.isNull()) {
				fetchProductList();
			}
		}
		return instance.productIdList;
	}

	private static void fetchProductList() {
		getDeviceManager().getProductList(new ICallback<List<Product>>() {

			@Override
			public void onError(ErrorMessage error) {
			}

			@Override
			public void onSuccess(List<Product> entity) {
			}
		});
	}

	public static ArrayList<Product> getProductList() {
		return instance.productList;
	}

	public static void registerDeviceLocation(Set<String> applyTagList){
		if (pushEnabled) {
			instance.applyDeviceLocation(applyTagList);
		}
	}


	public static String getAppVersion() {
		return appVersion;
	}

	public static String getTag() {
		return tag;
	}

	/**
	 * Uses the dispatch host from a valid config, otherwise the built-in default from
	 * getDispenseIp.
	 */
	public static String getDynamicDispenseIp(){
		DynamicApiConfig config = IotCloudSDK.getDynamicHostConfig();
		if (config == null || !config.isValid()) {
			return IotCloudSDK.getDispenseIp();
		}else {
			return config.getDispatchHost();
		}
	}

	/**
	 * Falls back to getDispensePort when there is no config or it is not valid.
	 */
	public static int getDynamicDispensePort(){
		DynamicApiConfig config = IotCloudSDK.getDynamicHostConfig();
		if (config == null || !config.isValid()) {
			return IotCloudSDK.getDispensePort();
		}else {
			return config.getApiPort();
		}
	}


	public static String getSdkVersion() {
		return "3.0.5";
	}

	public static String getMessagePermissionSuffix() {
		return messagePermissionSuffix;
	}

	public static String getMessageAction() {
		return messageAction;
	}

	/**
	 * With a helper present, the message goes straight to MQTT. Otherwise the service is started,
	 * then started again with the message as a Parcelable extra so that onStartCommand sends it;
	 * the message must therefore implement Parcelable.
	 */
	public static void sendCloudMessage(CloudMessage message) {
		/*make sure the service has been started*/
		CloudLog.log("IotCloudSDK sendCloudMessage");
		if (IotCloudSDK.mqttClientHelper != null) {
			CloudLog.log("IotCloudSDK send direct");
			IotCloudSDK.mqttClientHelper.sendCloudMessage(message);
		} else {
			CloudLog.log("IotCloudSDK send service");
			/*launch service should make sure mqttClientHelper will not be null*/
			IotCloudSDK.startMQTTService();

			try {
				Intent mqttIntent = new Intent(IotCloudSDK.getContext(), MQTTService
						.class);
				mqttIntent.putExtra("message", (Parcelable) message);
				IotCloudSDK.getContext().startService(mqttIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static MQTTClientHelper getMQTTClientHelper() {
		return mqttClientHelper;
	}

	/**
	 * Registers the stored connection listener on the new helper. setConnectionStatusListener only
	 * stores the listener, so a listener set later reaches a helper only when the next one is
	 * installed.
	 */
	static void setMqttClientHelper(MQTTClientHelper mqttClientHelper) {
		IotCloudSDK.mqttClientHelper = mqttClientHelper;
		IotCloudSDK.mqttClientHelper.onConnectionStatus(connectionStatusListener);
	}


	/**
	 * Builds a User from the id and token and stores it in memory, and encrypted under the "user"
	 * pref that loadUser reads, then requests the product list. Any exception is printed, and the
	 * steps that already ran stay in effect.
	 */
	public static void setUserIdAndToken(int userId, String userToken) {
		try {
			User user = new User(userId, userToken);
			setUser(user);

			EncryptData userSec = CryptoHelper.getInstance(getContext()).encrypt("user", ObjectBase64Codec.serialize(user));
			CloudPrefs.saveObject(getContext(), "user", userSec);

			IotCloudSDK.getDeviceManager().getProductList(new ICallback<List<Product>>() {
				@Override
				public void onError(ErrorMessage err) {
				}

				@Override
				public void onSuccess(List<Product> entity) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setConnectionStatusListener(IConnectionStatusListener connectionStatusListener) {
		IotCloudSDK.connectionStatusListener = connectionStatusListener;
	}

	public static String getCompanyCloudName() {
		return "IOTCLOUD";
	}

	public static String getCompanyPackageName() {
		return "com.iot.cloud.sdk";
	}

	public static String getDispenseIp() {
		return "dispatch.iotvendor.example";
	}

	public static int getDispensePort() {
		return 8990;
	}

}
