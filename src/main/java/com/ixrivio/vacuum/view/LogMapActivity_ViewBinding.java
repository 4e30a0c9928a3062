/*
 * Binds the views of a LogMapActivity layout onto the activity's fields and wires its back icon.
 * The constructor lets the base binding run first, then looks up each required view in source and
 * assigns it to the target. unbind reverses this: it clears every field and the click listener,
 * then hands off to the base unbind. A binding serves one target, and unbind can succeed only
 * once.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

import gcrobot.perceptin.photoview.PhotoView;

public class LogMapActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LogMapActivity target;

  /**
   * Kept only so unbind can detach the listener; the activity has no field for this view.
   */
  private View titleBarIvBackView;

  @UiThread
  public LogMapActivity_ViewBinding(final LogMapActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mLogMapview = Utils.findRequiredViewAsType(source, R.id.log_mapview, "field 'mLogMapview'", MapBitmapView.class);
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", PhotoView.class);
    target.relMapView = Utils.findRequiredViewAsType(source, R.id.rel_map_view, "field 'relMapView'", RelativeLayout.class);
    target.linVertical = Utils.findRequiredView(source, R.id.lin_vertical, "field 'linVertical'");
    target.mTvLogCleanArea = Utils.findRequiredViewAsType(source, R.id.tv_log_clean_area, "field 'mTvLogCleanArea'", TextView.class);
    target.mTvLogSquareMeter = Utils.findRequiredViewAsType(source, R.id.tv_log_square_meter, "field 'mTvLogSquareMeter'", TextView.class);
    target.mTvLogCleanTime = Utils.findRequiredViewAsType(source, R.id.tv_log_clean_time, "field 'mTvLogCleanTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
    titleBarIvBackView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // dispatched, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LogMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind call hit the check above and
    // throw.
    this.target = null;

    target.mLogMapview = null;
    target.mIvPhoto = null;
    target.relMapView = null;
    target.linVertical = null;
    target.mTvLogCleanArea = null;
    target.mTvLogSquareMeter = null;
    target.mTvLogCleanTime = null;

    titleBarIvBackView.setOnClickListener(null);
    titleBarIvBackView = null;

    super.unbind();
  }
}
