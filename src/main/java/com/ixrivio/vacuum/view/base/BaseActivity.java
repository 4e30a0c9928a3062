/*
 * Base class for the app's screens, tying a layout, its optional title-bar views and a presenter
 * into one Activity lifecycle. onCreate runs a fixed order: theme, layout and view binding, cached
 * resources, presenter creation, presenterCreate, then the initData and initViews hooks. Each
 * later lifecycle callback runs the platform step first and then forwards to the presenter.
 * Loading dialogs, popups, toasts and handler-posted messages give subclasses and presenters
 * shared UI feedback. Each title-bar helper checks its view for null first.
 */
package com.ixrivio.vacuum.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.dialog.LoadingDialog;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.util.ToastUtils;
import com.ixrivio.vacuum.util.UrlConstants;
import com.ixrivio.vacuum.util.WeakHandler;
import com.ixrivio.vacuum.view.ProvicyPolicyActivity;
import com.ixrivio.vacuum.language.LanguageWrapper;
import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.umeng.analytics.MobclickAgent;

/**
 * E is the view contract and T a presenter typed to it; presenter stays null unless a subclass
 * assigns it in createPresenter.
 */
public abstract class BaseActivity<E extends BaseView, T extends BasePresenter<E>> extends Activity implements BaseView {

   /**
    * Same object as this, assigned in onCreate, so it is null until then.
    */
   protected Activity activity;
    protected T presenter;

    // Butterknife Unbinder
    private Unbinder unbinder;

    /**
     * Every bound view is optional: it stays null when the layout lacks that id or when
     * getLayoutId returns 0.
     */
    @Nullable
    @BindView(R.id.title_bar)
    RelativeLayout mRlTitleBar;
    @Nullable
    @BindView(R.id.title_bar_title)
    protected TextView mTvTitle;
    @Nullable
    @BindView(R.id.title_bar_iv_back)
    protected ImageView mIvBack;
    @Nullable
    @BindView(R.id.title_bar_iv_add)
    protected ImageView mIvAdd;
    @Nullable
    @BindView(R.id.title_bar_tv_add)
    protected TextView mTvAdd;

    @Nullable
    @BindView(R.id.btn_reload)
    protected Button mBtnReload;

    /**
     * Toggled by showNoNet and hideNoNet.
     */
    @Nullable
    @BindView(R.id.rel_no_net_show)
    protected RelativeLayout mRelNoNet;


    /**
     * Built at construction; recreateHandler only rebuilds it when it has been set to null.
     */
    protected WeakHandler handler = new WeakHandler(this);
    /**
     * Assigned in onCreate, so showLoading and the other string lookups need onCreate to have run.
     */
    protected Resources resources;

    /**
     * One instance is shared by showLoading and showLoadingNotCancelable, and whichever call
     * builds it fixes its style until hideLoading clears it. For example, showLoadingNotCancelable
     * followed by showLoading reuses the dialog that hides its message.
     */
    LoadingDialog loadingDialog;
    /**
     * Separate from loadingDialog, so the two can be shown and hidden independently.
     */
    LoadingDialog pendingDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the inflated layout uses this theme.
        setTheme(R.style.base_theme);
        int resId = getLayoutId();
        // A layout id of 0 skips both inflation and binding, and unbinder then stays null.
        if (resId != 0) {
            setContentView(resId);
            // 绑定初始化ButterKnife
            unbinder = ButterKnife.bind(BaseActivity.this);
        }
        activity = this;
        resources = activity.getResources();
        initWindow();
        // The presenter is created and told onCreate before initData and initViews, so those hooks
        // can use it.
        initPresenter();
        presenterCreate();
        initData();
        initViews();
    }

    private void initWindow(){

    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // All resource lookups in this activity, including strings for dialogs and titles, go
        // through the context returned by LanguageWrapper.wrap.
        super.attachBaseContext(LanguageWrapper.wrap(newBase));
    }

    @Override
    public void showErrorToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    public void showMessage(String text) {
        ToastUtils.show(text);
    }

    @Override
    public void showLoading() {
        // Built lazily as a non-cancelable dialog; the isShowing check keeps repeated calls from
        // showing it twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this)
                    .setMessage(resources.getString(R.string.loadding))
                    .setCancelable(false)
                    .create();
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showLoadingNotCancelable() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this)
                    .setMessage(resources.getString(R.string.loadding))
                    .setShowMessage(false)
                    .setCancelable(false)
                    .create();
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showPendingLoading() {
        if (pendingDialog == null) {
            pendingDialog = new LoadingDialog.Builder(this)
                    .setMessage(resources.getString(R.string.loadding))
                    .setShowMessage(false)
                    .setCancelable(false)
                    .create();
        }
        if (pendingDialog != null && !pendingDialog.isShowing()) {
            pendingDialog.show();
        }
    }

    /**
     * Dismissing also drops the instance, so the next showPendingLoading builds a new one; if it
     * is not showing, the instance is kept.
     */
    public void hidePendingLoading() {
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
    }

    @Override
    public void hideLoading() {
        // Cleared after dismiss so the next show call rebuilds it with that call's style.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Reflects only loadingDialog, not pendingDialog or either popup.
     */
    public boolean isLoading() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    private PopupWindow offlinePopup;

    /**
     * Any previous offline popup is dismissed first. The popup fills the screen below the status
     * bar and a 45dp title bar. For example, with a 1920px screen, dpToPx(45f) returning 135 and a
     * 72px status bar, it is 1713px tall and placed at y = 207. mTvTitle must be bound because it
     * supplies the window the popup attaches to.
     */
    public void showOfflinePopup() {
        dismissOfflinePopup();
        View root = LayoutInflater.from(activity).inflate(R.layout.device_offline_popup, null, false);
        offlinePopup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, App.getScreenHeight() - CommonUtils.dpToPx(45f) - StatusBarTinter.getStatusBarHeight(activity));
        offlinePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        offlinePopup.setOutsideTouchable(false);
        offlinePopup.setTouchable(true);
        offlinePopup.showAtLocation(mTvTitle, Gravity.NO_GRAVITY, 0, CommonUtils.dpToPx(45f) + StatusBarTinter.getStatusBarHeight(activity));
    }

    public void dismissOfflinePopup() {
        // The field is not cleared, so later calls dismiss the same window again.
        if (offlinePopup != null) {
            offlinePopup.dismiss();
        }
    }

    private PopupWindow loadingPopup;

    /**
     * Shows a 150dp white square centred in the window, anchored through mIvBack, which must be
     * bound. An empty or null message hides the text line instead of showing blank text.
     */
    public void showLoadingPopup(String message) {
        dismissLoadingPopup();
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null, false);
        loadingPopup = new PopupWindow(root, CommonUtils.dpToPx(150f), CommonUtils.dpToPx(150f));
        TextView mTvProgress = (TextView) root.findViewById(R.id.tipTextView);
        loadingPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        loadingPopup.setOutsideTouchable(false);
        loadingPopup.setTouchable(true);
        if (!TextUtils.isEmpty(message)) {
            mTvProgress.setText(message);
        } else {
            mTvProgress.setVisibility(View.GONE);
        }
        loadingPopup.showAtLocation(mIvBack, Gravity.CENTER, 0, 0);
    }

    public void dismissLoadingPopup() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }

    /**
     * Both this and openPrivacyPolicy open the same screen and differ only in the URL and title
     * extras.
     */
    protected void openUserAgreement() {
        Intent intent = new Intent(activity, ProvicyPolicyActivity.class);
        intent.putExtra(ProvicyPolicyActivity.EXTRA_URL, UrlConstants.getTermsUrl());
        intent.putExtra(ProvicyPolicyActivity.EXTRA_TITLE, resources.getString(R.string.user_agreement_title));
        startActivity(intent);
    }

    protected void openPrivacyPolicy() {
        Intent intent = new Intent(activity, ProvicyPolicyActivity.class);
        intent.putExtra(ProvicyPolicyActivity.EXTRA_URL, UrlConstants.getPrivacyPolicyUrl());
        intent.putExtra(ProvicyPolicyActivity.EXTRA_TITLE, resources.getString(R.string.provicy_clause_title));
        startActivity(intent);
    }

    /**
     * Delivery point for handler messages; it passes them to handleMessage, which subclasses
     * override and which does nothing by default.
     */
    @Override
    public void onMessage(Message msg) {
        handleMessage(msg);
    }

    public void handleMessage(Message msg) {
    }

    /**
     * The message targets handler. Any exception, including one from a null handler, is printed
     * and swallowed, so a failed send only logs.
     */
    @Override
    public void sendMessage(int what, Object obj) {
        try {
            Message msg = handler.obtainMessage(what, obj);
            msg.sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as sendMessage but queued after delayMillis.
     */
    @Override
    public void sendMessageDelayed(int what, Object obj, long delayMillis) {
        try {
            Message msg = handler.obtainMessage(what, obj);
            handler.sendMessageDelayed(msg, delayMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * A null or empty title blanks the text and hides the view. A later non-empty title sets the
     * text but does not make the view visible again.
     */
    public void setTitleText(String titleText) {
        if (mTvTitle != null && !TextUtils.isEmpty(titleText)) {
            mTvTitle.setText(titleText);
        } else if (mTvTitle != null) {
            mTvTitle.setText(" ");
            mTvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * A resource id of 0 is treated like an empty title in setTitleText.
     */
    public void setTitleRes(int titleText) {
        if (mTvTitle != null && titleText != 0) {
            mTvTitle.setText(resources.getString(titleText));
        } else if (mTvTitle != null) {
            mTvTitle.setText(" ");
            mTvTitle.setVisibility(View.GONE);
        }
    }


    /**
     * This and the setters below do nothing when their view is not bound.
     */
    public void setAddText(String text) {
        if (mTvAdd != null) {
            mTvAdd.setText(text);
        }
    }

    public void setAddVisibility(int visibility) {
        if (mTvAdd != null) {
            mTvAdd.setVisibility(visibility);
        }
    }

    public void setAddIconVisibility(int visibility) {
        if (mIvAdd != null) {
            mIvAdd.setVisibility(visibility);
        }
    }

    public void setAddIconResource(int resId) {
        if (mIvAdd != null) {
            mIvAdd.setImageResource(resId);
        }
    }

    public void setBackIconResource(int resId) {
        if (mIvBack != null) {
            mIvBack.setImageResource(resId);
        }
    }

    public void showNoNet() {
        if (mRelNoNet != null) {
            mRelNoNet.setVisibility(View.VISIBLE);
        }
    }

    public void hideNoNet() {
        if (mRelNoNet != null) {
            mRelNoNet.setVisibility(View.GONE);
        }
    }


    /**
     * Each presenter forwarder skips the call while presenter is null.
     */
    public void presenterCreate() {
        if (presenter != null) {
            presenter.onCreate();
        }
    }

    public void presenterStart() {
        if (presenter != null) {
            presenter.onStart();
        }
    }

    public void presenterResume() {
        if (presenter != null) {
            presenter.onResume();
        }
    }

    public void presenterPause() {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    public void presenterStop() {
        if (presenter != null) {
            presenter.onStop();
        }
    }

    public void presenterDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    public void recreateHandler() {
        if (handler == null) {
            handler = new WeakHandler(this);
        }
    }

    /**
     * Return 0 for a screen with no layout; onCreate then skips setContentView and binding.
     */
    protected abstract int getLayoutId();

    /**
     * Runs after the presenter is created and before initViews.
     */
    protected abstract void initData();

    protected void initViews() {
        initView();
    }

    protected void initView() {
    }

    /**
     * Called from onCreate before presenterCreate; subclasses assign presenter by overriding
     * createPresenter.
     */
    @Override
    public void initPresenter() {
        createPresenter();
    }

    public void createPresenter() {
    }

    @Override
    public void openDeviceList() {

    }

    /**
     * Each lifecycle override calls super first and then the matching presenter method.
     */
    @Override
    protected void onStart() {
        super.onStart();
        presenterStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
        presenterResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        presenterPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenterStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenterDestroy();
    }

    public void closeActivity() {
        finish();
    }
}
