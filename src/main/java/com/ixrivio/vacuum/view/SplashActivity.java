/*
 * Decides where the app goes after launch. It loads OpenCV if that is enabled, then asks the cloud
 * SDK in a Worker whether a login is needed and stores the answer in needLogin. On success,
 * message 4 is sent after 1.5 s; onMessage then calls openDeviceList, which starts LoginActivity
 * or DeviceListAcitity and closes the splash. On error it logs out of the SDK and opens the login
 * screen straight away. startTime lets onMessage keep the splash visible for at least 1.5 s on
 * message 1.
 */
package com.ixrivio.vacuum.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.iot.cloud.sdk.api.IotCloudSDK;
import com.iot.cloud.sdk.async.Worker;
import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.presenter.ViewPresenter;
import com.ixrivio.vacuum.qinglian.AppConfig;
import com.ixrivio.vacuum.util.LogUtils;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.PairingView;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.InstallCallbackInterface;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;

public class SplashActivity extends BaseActivity<PairingView, ViewPresenter> implements PairingView{


    @BindView(R.id.img_info)
    ImageView imgIntroduce;

    /**
     * Milliseconds when the login check was started; onMessage measures elapsed time from it.
     */
    private long startTime;


    /**
     * Starts true, so if the check never stores a result, routing goes to login. It is volatile
     * because execute writes it and openDeviceList reads it, possibly on different threads.
     */
    volatile boolean needLogin = true;

    private LoaderCallbackInterface loaderCallback;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initPresenter() {
        presenter = new ViewPresenter(this);
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Hides the status bar while the splash is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initViews() {
        // The login check runs whether or not OpenCV is loaded.
        if(AppConfig.openCvEnabled) initOpenCv();

        checkLoginStatus();
    }

    private void checkLoginStatus(){
        new Worker(new Worker.Work() {
            @Override
            public void execute() {
                Logger.d("execute = ");
                needLogin = IotCloudSDK.isNeedLogin();
                LogUtils.getInstance().log( "11111111111111111111111111111111 execute isNeedLogin = " + needLogin);
            }

            @Override
            public void onSuccess() {
                Logger.d("onSuccess = ");
                // The success path always waits a fixed 1500 ms before routing, however quickly
                // the SDK answered.
                handler.sendEmptyMessageDelayed(4, 1500);
                LogUtils.getInstance().log( "11111111111111111111111111111111 onSuccess isNeedLogin = " + needLogin);
            }

            @Override
            public void onError(Exception e) {

                Logger.d("onError = ");

                // Clears any SDK session before sending the user to log in.
                IotCloudSDK.logout();

                openLogin();

            }
        }).execute();

        startTime = System.currentTimeMillis();

    }

    private void openLogin(){

        startActivity(new Intent(activity, LoginActivity.class));

        closeActivity();
    }


    public void initOpenCv(){
        loaderCallback = new BaseLoaderCallback(this.getApplicationContext()) {
            @Override
            public void onManagerConnected(int status) {
                switch (status) {
                    case LoaderCallbackInterface.SUCCESS:
                    {
                        LogUtils.getInstance().log( "OpenCV loaded successfully");
                    } break;
                    default:
                    {
                        super.onManagerConnected(status);
                    } break;
                }
            }

            @Override
            public void onPackageInstall(final int operation, InstallCallbackInterface callback) {

            }
        };

        // initDebug tries the library packed with the app. If that fails, loading goes through the
        // OpenCV Manager asynchronously. Otherwise the callback is called directly with SUCCESS,
        // so both paths reach the same onManagerConnected handling.
        if (!OpenCVLoader.initDebug()) {
            LogUtils.getInstance().log( "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("4.0.1", this.getApplicationContext(), loaderCallback);
        } else {
            LogUtils.getInstance().log( "OpenCV library found inside package. Using it!");
            loaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }


    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);

        // Elapsed time since the login check began, used by the minimum-display rule in cases 1 to
        // 3.
        long period = System.currentTimeMillis() - startTime;

        switch (msg.what){
            case 1:
                // Example: a message at 400 ms schedules openDeviceList after 1500 - 400 = 1100 ms
                // and returns here.
                if(period < 1500){
                   handler.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           openDeviceList();
                       }
                   }, 1500 - period);

                   return;
                }

                // msg.obj must be non-null on this path, or toString throws.
                showErrorToast(msg.obj.toString());

                openDeviceList();

                break;
            case 2:
                if(period < 1500){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1500 - period);

                    return;
                }

                break;
            case 3:
                if(period < 1500){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 1500 - period);

                    return;
                }

                break;
            // Sent by the Worker's onSuccess, which has already waited 1.5 s, so no further delay
            // is applied.
            case 4:
                openDeviceList();
                break;
            default:break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        try{
            // When request code 2 is granted, the login check runs again. An empty grantResults
            // array throws, and the catch below absorbs it.
            if(requestCode == 2){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    checkLoginStatus();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void openDeviceList() {

        // Both branches close the splash, so back navigation never returns to it.
        if(needLogin){
            startActivity(new Intent(this, LoginActivity.class));
            closeActivity();
        }else{
            startActivity(new Intent(SplashActivity.this, DeviceListAcitity.class));
            closeActivity();
        }
    }


}
