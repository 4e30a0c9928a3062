/*
 * Binds the MPSelectActivity title, complete button and list onto the activity's fields and sends
 * taps on the complete button and the back icon to onViewClicked(View), which tells them apart by
 * id. unbind clears the fields, detaches both listeners and then calls the base unbind; a second
 * call throws.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class MPSelectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MPSelectActivity target;

  private View titleBarTvAddView;
  private View titleBarIvBackView;

  @UiThread
  public MPSelectActivity_ViewBinding(final MPSelectActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleBarTitle'", TextView.class);
    // The complete button is both a field and a click target, so it is found once, cast
    // separately, and its raw view is kept so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.title_bar_tv_add, "field 'mTvComplete' and method 'onViewClicked'");
    target.mTvComplete = Utils.castView(view, R.id.title_bar_tv_add, "field 'mTvComplete'", TextView.class);
    titleBarTvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecMp = Utils.findRequiredViewAsType(source, R.id.rec_mp, "field 'mRecMp'", RecyclerView.class);
    // The back icon has no activity field; only its listener is set and later removed.
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
    titleBarIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MPSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarTitle = null;
    target.mTvComplete = null;
    target.mRecMp = null;

    titleBarTvAddView.setOnClickListener(null);
    titleBarTvAddView = null;
    titleBarIvBackView.setOnClickListener(null);
    titleBarIvBackView = null;

    super.unbind();
  }
}
