/*
 * Connects ClockModeActivity to its layout: the constructor finds the RecyclerView and routes
 * clicks on the back and add views to onViewClicked, and unbind undoes all of it once.
 * findRequiredView fails at construction if the layout lacks one of these ids.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class ClockModeActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private ClockModeActivity target;

  private View backButton;

  private View addButton;

  @UiThread
  public ClockModeActivity_ViewBinding(final ClockModeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRecClockMode = Utils.findRequiredViewAsType(source, R.id.rec_clock_mode, "field 'mRecClockMode'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
    backButton = view;
    // Debouncing drops extra clicks that arrive right after one has been handled, so a quick
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_bar_tv_add, "method 'onViewClicked'");
    addButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ClockModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecClockMode = null;

    // Listeners are removed so the views stop referencing the activity after unbinding.
    backButton.setOnClickListener(null);
    backButton = null;
    addButton.setOnClickListener(null);
    addButton = null;

    super.unbind();
  }
}
