/*
 * Connects AboutActivity's annotated view fields and its back-button handler to views in the given
 * layout, and clears them again on unbind. The constructor looks up each required view by id and
 * type and fails with the quoted field name if one is missing. The back button gets a debouncing
 * listener that forwards to onViewClicked. unbind may run only once, since a second call throws
 * IllegalStateException.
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

public class AboutActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AboutActivity target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View viewTitleBarIvBack;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTitleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'mTitleBarBack'", TextView.class);
    target.mTvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'mTvAppVersion'", TextView.class);
    target.mTvWebSite = Utils.findRequiredViewAsType(source, R.id.tv_website, "field 'mTvWebSite'", TextView.class);
    target.mTvProvicy = Utils.findRequiredViewAsType(source, R.id.tv_about_provicy, "field 'mTvProvicy'", TextView.class);
    target.mRecSettings = Utils.findRequiredViewAsType(source, R.id.rec_about, "field 'mRecSettings'", RecyclerView.class);
    viewTitleBarIvBack = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
    viewTitleBarIvBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarBack = null;
    target.mTvAppVersion = null;
    target.mTvWebSite = null;
    target.mTvProvicy = null;
    target.mRecSettings = null;

    // Removing the listener stops the view from holding a reference to the activity.
    viewTitleBarIvBack.setOnClickListener(null);
    viewTitleBarIvBack = null;

    super.unbind();
  }
}
