/*
 * Connects WifiConfigBindSuccessActivity's annotated fields to the views of its layout and routes
 * clicks on the back icon and the confirm button into onViewClicked. The constructor must run
 * after the layout is set, because each lookup requires its view to exist. unbind reverses every
 * assignment and may be called only once.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class WifiConfigBindSuccessActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null in unbind. Null marks the binding as released.
   */
  private WifiConfigBindSuccessActivity target;

  /**
   * Kept only so that unbind can detach this view's click listener.
   */
  private View titleBarIvBackView;

  private View btnConfigWifiSuccessView;

  @UiThread
  public WifiConfigBindSuccessActivity_ViewBinding(final WifiConfigBindSuccessActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.textGiveName = Utils.findRequiredViewAsType(source, R.id.text_give_name, "field 'textGiveName'", TextView.class);
    // The back icon is both stored in mIvBack and given a click listener, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.title_bar_iv_back, "field 'mIvBack'", ImageView.class);
    titleBarIvBackView = view;
    // The debouncing listener ignores a click that arrives while an earlier click is still being
    // handled, then forwards to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEditDeviceName = Utils.findRequiredViewAsType(source, R.id.edit_device_name, "field 'mEditDeviceName'", EditText.class);
    target.titleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'titleBarBack'", TextView.class);
    target.mIvAddDeviceSuccess = Utils.findRequiredViewAsType(source, R.id.iv_add_device_success, "field 'mIvAddDeviceSuccess'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_config_wifi_success, "field 'btnConfigWifiSuccess' and method 'onViewClicked'");
    target.btnConfigWifiSuccess = Utils.castView(view, R.id.btn_config_wifi_success, "field 'btnConfigWifiSuccess'", Button.class);
    btnConfigWifiSuccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.relWifiConfigSuccess = Utils.findRequiredViewAsType(source, R.id.rel_wifi_config_success, "field 'relWifiConfigSuccess'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WifiConfigBindSuccessActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textGiveName = null;
    target.mIvBack = null;
    target.mEditDeviceName = null;
    target.titleBarBack = null;
    target.mIvAddDeviceSuccess = null;
    target.btnConfigWifiSuccess = null;
    target.relWifiConfigSuccess = null;

    // Removing the listeners stops these views from keeping a reference to the activity.
    titleBarIvBackView.setOnClickListener(null);
    titleBarIvBackView = null;
    btnConfigWifiSuccessView.setOnClickListener(null);
    btnConfigWifiSuccessView = null;

    super.unbind();
  }
}
