/*
 * Shows a web page inside the activity. initViews reads the URL and title from the launching
 * intent's extras under EXTRA_URL and EXTRA_TITLE, shows the title, sets up the WebView and loads
 * the URL. Links followed on the page load into the same WebView. The back key first steps back
 * through that WebView's history and only then falls through to default handling, while the back
 * icon closes the activity. initViews and onKeyDown use the bound fields, so binding must happen
 * before either runs.
 */
package com.ixrivio.vacuum.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.presenter.DevicePresenter;
import com.ixrivio.vacuum.view.base.BaseMainAcitivity;
import com.ixrivio.vacuum.view.base.contract.MainView;

public class ProvicyPolicyActivity extends BaseMainAcitivity<MainView, DevicePresenter>
    implements MainView {

  /**
   * Callers put the page address under this key and the title under EXTRA_TITLE; a missing extra
   * leaves the field null.
   */
  public static String EXTRA_URL = "loading_url";
  public static String EXTRA_TITLE = "loading_title";

  @BindView(R.id.webView_prpo) WebView webView;
  private String url = "";
  private String title;
  @BindView(R.id.title_bar_title) TextView mTitleBarTitle;
  @BindView(R.id.title_bar_back) TextView titleBarBack;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * The back press is consumed (true) only when the WebView has history; for example, after one
   * followed link one press returns to the first page and the next press reaches the default
   * handling.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {

    // 重写此方法表明点击返回按钮时的操作
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      webView.goBack(); // goBack()表示返回WebView的上一页面
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override protected void initViews() {
    url = getIntent().getStringExtra(EXTRA_URL);
    title = getIntent().getStringExtra(EXTRA_TITLE);
    mTitleBarTitle.setText(title);
    //获取webview设置属性
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.getSettings().setSupportZoom(true); //支持缩放
    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
    //加载URL
    webView.loadUrl(url);
    //设置当有新的链接的时候在当前的webview里打开链接
    webView.setWebViewClient(new WebViewClient() {
      // Returning true after loading the URL here keeps the link inside this WebView instead of
      // handing it to the system.
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //使用当前的webview加载新的链接
        view.loadUrl(url);
        return true;
      }
    });
  }

  @Override protected void initData() {

  }

  public void initListeners() {

  }

  @Override protected int getLayoutId() {
    return R.layout.activity_private_policy;
  }

  @OnClick(R.id.title_bar_iv_back) public void onViewClicked(View view) {
    switch (view.getId()) {
      // Only the back icon id is handled; any other id falls through and does nothing.
      case R.id.title_bar_iv_back:
        closeActivity();
        break;
    }
  }
}
