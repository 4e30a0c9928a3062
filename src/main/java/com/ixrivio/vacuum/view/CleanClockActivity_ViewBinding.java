/*
 * Binds CleanClockActivity's views from the inflated layout and sends clicks on four views to its
 * onViewClicked. The constructor looks up each required view by ID, failing if one is missing or
 * of the wrong type, and keeps the clicked views so unbind can detach their listeners. unbind may
 * run only once: it clears the activity's view fields and the click listeners, then lets the base
 * binding release its own.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class CleanClockActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private CleanClockActivity target;

  /**
   * Kept only so unbind can remove its click listener; the next three fields are kept for the same
   * reason.
   */
  private View viewAddClock;

  private View viewIvAdd;

  private View viewIvBack;

  private View viewReload;

  @UiThread
  public CleanClockActivity_ViewBinding(final CleanClockActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRecCleanClock = Utils.findRequiredViewAsType(source, R.id.rec_clean_clock, "field 'mRecCleanClock'", SwipeMenuRecyclerView.class);
    target.mRefreshLayoutCleanClock = Utils.findRequiredViewAsType(source, R.id.refresh_layout_clean_clock, "field 'mRefreshLayoutCleanClock'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_clock, "field 'mBtnAddClock' and method 'onViewClicked'");
    target.mBtnAddClock = Utils.castView(view, R.id.btn_add_clock, "field 'mBtnAddClock'", ImageView.class);
    viewAddClock = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start
    // AddClockActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.titleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'titleBarBack'", TextView.class);
    target.mLinNoClock = Utils.findRequiredViewAsType(source, R.id.lin_no_clock, "field 'mLinNoClock'", LinearLayout.class);
    target.mLinCleanClock = Utils.findRequiredViewAsType(source, R.id.lin_clean_clock, "field 'mLinCleanClock'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_bar_iv_add, "field 'mIvAddClock' and method 'onViewClicked'");
    target.mIvAddClock = Utils.castView(view, R.id.title_bar_iv_add, "field 'mIvAddClock'", ImageView.class);
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The back and reload views are wired for clicks only and have no field on the activity.
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reload, "method 'onViewClicked'");
    viewReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CleanClockActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecCleanClock = null;
    target.mRefreshLayoutCleanClock = null;
    target.mBtnAddClock = null;
    target.titleBarBack = null;
    target.mLinNoClock = null;
    target.mLinCleanClock = null;
    target.mIvAddClock = null;

    viewAddClock.setOnClickListener(null);
    viewAddClock = null;
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewReload.setOnClickListener(null);
    viewReload = null;

    // The base binding is released last, after this class has cleared its own fields.
    super.unbind();
  }
}
