/*
 * Connects ProvicyActivity's layout to its fields and click handling. The constructor looks up
 * each required id in the source view, casts it and stores it on the activity. Clicks on the
 * cancel button, the OK button and the back icon all go through debounced listeners to the
 * activity's single onViewClicked. Those three views are also kept here so unbind can detach their
 * listeners. unbind must run once, after construction; it clears the activity's fields, then the
 * listeners, then hands over to the base binding.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class ProvicyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ProvicyActivity target;

  private View btnProvicyCancelView;

  private View btnProvicyOkView;

  private View titleBarIvBackView;

  @UiThread
  public ProvicyActivity_ViewBinding(final ProvicyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The view is looked up once as a plain View and kept uncast for the listener; the quoted text
    // only describes the field and method in the failure message if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_provicy_cancel, "field 'mBtnProvicyCancel' and method 'onViewClicked'");
    target.mBtnProvicyCancel = Utils.castView(view, R.id.btn_provicy_cancel, "field 'mBtnProvicyCancel'", Button.class);
    btnProvicyCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_provicy_ok, "field 'mBtnProvicyOk' and method 'onViewClicked'");
    target.mBtnProvicyOk = Utils.castView(view, R.id.btn_provicy_ok, "field 'mBtnProvicyOk'", Button.class);
    btnProvicyOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRelProvicyCheck = Utils.findRequiredViewAsType(source, R.id.rel_provicy_check, "field 'mRelProvicyCheck'", RelativeLayout.class);
    target.mTvProvicyContent = Utils.findRequiredViewAsType(source, R.id.tv_provicy_content, "field 'mTvProvicyContent'", JustifyTextView.class);
    // The back icon is bound only for its click and has no field on the activity, so this
    // binding's reference is the only handle unbind has on it.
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
    ProvicyActivity target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnProvicyCancel = null;
    target.mBtnProvicyOk = null;
    target.mRelProvicyCheck = null;
    target.mTvProvicyContent = null;

    // Each anonymous listener captures the activity, so removing it stops the view from keeping
    // the activity reachable.
    btnProvicyCancelView.setOnClickListener(null);
    btnProvicyCancelView = null;
    btnProvicyOkView.setOnClickListener(null);
    btnProvicyOkView = null;
    titleBarIvBackView.setOnClickListener(null);
    titleBarIvBackView = null;

    super.unbind();
  }
}
