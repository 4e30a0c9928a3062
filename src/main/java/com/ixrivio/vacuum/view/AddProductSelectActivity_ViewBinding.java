/*
 * Binds AddProductSelectActivity's RecyclerView, title text and SwipeRefreshLayout by id, and
 * routes back-button clicks to onViewClicked through a debouncing listener. The required lookups
 * fail at construction if the layout lacks any of these ids. unbind clears the fields and the
 * listener, and throws if called twice.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class AddProductSelectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddProductSelectActivity target;

  /**
   * Held so unbind can remove the click listener.
   */
  private View backView;

  @UiThread
  public AddProductSelectActivity_ViewBinding(AddProductSelectActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.mRecSelectDevice = Utils.findRequiredViewAsType(source, R.id.rec_select_device, "field 'mRecSelectDevice'", RecyclerView.class);
    target.titleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'titleBarBack'", TextView.class);
    target.mRefreshLayoutDeviceList = Utils.findRequiredViewAsType(source, R.id.refresh_layout_prouduct_list, "field 'mRefreshLayoutDeviceList'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked takes no view argument here because only the back button is bound.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddProductSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecSelectDevice = null;
    target.titleBarBack = null;
    target.mRefreshLayoutDeviceList = null;

    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
