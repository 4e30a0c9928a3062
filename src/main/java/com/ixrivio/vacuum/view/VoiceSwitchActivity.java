/*
 * Lets the user pick the voice language of the current robot from the voice_language_lists array.
 * The screen first shows the index saved in Prefs for the device's iotId, then asks the presenter
 * for the robot's value, showing loading with a 5 s timeout. Tapping a row changes only the local
 * selection. The finish button sends setLanguage, re-queries after 200 ms and closes once
 * showRobotLanguage receives the reply. Handler message 10 is the timeout and 12 is the re-query,
 * and onDestroy removes both.
 */
package com.ixrivio.vacuum.view;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.adapter.VoiceSelectAdapter;
import com.ixrivio.vacuum.bean.VoiceSelectBean;
import com.ixrivio.vacuum.presenter.LanguagePresenter;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.DividerFactory;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.HintView;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音切换
 */
public class VoiceSwitchActivity extends BaseActivity<HintView, LanguagePresenter> implements HintView{

    /**
     * The same timeout covers the first query and the wait after finish is pressed.
     */
    private static int timeoutMillis = 5000;

    @BindView(R.id.rec_voice_swtich_mode)
    RecyclerView mRecVoiceSelect;

    private DeviceBean device;

    //原始数据
    private List<VoiceSelectBean> voiceList;
    private VoiceSelectAdapter adapter;
    /**
     * Position in languages; setLanguage receives it as a decimal string, for example 2 becomes
     * "2".
     */
    private int selectedIndex = 0;
    private String[] languages;


    //是否完成操作就退出界面
    private boolean finishOnResult = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_voice_mode;
    }

    @Override
    public void initPresenter(){
        presenter = new LanguagePresenter(this);
        // initViews reads device.iotId, so DeviceHolder must hold a device by then.
        device = DeviceHolder.getDevice();
        presenter.setDevice(device);
        // Paired with presenter.release in onDestroy.
        presenter.registerPushListener();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));
        StatusBarTinter.create(activity)
                .setStatusBarColor2(resources.getColor(R.color.base_color))
                .setNoTopPadding(false)
                .apply();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //更新设备
        device = DeviceHolder.getDevice();

        presenter.setDevice(device);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initViews() {
        setTitleText(resources.getString(R.string.cur_voice));
        // The title bar's add control serves as the finish button on this screen.
        setAddVisibility(View.VISIBLE);
        setAddText(resources.getString(R.string.finish));
        languages = resources.getStringArray(R.array.voice_language_lists);


        //设置选中下标，以便于界面显示
        selectedIndex = Prefs.getSelectedVoice(device.iotId);
        voiceList = buildVoiceList(selectedIndex);
        adapter = new VoiceSelectAdapter(voiceList);
        mRecVoiceSelect.setLayoutManager(new LinearLayoutManager(this));
        mRecVoiceSelect.addItemDecoration(DividerFactory.createDivider(this));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                selectVoice(pos);
            }
        });
        mRecVoiceSelect.setAdapter(adapter);

        //显示获取远程的数据
        presenter.requestLanguage();

        // Message 10 reports a network failure unless showRobotLanguage cancels it within
        // timeoutMillis.
        handler.sendEmptyMessageDelayed(10, timeoutMillis);

        showLoading();

    }

    @Override
    public void showRobotLanguage(String language) {

        // An answer has arrived, so the pending timeout is cancelled.
        handler.removeMessages(10);

        int index = 0;

        try{
            // A value that is not a number leaves index at 0.
            index = Integer.valueOf(language);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Clamped to the list range. With 5 languages, "7" becomes 4, "-2" becomes 0 and "abc"
        // becomes 0.
        if(index < 0)
            index = 0;

        if(index > languages.length - 1)
            index = languages.length - 1;

        selectedIndex = index;

        voiceList = buildVoiceList(selectedIndex);
        adapter.setVoiceList(voiceList);

        // Saved per device, so the next time the screen opens it starts on this index.
        Prefs.saveSelectedVoice(device.iotId, selectedIndex);

        hideLoading();

        // True only after finish was pressed and no timeout has fired since.
        if(finishOnResult)
            closeActivity();

    }

    /**
     * 生成UI展示层对象
     * @param selectIndex 当前选中的下标
     */
    private List<VoiceSelectBean> buildVoiceList(int selectIndex){
        // One bean per language. An index outside 0 to length-1, for example a stale saved value,
        // leaves no row selected.
        List<VoiceSelectBean> result = new ArrayList<>();
        for (int i = 0; i < languages.length; i++) {
            VoiceSelectBean bean = new VoiceSelectBean();
            bean.setName(languages[i]);
            if(i == selectIndex)
                bean.setSelected(true);
            else
                bean.setSelected(false);
            result.add(bean);
        }
        return result;
    }

    /**
     * 选择语音下标索引
     */
    private void selectVoice(int pos){
        // Nothing is sent to the robot until the finish button is pressed.
        selectedIndex = pos;
        voiceList = buildVoiceList(pos);
        adapter.setVoiceList(voiceList);
    }

    @OnClick({R.id.title_bar_iv_back, R.id.title_bar_tv_add})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.title_bar_iv_back:
                closeActivity();
                break;
            case R.id.title_bar_tv_add:

                // The set command is sent, then message 12 re-queries after 200 ms. The answer
                // comes back through showRobotLanguage, which closes the screen. The timeout is
                // armed again.
                finishOnResult = true;
                presenter.setLanguage("" + selectedIndex);

                showLoading();
                handler.sendEmptyMessageDelayed(12, 200);
                handler.sendEmptyMessageDelayed(10, timeoutMillis);

                break;
            default:
                break;
        }
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch(msg.what){
            case 10:
                // Clearing the flag means a late reply still updates the list but does not close
                // the screen.
                finishOnResult = false;

                hideLoading();

                showToast(resources.getString(R.string.net_connect_failure));
                break;
            // The delayed re-query from the finish button, so the reply reflects the newly set
            // language.
            case 12:
                presenter.requestLanguage();
                break;
            default:break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending messages before release stops a delayed requestLanguage or timeout
        // from running on a released presenter.
        handler.removeMessages(12);
        handler.removeMessages(10);
        presenter.release();
        super.onDestroy();
    }
}
