/*
 * Lists the languages from a string array, marks the saved choice with a tick, and switches the
 * app language when a row is tapped. A tap stores the new language through LocaleHelper and
 * schedules message 10 for 200 ms later. handleMessage answers that message by reloading time
 * formats, recreating the activity, rebuilding the list so the tick moves, and posting an
 * IntValue(0) on EventBus. Closing by the back arrow or the back key calls
 * LocaleHelper.restoreLocale before finishing, then plays a slide-out-to-right exit animation.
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
import com.ixrivio.vacuum.adapter.LanguageSelectAdapter;
import com.ixrivio.vacuum.bean.SettingItem;
import com.ixrivio.vacuum.event2.IntValue;
import com.ixrivio.vacuum.locale.LocaleHelper;
import com.ixrivio.vacuum.presenter.SimplePresenter2;
import com.ixrivio.vacuum.util.DividerFactory;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.util.TimeUtils;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.MapView;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectActivity extends BaseActivity<MapView, SimplePresenter2> implements MapView {
    @BindView(R.id.rec_select_language_mode)
    RecyclerView mRecLanguagekMode;
    /**
     * Starts as an empty list so the field is never null before initViews fills it from
     * buildLanguageItems.
     */
    private List<SettingItem> settingItems = new ArrayList<>();

    private LanguageSelectAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_language_mode;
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
    protected void initData() {
    }

    /**
     * Builds one row per entry of R.array.language_lists; only the row whose index equals
     * Prefs.getLanguage() gets the arrow flag and the tick image. For example, with three titles
     * and a saved value of 1, only the second row is ticked, and a saved value outside 0..2 leaves
     * every row unticked.
     */
    private List<SettingItem> buildLanguageItems() {
        List<SettingItem> settingItemList = new ArrayList<>();
        int selectPos = Prefs.getLanguage();
        String[] titles = resources.getStringArray(R.array.language_lists);
        for (int i = 0; i < titles.length; i++) {
            SettingItem settingItem = new SettingItem();
            settingItem.setName(titles[i]);
            settingItem.setValue("");
            if (i == selectPos) {
                settingItem.setDisplayArrow(true);
                settingItem.setImgResId(R.mipmap.ic_tick_icon);
            } else {
                settingItem.setDisplayArrow(false);
            }
            settingItemList.add(settingItem);
        }
        return settingItemList;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.language);
        settingItems = buildLanguageItems();
        adapter = new LanguageSelectAdapter(settingItems, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectLanguage(position);
                MPSelectActivity.applyLanguageOrder();
                // The rebuild is deferred by 200 ms, and the what value 10 must match the check in
                // handleMessage.
                handler.sendEmptyMessageDelayed(10, 200);
            }
        });
        mRecLanguagekMode.setLayoutManager(new LinearLayoutManager(this));
        mRecLanguagekMode.addItemDecoration(DividerFactory.createDivider(this));
        mRecLanguagekMode.setAdapter(adapter);
    }

    @Override
    public void initPresenter() {
        presenter = new SimplePresenter2(this);
    }

    private void selectLanguage(int position) {
        LocaleHelper.setLanguage(this, position);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 10) {
            TimeUtils.reloadFormats();
            activity.recreate();
            //更新Title
            resources = getResources();
            setTitleRes(R.string.language);
            // The list is rebuilt after the language change so the titles and the tick follow the
            // newly saved choice.
            settingItems = buildLanguageItems();
            adapter.setSettings(settingItems);
            //通知其他页面刷新重要
            org.greenrobot.eventbus.EventBus.getDefault().post(new IntValue(0));
        }
    }

    @OnClick(R.id.title_bar_iv_back)
    public void onViewClicked() {
        closeActivity();
    }

    @Override
    public void closeActivity() {
        // The locale is restored before the base class closes the activity.
        LocaleHelper.restoreLocale(this);
        super.closeActivity();
        overridePendingTransition(0, R.anim.out_to_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }
}
