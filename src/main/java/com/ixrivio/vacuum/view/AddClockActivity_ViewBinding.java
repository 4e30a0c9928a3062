/*
 * Connects AddClockActivity's view fields and click handler to the inflated layout, and
 * disconnects them again. The constructor looks up each view by id and fails if a required one is
 * absent. It routes the save, back, repeat-mode and clean-mode clicks to onViewClicked through
 * debouncing listeners, and keeps the clickable views in fields so unbind can remove their
 * listeners.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class AddClockActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddClockActivity target;

  /**
   * Kept only so unbind can detach its listener.
   */
  private View saveClockView;

  private View backView;

  private View repeatModeView;

  private View cleanModeView;

  @UiThread
  public AddClockActivity_ViewBinding(AddClockActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.titleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'titleBarBack'", TextView.class);
    target.mLinTimepicker = Utils.findRequiredViewAsType(source, R.id.lin_timepicker, "field 'mLinTimepicker'", FrameLayout.class);
    target.mTvCurRepeatMode = Utils.findRequiredViewAsType(source, R.id.tv_cur_repeat_mode, "field 'mTvCurRepeatMode'", TextView.class);
    target.mTvCurCleanMode = Utils.findRequiredViewAsType(source, R.id.tv_cur_clean_mode, "field 'mTvCurCleanMode'", TextView.class);
    // The save button is both a bound field and a click source, so it is found once and then cast
    // to TextView.
    view = Utils.findRequiredView(source, R.id.title_bar_tv_add, "field 'mTvSaveClock' and method 'onViewClicked'");
    target.mTvSaveClock = Utils.castView(view, R.id.title_bar_tv_add, "field 'mTvSaveClock'", TextView.class);
    saveClockView = view;
    // DebouncingOnClickListener drops clicks that repeat in quick succession before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_repeat_mode, "method 'onViewClicked'");
    repeatModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_clean_mode, "method 'onViewClicked'");
    cleanModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddClockActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields and listeners are nulled so the binding keeps no references to the activity's views.
    target.titleBarBack = null;
    target.mLinTimepicker = null;
    target.mTvCurRepeatMode = null;
    target.mTvCurCleanMode = null;
    target.mTvSaveClock = null;

    saveClockView.setOnClickListener(null);
    saveClockView = null;
    backView.setOnClickListener(null);
    backView = null;
    repeatModeView.setOnClickListener(null);
    repeatModeView = null;
    cleanModeView.setOnClickListener(null);
    cleanModeView = null;

    // The base binding is released last, after this class's own bindings.
    super.unbind();
  }
}
