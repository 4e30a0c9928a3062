/*
 * Shows a four-row settings list and a logout button. The rows are built from the setting_items
 * string array and the saved user name. Row taps go by position to the change-password, about and
 * language screens. Logout asks for confirmation in a dialog before calling UserAccount.logout().
 * The activity stays registered on the default EventBus from onCreate to onDestroy, so an IntValue
 * language event recreates the screen and rebuilds the rows with fresh resources.
 */
package com.ixrivio.vacuum.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.adapter.SettingsAdapter;
import com.ixrivio.vacuum.bean.SettingItem;
import com.ixrivio.vacuum.dialog.CustomDialog;
import com.ixrivio.vacuum.event2.IntValue;
import com.ixrivio.vacuum.presenter.CloudPresenter;
import com.ixrivio.vacuum.qinglian.AppConfig;
import com.ixrivio.vacuum.qinglian.cloud.UserAccount;
import com.ixrivio.vacuum.util.DividerFactory;
import com.ixrivio.vacuum.util.PermissionUtils;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.FeedbackView;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BaseActivity<FeedbackView, CloudPresenter> implements FeedbackView{

    @BindView(R.id.rec_settings)
    RecyclerView mRecSettings;
    @BindView(R.id.btn_logout)
    Button mBtnLogout;


    /**
     * Raw strings from setting_items, reloaded by every loadSettings call.
     */
    private String[] itemNames;
    /**
     * Modifiable copy of itemNames that is passed to buildItems.
     */
    private List<String> itemNameList = new ArrayList<>();
    private SettingsAdapter adapter;
    /**
     * Replaced with a new list on each loadSettings call, then handed to the adapter.
     */
    private List<SettingItem> items=new ArrayList<>();
    /**
     * Holds at most the latest dialog, so showLogoutDialog can dismiss an earlier one before
     * building a new one.
     */
    private CustomDialog logoutDialog;

    private boolean showLogout = false;

    @Override
    public void initPresenter() {
        presenter = new CloudPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_settings;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));
        StatusBarTinter.create(activity)
                .setStatusBarColor2(resources.getColor(R.color.base_color))
                .apply();
        // Needed for onChangeLanguageEvent to receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the rows on every resume so the user name and labels match the current prefs
        // and resources. setUpSettingsList needs adapter, which initViews creates.
        setUpSettingsList();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        loadSettings();
        // The adapter reports only a position, which the private onItemClick maps to a screen.
        adapter = new SettingsAdapter(items, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                SettingsActivity.this.onItemClick(pos);
            }
        });
        mRecSettings.setLayoutManager(new LinearLayoutManager(this));
        mRecSettings.addItemDecoration(DividerFactory.createDivider(this));
        mRecSettings.setAdapter(adapter);
        // Uses request code 2; this activity's onRequestPermissionsResult does nothing with the
        // answer.
        if(!PermissionUtils.hasStoragePermission(activity))
            PermissionUtils.requestStoragePermission(activity, 2);
    }

    /**
     * Delivered on the main thread because the handler recreates the activity and touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLanguageEvent(IntValue event){

        activity.recreate();

        // Refresh the cached resources field so the strings read by setUpSettingsList come from
        // getResources() now, not the earlier instance.
        resources = getResources();

        setUpSettingsList();
    }

    private void setUpSettingsList(){

        loadSettings();

        adapter.setSettings(items);
        // Reattached on each rebuild, with the same forwarding as the listener given in initViews.
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                SettingsActivity.this.onItemClick(pos);
            }
        });

        // Re-read here so the button label follows a language change along with the rows.
        mBtnLogout.setText(resources.getString(R.string.logout));
    }

    private void loadSettings(){

        // The title is reset on every rebuild so it also picks up the current language.
        setTitleText(resources.getString(R.string.setting));

        showLogout = (Prefs.getLanguage() == 1) && AppConfig.currentServer == AppConfig.defaultServer;

        // setting_items must hold at least four entries, since buildItems reads indexes 0 to 3.
        itemNames = getResources().getStringArray(R.array.setting_items);
        // Arrays.asList returns a fixed-size view over the array; the next line copies it into an
        // ArrayList that can be resized.
        itemNameList = Arrays.asList(itemNames);
        itemNameList = new ArrayList<String>(itemNameList);

        items = buildItems(itemNameList);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Click wiring for these two ids is set up by SettingsActivity_ViewBinding.
     */
    @OnClick({R.id.title_bar_iv_back, R.id.btn_logout})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.title_bar_iv_back:
                closeActivity();
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Row order is fixed: 0 account (no arrow, shows the saved user name), 1 change password, 2
     * about, 3 language. onItemClick depends on these positions.
     */
    private List<SettingItem> buildItems(List<String> itemNameList){

        List<SettingItem> result = new ArrayList<>();

        //账号
        SettingItem accountInfo = new SettingItem();
        accountInfo.setName(itemNameList.get(0));
        accountInfo.setDisplayArrow(false);
        accountInfo.setValue(Prefs.getUserName());
        result.add(accountInfo);

        //修改密码
        SettingItem basicSettings = new SettingItem();
        basicSettings.setName(itemNameList.get(1));
        basicSettings.setDisplayArrow(true);
        result.add(basicSettings);

        //关于
        SettingItem aboutInfo = new SettingItem();
        aboutInfo.setName(itemNameList.get(2));
        aboutInfo.setDisplayArrow(true);
        result.add(aboutInfo);

        // App language; its screen posts the IntValue that onChangeLanguageEvent handles.
        SettingItem languageInfo = new SettingItem();
        languageInfo.setName(itemNameList.get(3));
        languageInfo.setDisplayArrow(true);
        result.add(languageInfo);

        return result;
    }

    /**
     * Position 0, the account row, falls to default and opens nothing.
     */
    private void onItemClick(int position){
        switch (position){
            case 1:
                openChangePassword();
                break;
            case 2:
                openAbout();
                break;
            case 3:
                startActivity(new Intent(this, LanguageSelectActivity.class));
                break;
            default:break;
        }
    }

    private void openChangePassword(){
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    private void showLogoutDialog(){

        // Dismissing the previous dialog keeps repeated taps from stacking several confirmation
        // dialogs.
        if(logoutDialog != null)
            logoutDialog.dismiss();

        logoutDialog = new CustomDialog(this);
        logoutDialog.setMessage(R.string.exit_login_title);
        logoutDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logoutDialog.dismiss();
            }
        });
        logoutDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logoutDialog.dismiss();
                new UserAccount().logout();
            }
        });

        logoutDialog.show();
    }

    private void openAbout(){
        startActivity(new Intent(this, AboutActivity.class));
    }

    @Override
    public void closeActivity() {
        super.closeActivity();
        // Enter animation 0 means none; the leaving screen uses the out_to_bottom animation
        // resource.
        overridePendingTransition(0, R.anim.out_to_bottom);
    }

    @Override
    public void onBackPressed() {
        // closeActivity runs after the default back handling, so the out_to_bottom exit transition
        // is applied here as well.
        super.onBackPressed();
        closeActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The isRegistered check means unregister is only called while the subscription is active.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
