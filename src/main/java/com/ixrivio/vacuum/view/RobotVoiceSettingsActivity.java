/*
 * Shows and changes the robot's voice prompt switch and spoken language for the device from
 * DeviceHolder. On setup it shows the values cached in Prefs, asks the presenter for the device's
 * current mode and language, and arms a CMD_ERROR timeout. The presenter's answers come back
 * through showVoiceSwitch and showVoiceLanguage, which cancel the timeout, update the views and
 * write the values back to Prefs. Toggling the switch sends the new mode and then queries it again
 * after a short delay, so the device's reply sets the final state. Pending handler messages are
 * cleared in onDestroy before the presenter is released.
 */
package com.ixrivio.vacuum.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.presenter.VoicePresenter2;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.InputView;

/**
 *
 * Voice settings activity
 *
 */

public class RobotVoiceSettingsActivity extends BaseActivity<InputView, VoicePresenter2> implements InputView {

    @BindView(R.id.sw_open_voice)
    Switch mSwOpenVoice;
    @BindView(R.id.con_cur_lauguage)
    ConstraintLayout mConVoiceSwitch;
    @BindView(R.id.tv_voice_swtich_title)
    TextView mTvVoiceSwitchTitle;
    @BindView(R.id.tv_cur_voice)
    TextView mTvCurVoiceType;

    /**
     * Message codes handled in handleMessage; CMD_ERROR is the timeout that ends loading with a
     * failure toast.
     */
    private static final int CMD_QUERY_VOICE_MODE = 11;
    private static final int CMD_QUERY_VOICE_LANGUAGE = 12;
    private static final int CMD_ERROR = 10;
    /**
     * Time in milliseconds that a request may take before CMD_ERROR fires.
     */
    private static int timeoutMillis = 5000;
    private String[] languageOptions;
    private DeviceBean device;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));
        StatusBarTinter
                .create(activity)
                .setStatusBarColor2(resources.getColor(R.color.base_color))
                .setNoTopPadding(false)
                .apply();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_robot_voice_settings;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        setTitleText(resources.getString(R.string.voice_settings));
        languageOptions = resources.getStringArray(R.array.voice_language_lists);
        // A stored value of "1" means the switch is shown unchecked; any other value, including
        // "0", shows it checked.
        boolean isOpen = !Prefs.getVoiceStatus(device.iotId).equals("1");
        mSwOpenVoice.setChecked(isOpen);
        // Consumes ACTION_MOVE so dragging the thumb cannot flip the switch; taps still reach
        // onViewClicked.
        mSwOpenVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
        updateSwitchState(isOpen);
        presenter.requestVoiceSettings();
        presenter.requestVoiceLanguage();
        // One timeout covers both requests, so whichever answer arrives first cancels it and hides
        // loading.
        handler.sendEmptyMessageDelayed(CMD_ERROR, timeoutMillis);
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, so the language label is refreshed from
        // Prefs after another screen closes.
        device = DeviceHolder.getDevice();
        presenter.setDevice(device);
        showVoiceType("" + Prefs.getSelectedVoice(device.iotId));
    }

    @Override
    public void initPresenter() {
        presenter = new VoicePresenter2(this);
        device = DeviceHolder.getDevice();
        presenter.setDevice(device);
        presenter.registerPushListener();
    }

    @Override
    public void showVoiceSwitch(String value) {
        handler.removeMessages(CMD_ERROR);
        // Same mapping as in initViews: "1" gives an unchecked switch.
        boolean isOn = !value.equals("1");
        mSwOpenVoice.setChecked(isOn);
        updateSwitchState(isOn);
        Prefs.saveVoiceStatus(device.iotId, value);
        hideLoading();
    }

    @Override
    public void showVoiceLanguage(String value) {
        handler.removeMessages(CMD_ERROR);
        showVoiceType(value);
        hideLoading();
    }


    /**
     * Parses the language index, keeps it within the option array, shows that entry and caches the
     * kept index in Prefs. With three options, "7" becomes 2, "-4" becomes 0, and "abc" fails to
     * parse and stays 0.
     */
    private void showVoiceType(String voiceTypeStr) {
        int voiceType = 0;
        try {
            voiceType = Integer.valueOf(voiceTypeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (voiceType < 0) {
            voiceType = 0;
        }
        if (voiceType > languageOptions.length - 1) {
            voiceType = languageOptions.length - 1;
        }
        try {
            mTvCurVoiceType.setText(languageOptions[voiceType]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The clamped index is stored rather than the raw string, so the next onResume reads a
        // valid position.
        Prefs.saveSelectedVoice(device.iotId, voiceType);
    }

    @OnClick({R.id.sw_open_voice, R.id.con_cur_lauguage, R.id.title_bar_iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_iv_back:
                closeActivity();
                break;
            case R.id.sw_open_voice:
                // A Switch toggles itself before its click listener runs, so isChecked already
                // gives the requested state. The next line puts back the old state until the
                // device confirms.
                boolean isOpen = mSwOpenVoice.isChecked();
                mSwOpenVoice.setChecked(!isOpen);
                // Sends "0" to turn the switch on and "1" to turn it off, matching the reading in
                // showVoiceSwitch.
                presenter.setVoiceMode(!isOpen ? "1" : "0");
                showLoading();
                // Reads the mode back after 200 ms. showVoiceSwitch then sets the switch from the
                // device's answer.
                handler.sendEmptyMessageDelayed(CMD_QUERY_VOICE_MODE, 200);
                handler.sendEmptyMessageDelayed(CMD_ERROR, timeoutMillis);
                break;
            case R.id.con_cur_lauguage:
                startActivity(new Intent(this, VoiceSwitchActivity.class));
                break;
        }
    }

    /**
     * With the switch checked, the language row cannot be clicked and its value is greyed. With it
     * unchecked, the row is clickable and the title is enabled.
     */
    private void updateSwitchState(boolean isOpen) {
        mTvVoiceSwitchTitle.setEnabled(!isOpen);
        if (!isOpen) {
            mConVoiceSwitch.setClickable(true);
            mTvCurVoiceType.setTextColor(resources.getColor(R.color.setting_right_color));
        } else {
            mConVoiceSwitch.setClickable(false);
            mTvCurVoiceType.setTextColor(resources.getColor(R.color.detail_offline_text_color));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case CMD_QUERY_VOICE_MODE:
                // Delayed read-back after a toggle; the reply goes to showVoiceSwitch.
                presenter.requestVoiceSettings();
                break;
            case CMD_QUERY_VOICE_LANGUAGE:
                presenter.requestVoiceLanguage();
                break;
            case CMD_ERROR:
                hideLoading();
                showToast(resources.getString(R.string.net_connect_failure));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages first so a delayed query or timeout cannot reach the presenter
        // after release.
        handler.removeMessages(CMD_QUERY_VOICE_MODE);
        handler.removeMessages(CMD_QUERY_VOICE_LANGUAGE);
        handler.removeMessages(CMD_ERROR);
        presenter.release();
        super.onDestroy();
    }
}
