/*
 * Connects DeviceListAcitity's fields and its click method to views in a source layout, and undoes
 * this in unbind. Eight views are assigned to activity fields. Four views (the title add icon, the
 * add-device button, the back icon and the reload button) forward clicks through debounced
 * listeners to the single onViewClicked, which tells them apart by view id. Those four are held in
 * fields here so unbind can detach their listeners before calling the base unbind.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class DeviceListAcitity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  private DeviceListAcitity target;

  private View viewTitleBarIvBack;

  private View viewTitleBarIvAdd;

  private View viewBtnAddDevice;

  private View viewBtnReload;

  @UiThread
  public DeviceListAcitity_ViewBinding(DeviceListAcitity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTitleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'mTitleBarBack'", TextView.class);
    // The add icon is both a field and a click source, so it is looked up once with
    // findRequiredView, type-checked by castView, then given its listener.
    view = Utils.findRequiredView(source, R.id.title_bar_iv_add, "field 'mTitleBarIvAdd' and method 'onViewClicked'");
    target.mTitleBarIvAdd = Utils.castView(view, R.id.title_bar_iv_add, "field 'mTitleBarIvAdd'", ImageView.class);
    viewTitleBarIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views only need fields, with no click method; the list is the SwipeMenuRecyclerView
    // type from the swipe library.
    target.mRecDeviceList = Utils.findRequiredViewAsType(source, R.id.rec_device_list, "field 'mRecDeviceList'", SwipeMenuRecyclerView.class);
    target.mRefreshLayoutDeviceList = Utils.findRequiredViewAsType(source, R.id.refresh_layout_device_list, "field 'mRefreshLayoutDeviceList'", SwipeRefreshLayout.class);
    target.mRelNoGcrobot = Utils.findRequiredViewAsType(source, R.id.rel_no_gcrobot, "field 'mRelNoGcrobot'", RelativeLayout.class);
    target.mTvNoNetError = Utils.findRequiredViewAsType(source, R.id.no_net_error, "field 'mTvNoNetError'", TextView.class);
    target.mTvUnbindDevice = Utils.findRequiredViewAsType(source, R.id.tv_unbind_device, "field 'mTvUnbindDevice'", TextView.class);
    // mBtnAddDevice is typed as ImageView, so castView fails unless the btn_add_device view in the
    // layout is an ImageView.
    view = Utils.findRequiredView(source, R.id.btn_add_device, "field 'mBtnAddDevice' and method 'onViewClicked'");
    target.mBtnAddDevice = Utils.castView(view, R.id.btn_add_device, "field 'mBtnAddDevice'", ImageView.class);
    viewBtnAddDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
    viewTitleBarIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The reload button and back icon get click listeners only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.btn_reload, "method 'onViewClicked'");
    viewBtnReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceListAcitity target = this.target;
    // Guards against a second unbind, which would otherwise use listener views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and detaching the listeners drops the references between the activity
    // and its views in both directions.
    target.mTitleBarBack = null;
    target.mTitleBarIvAdd = null;
    target.mRecDeviceList = null;
    target.mRefreshLayoutDeviceList = null;
    target.mRelNoGcrobot = null;
    target.mTvNoNetError = null;
    target.mTvUnbindDevice = null;
    target.mBtnAddDevice = null;

    viewTitleBarIvAdd.setOnClickListener(null);
    viewTitleBarIvAdd = null;
    viewBtnAddDevice.setOnClickListener(null);
    viewBtnAddDevice = null;
    viewTitleBarIvBack.setOnClickListener(null);
    viewTitleBarIvBack = null;
    viewBtnReload.setOnClickListener(null);
    viewBtnReload = null;

    // The base binding clears what its own constructor set up, after this class has cleared its
    // views.
    super.unbind();
  }
}
