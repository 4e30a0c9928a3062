/*
 * Looks up the six views of CleanLogActivity by resource ID and stores them in its fields, and
 * wires the title-bar back button to onViewClicked through a debounced click listener. unbind
 * clears those fields and the listener, which is why CleanLogActivity checks
 * mRefreshLayoutCleanLog for null before updating the list.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class CleanLogActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CleanLogActivity activity;

  private View viewSource;

  @UiThread
  public CleanLogActivity_ViewBinding(CleanLogActivity activity, View view) {
    super(activity, view);
    this.activity = activity;

    // Each lookup throws if the view is missing or has the wrong type; the quoted field name is
    // used in that error message.
    activity.mRecCleanLog = Utils.findRequiredViewAsType(view, R.id.rec_clean_log, "field 'mRecCleanLog'", SwipeMenuRecyclerView.class);
    activity.mRefreshLayoutCleanLog = Utils.findRequiredViewAsType(view, R.id.refresh_layout_clean_log, "field 'mRefreshLayoutCleanLog'", SwipeRefreshLayout.class);
    activity.mTvTotalCleanArea = Utils.findRequiredViewAsType(view, R.id.tv_total_clean_area, "field 'mTvTotalCleanArea'", TextView.class);
    activity.mTvSquareMeter = Utils.findRequiredViewAsType(view, R.id.tv_square_meter, "field 'mTvSquareMeter'", TextView.class);
    activity.mTvTotalCleanTime = Utils.findRequiredViewAsType(view, R.id.tv_total_clean_time, "field 'mTvTotalCleanTime'", TextView.class);
    activity.mTvTotalCleanCount = Utils.findRequiredViewAsType(view, R.id.tv_total_clean_count, "field 'mTvTotalCleanCount'", TextView.class);
    viewSource = Utils.findRequiredView(view, R.id.title_bar_iv_back, "method 'onViewClicked'");
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked();
      }
    });
  }

  /**
   * A second call throws because activity is already null. The fields are cleared before
   * super.unbind so the base class tears down last.
   */
  @Override
  public void unbind() {
    CleanLogActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mRecCleanLog = null;
    activity.mRefreshLayoutCleanLog = null;
    activity.mTvTotalCleanArea = null;
    activity.mTvSquareMeter = null;
    activity.mTvTotalCleanTime = null;
    activity.mTvTotalCleanCount = null;

    viewSource.setOnClickListener(null);
    viewSource = null;

    super.unbind();
  }
}
