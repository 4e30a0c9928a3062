/*
 * Application entry point that prepares process-wide state before any screen runs. Android calls
 * attachBaseContext before onCreate, and it wraps the base context through LanguageWrapper.
 * onCreate then fills the static handles (context, Gson, screen size, inflater), stores the
 * version code, and sets up analytics, logging and, in the main process only, the cloud SDK. The
 * static getters return null or zero until onCreate has run. Cloud connection status is forwarded
 * over EventBus, and a successful cloud initialization opens LoginActivity.
 */
package com.ixrivio.vacuum;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

import com.google.gson.Gson;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.ixrivio.vacuum.event.MqttConnectEvent;
import com.ixrivio.vacuum.language.LanguageWrapper;
import com.ixrivio.vacuum.qinglian.AppConfig;
import com.ixrivio.vacuum.qinglian.CountryCodes;
import com.ixrivio.vacuum.qinglian.cloud.CloudInitializer;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.LogUtils;
import com.ixrivio.vacuum.util.PackageUtils;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.view.LoginActivity;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;

public class App extends Application {

    private static Context appContext;
    private static Application application;
    private static int screenWidth;
    private static int screenHeight;
    private static LayoutInflater layoutInflater;
    private static Gson gson;

    @Override
    public void onCreate() {
        super.onCreate();
        LanguageWrapper.init(this);
        application = this;
        // Replaces the raw base context stored by attachBaseContext, and must come before
        // initDisplayMetrics, which builds the layout inflater from appContext.
        appContext = this;
        gson = new Gson();

        initSdk();
        initDisplayMetrics();
        initUmeng();
        initLogger();
        initIotCloud();

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Stores the unwrapped context first, so getAppContext already works before onCreate;
        // super receives the wrapped context, so the Application itself uses what
        // LanguageWrapper.wrap returns.
        appContext = base;
        LanguageWrapper.attach(base);
        super.attachBaseContext(LanguageWrapper.wrap(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width and height are not refreshed here, so they keep the values read at startup
        // even after a rotation.
        LanguageWrapper.onConfigurationChanged(getApplicationContext());
    }

    private void initDisplayMetrics() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        layoutInflater = LayoutInflater.from(appContext);
    }

    /**
     * Maps a phone country code, compared ignoring case, to a version constant: the China code
     * gives chinaVersion, the nine listed codes give europeVersion, and any other code gives
     * overseasVersion. A null code throws NullPointerException at the first comparison.
     */
    public static int resolveDeviceType(String countryCode) {
        if (countryCode.equalsIgnoreCase(CountryCodes.chinaPhoneCode)) {//国内版
            return AppConfig.chinaVersion;
        } else if (countryCode.equalsIgnoreCase(CountryCodes.germanyPhoneCode) 
                || countryCode.equalsIgnoreCase(CountryCodes.francePhoneCode)
                || countryCode.equalsIgnoreCase(CountryCodes.switzerlandPhoneCode)
                || countryCode.equalsIgnoreCase(CountryCodes.swedenPhoneCode)
                || countryCode.equalsIgnoreCase(CountryCodes.norwayPhoneCode)
                || countryCode.equalsIgnoreCase(CountryCodes.finlandPhoneCode)
                || countryCode.equalsIgnoreCase(CountryCodes.italyPhoneCode)
                || countryCode.equalsIgnoreCase(CountryCodes.spainPhoneCode)
                || countryCode.equalsIgnoreCase(CountryCodes.uaePhoneCode)) {//欧版
            return AppConfig.europeVersion;
        } else {//海外版
            return AppConfig.overseasVersion;
        }
    }

    private void initUmeng() {
        // Initializes analytics for a phone device, with the channel from AnalyticsConfig and an
        // empty push secret as the last argument.
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", AnalyticsConfig.getChannel(this),
                UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    private void initLogger() {
        final PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)  // (Optional) Whether to show thread info or not
                .tag("yxr_log")
                .build();

        // isLoggable always returns false, so this adapter drops every message and Logger calls
        // such as Logger.d print nothing.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return false;
            }
        });
    }

    private void initIotCloud() {
        String packageName = getApplicationInfo().packageName;
        String processName = CommonUtils.getProcessName(getApplicationContext());



        // Android runs onCreate in every process of the app, so only the process whose name equals
        // the package name, the main one, initializes the cloud SDK.
        if (packageName.equals(processName)) {
            // 仅在主进程初始化
            CloudInitializer cloudInitializer = new CloudInitializer();

            cloudInitializer.setConnectionListener(new com.iot.cloud.sdk.callback.IConnectionStatusListener() {
                @Override
                public void onConnectionStatus(int i) {
                    LogUtils.getInstance().log("mNetConnectionListen initIOTCLOUD i=" + i);
                    // The integer status is sent in string form, so subscribers get, for example,
                    // "1" for status 1.
                    EventBus.getDefault().post(new MqttConnectEvent(i + ""));                }
            });
            cloudInitializer.initialize(this, new ResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    Logger.d("initIOTCLOUD onSuccess need login");
                    try {
                        Intent intent = new Intent(App.this.getApplicationContext(), LoginActivity.class);
                        // NEW_TASK is required to start an activity from the Application context,
                        // and CLEAR_TASK removes activities already in that task so login starts
                        // fresh.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.this.startActivity(intent);
                    } catch (Exception e) {
                        // If the first start throws, this retries with only NEW_TASK, which leaves
                        // existing activities in place.
                        Intent intent = new Intent(App.this.getApplicationContext(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.this.startActivity(intent);
                    }

                }

                @Override
                public void onError(int code, String message) {
                }
            });
        }
    }

    private void initSdk() {
        Prefs.getVersionCode();
        // Saves the version code that PackageUtils reports for the installed app.
        Prefs.setVersionCode(PackageUtils.getVersionCode(this));
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Application getAppInstance() {
        return application;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    public static Gson getGson() {
        return gson;
    }
}
