/*
 * Looks up the three text views of CleanRecordActivity by resource ID into its fields and routes
 * back-button clicks, passing the clicked view, to onViewClicked through a debounced listener.
 * unbind reverses this and throws if called a second time.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class CleanRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CleanRecordActivity activity;

  private View viewSource;

  @UiThread
  public CleanRecordActivity_ViewBinding(CleanRecordActivity activity, View view) {
    super(activity, view);
    this.activity = activity;

    // Each lookup throws if the view is missing or has the wrong type, naming the field in the
    // message.
    activity.mTvCleanTime = Utils.findRequiredViewAsType(view, R.id.tv_clean_time, "field 'mTvCleanTime'", TextView.class);
    activity.mTvCleanArea = Utils.findRequiredViewAsType(view, R.id.tv_clean_area, "field 'mTvCleanArea'", TextView.class);
    activity.mTvCleanCount = Utils.findRequiredViewAsType(view, R.id.tv_clean_count, "field 'mTvCleanCount'", TextView.class);
    viewSource = Utils.findRequiredView(view, R.id.title_bar_iv_back, "method 'onViewClicked'");
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  /**
   * The activity reference is nulled first, so a repeated call fails at the state check instead of
   * clearing views twice.
   */
  @Override
  public void unbind() {
    CleanRecordActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mTvCleanTime = null;
    activity.mTvCleanArea = null;
    activity.mTvCleanCount = null;

    viewSource.setOnClickListener(null);
    viewSource = null;

    super.unbind();
  }
}
