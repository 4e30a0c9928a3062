/*
 * Shows the start screen where the user picks a country or server region before logging in or
 * registering. The code stored in Prefs is looked up in MPSelectActivity's code table to choose a
 * flag and a country name. When the picker popup is confirmed, the code is read from Prefs again,
 * and the cloud region is switched only if the code maps to a different device type. The flag, the
 * name and a robot spin animation are then updated. A one-shot layout listener places the robot
 * image over its background once sizes are known, then opens the picker automatically.
 */
package com.ixrivio.vacuum.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.popup.ServerSelectPopup;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.qinglian.AppConfig;
import com.ixrivio.vacuum.qinglian.CountryCodes;
import com.ixrivio.vacuum.qinglian.cloud.CloudInitializer;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.NoticeView;

/**
 *
 * Show the countries list activity
 *
 */

public class SelectCountryActivity extends BaseActivity<NoticeView, com.ixrivio.vacuum.presenter.base.BasePresenter<NoticeView>> implements NoticeView {

    @BindView(R.id.iv_login_robot_bg)
    ImageView mIvLoginRobotBg;
    @BindView(R.id.iv_login_robot)
    ImageView mIvLoginRobot;
    @BindView(R.id.iv_country_flag)
    ImageView mIvCountryFlag;
    @BindView(R.id.btn_country_selector_login)
    TextView mBtnLogin;
    @BindView(R.id.btn_country_selector_register)
    TextView mBtnRegister;
    @BindView(R.id.tv_select_country_name)
    TextView mTvCountryName;
    /**
     * The one picker popup currently open; it is dismissed before a new one is created.
     */
    private ServerSelectPopup countryPopup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_country;
    }

    @Override
    public void initPresenter() {
        // Does nothing
    }

    @Override
    protected void initData() {
        // Hides the status bar so the screen is full-screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initViews() {
        registerLayoutListener();
        String selectCode = Prefs.getServerUrl();
        // Keeps the shared static default code in step with what the screen shows.
        CountryCodes.defaultCode = selectCode;
        mIvCountryFlag.setImageResource(flagResourceFor(selectCode));
        mTvCountryName.setText(countryNameFor(selectCode));
    }

    /**
     * Case-insensitive linear search of the code table. If nothing matches, it falls back to index
     * 1 rather than 0.
     */
    private int flagResourceFor(String code) {
        String[] codes = MPSelectActivity.currentCodes;
        int index = 1;
        for (int i = 0; i < codes.length; i++) {
            if (code.equalsIgnoreCase(codes[i])) {
                index = i;
                break;
            }
        }
        return MPSelectActivity.currentFlagResIds[index];
    }

    /**
     * Finds the code's position and returns the reordered name at that position. The loop runs
     * over the country array's length but reads the code table at the same index. With no match,
     * index 1 is used, as in flagResourceFor.
     */
    private String countryNameFor(String code) {
        String[] codes = MPSelectActivity.currentCodes;
        String[] countries = getResources().getStringArray(R.array.country_lists);
        String[] countryNames = MPSelectActivity.reorderCodes(countries);
        int index = 1;
        for (int i = 0; i < countries.length; i++) {
            if (code.equalsIgnoreCase(codes[i])) {
                index = i;
                break;
            }
        }
        return countryNames[index];
    }

    @OnClick({R.id.btn_country_selector_login, R.id.btn_country_selector_register, R.id.rel_country_flag})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_country_selector_login:
                openLogin();
                break;
            case R.id.btn_country_selector_register:
                openRegister();
                break;
            case R.id.rel_country_flag:
                showCountryPicker();
                break;
        }

    }

    private void showCountryPicker() {
        // Closes any earlier popup so only one picker is on screen.
        dismissCountryPicker();
        countryPopup = new ServerSelectPopup(activity);
        countryPopup.setTouchable(true);
        // Together with focusable, lets a touch outside the popup dismiss it.
        countryPopup.setOutsideTouchable(true);
        countryPopup.setFocusable(true);
        //Listen for confirmation
        countryPopup.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newCountryCode = Prefs.getServerUrl();
                int deviceType = AppConfig.deviceType;
                int newDeviceType = App.resolveDeviceType(newCountryCode);
                // Switches the region only when the device type changes, so confirming the same
                // region again does not reinitialise the cloud.
                if (deviceType != newDeviceType) {
                    AppConfig.deviceType = newDeviceType;
                    CloudInitializer.switchRegion(activity, AppConfig.deviceType);
                }
                CountryCodes.defaultCode = newCountryCode;
                mIvCountryFlag.setImageResource(flagResourceFor(newCountryCode));
                mTvCountryName.setText(countryNameFor(newCountryCode));
                spinRobot();
            }
        });
        countryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sets the window back to fully opaque whenever the popup closes.
                WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        countryPopup.show(this, findViewById(R.id.con_robot));
    }

    private void dismissCountryPicker() {
        if (countryPopup != null) {
            countryPopup.dismiss();
        }
    }

    /**
     * Turns the robot image through one full turn over 2 seconds.
     */
    private void spinRobot() {
        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(ObjectAnimator.ofFloat(mIvLoginRobot, "rotation", 0, 360));
        animator.setDuration(2000).setStartDelay(0);
        animator.start();
    }

    private void openLogin() {
        startActivity(new Intent(activity, LoginActivity.class));
    }

    private void openRegister() {
        startActivity(new Intent(activity, RegisterActivity.class));
    }

    private void registerLayoutListener() {
        // Attached through the login button's observer, which belongs to the same window view tree
        // as the robot images.
        mBtnLogin.getViewTreeObserver().addOnGlobalLayoutListener(robotLayoutListener);
    }

    ViewTreeObserver.OnGlobalLayoutListener robotLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mIvLoginRobot.getLayoutParams();
            // Centres the robot vertically at a fixed fraction of the background height. With a
            // 1000 px background and a 200 px robot: (int)(1000 × 0.3844156) = 384, minus 100
            // gives a top margin of 284.
            params.topMargin = (int) (mIvLoginRobotBg.getHeight() * 0.3844156F) - (mIvLoginRobot.getHeight() / 2);
            mIvLoginRobot.setLayoutParams(params);
            showCountryPicker();
            // Removing the listener makes this run once. Otherwise, the relayout from
            // setLayoutParams would call it again and reopen the picker on every pass.
            mBtnLogin.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    };

}
