/*
 * Connects WifiConfigScanQrCodeActivity's three annotated view fields to its layout and sends
 * clicks on four views to onViewClicked: the back icon, the next button, the step text and the
 * info icon. Each click view is kept in its own field so that unbind can detach its listener
 * later. Lookups require every view to be present in the layout. unbind clears the fields and
 * listeners and may be called only once.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class WifiConfigScanQrCodeActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null in unbind, so a second call can be detected.
   */
  private WifiConfigScanQrCodeActivity target;

  private View titleBarIvBackView;

  private View btnConfigWifiNextView;

  private View tvWifiConfigStepScanQrcodeView;

  private View ivWifiConfigStepScanQrcodeInfoView;

  @UiThread
  public WifiConfigScanQrCodeActivity_ViewBinding(final WifiConfigScanQrCodeActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.titleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'titleBarBack'", TextView.class);
    target.mImgSsidQrcode = Utils.findRequiredViewAsType(source, R.id.img_ssid_qrcode, "field 'mImgSsidQrcode'", ImageView.class);
    target.mImgRobotToPhoneSketch = Utils.findRequiredViewAsType(source, R.id.img_robot_to_phone_sketch, "field 'mImgRobotToPhoneSketch'", ImageView.class);
    // The back icon has no field on this activity, so only its click is wired up.
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
    titleBarIvBackView = view;
    // The debouncing listener ignores a click made while an earlier click is still being handled,
    // then calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_config_wifi_next, "method 'onViewClicked'");
    btnConfigWifiNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The step text and the info icon both reach the branch in onViewClicked that reopens the tip
    // popup.
    view = Utils.findRequiredView(source, R.id.tv_wifi_config_step_scan_qrcode, "method 'onViewClicked'");
    tvWifiConfigStepScanQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wifi_config_step_scan_qrcode_info, "method 'onViewClicked'");
    ivWifiConfigStepScanQrcodeInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    WifiConfigScanQrCodeActivity target = this.target;
    // Calling unbind again throws rather than clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarBack = null;
    target.mImgSsidQrcode = null;
    target.mImgRobotToPhoneSketch = null;

    // Each click view loses its listener before its reference is dropped, so no view still points
    // at the activity.
    titleBarIvBackView.setOnClickListener(null);
    titleBarIvBackView = null;
    btnConfigWifiNextView.setOnClickListener(null);
    btnConfigWifiNextView = null;
    tvWifiConfigStepScanQrcodeView.setOnClickListener(null);
    tvWifiConfigStepScanQrcodeView = null;
    ivWifiConfigStepScanQrcodeInfoView.setOnClickListener(null);
    ivWifiConfigStepScanQrcodeInfoView = null;

    super.unbind();
  }
}
