/*
 * Connects DetailSettingActivity's annotated fields and its click method to views in the given
 * source layout, and undoes this in unbind. Each view with a click method gets a
 * DebouncingOnClickListener that forwards to onViewClicked, and that view is kept in a field here
 * so unbind can remove its listener.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class DetailSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DetailSettingActivity target;

  private View viewTitleBarIvBack;

  private View viewBtnDeleteDevice;

  @UiThread
  public DetailSettingActivity_ViewBinding(DetailSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from source or the view is of another
    // type, so the layout must contain these views.
    target.mTitleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'mTitleBarBack'", TextView.class);
    target.mRecDetailSetting = Utils.findRequiredViewAsType(source, R.id.rec_detail_setting, "field 'mRecDetailSetting'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_device, "field 'mBtnDeleteDevice' and method 'onViewClicked'");
    target.mBtnDeleteDevice = Utils.castView(view, R.id.btn_delete_device, "field 'mBtnDeleteDevice'", Button.class);
    viewBtnDeleteDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back icon has only a click method, so it is kept in this binding but assigned to no
    // activity field.
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
    viewTitleBarIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DetailSettingActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarBack = null;
    target.mRecDetailSetting = null;
    target.mBtnDeleteDevice = null;

    viewBtnDeleteDevice.setOnClickListener(null);
    viewBtnDeleteDevice = null;
    viewTitleBarIvBack.setOnClickListener(null);
    viewTitleBarIvBack = null;

    super.unbind();
  }
}
