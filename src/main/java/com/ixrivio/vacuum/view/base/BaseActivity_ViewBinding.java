/*
 * Generated ButterKnife binding for BaseActivity. The constructor looks up each optional view by
 * id in source and stores it in the matching field, leaving null where the id is absent. unbind
 * nulls every field and the stored target, so a second unbind throws IllegalStateException.
 */
package com.ixrivio.vacuum.view.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;

public class BaseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a repeated call.
   */
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.mRlTitleBar = Utils.findOptionalViewAsType(source, R.id.title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.title_bar_title, "field 'mTvTitle'", TextView.class);
    target.mIvBack = Utils.findOptionalViewAsType(source, R.id.title_bar_iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvAdd = Utils.findOptionalViewAsType(source, R.id.title_bar_iv_add, "field 'mIvAdd'", ImageView.class);
    target.mTvAdd = Utils.findOptionalViewAsType(source, R.id.title_bar_tv_add, "field 'mTvAdd'", TextView.class);
    target.mBtnReload = Utils.findOptionalViewAsType(source, R.id.btn_reload, "field 'mBtnReload'", Button.class);
    target.mRelNoNet = Utils.findOptionalViewAsType(source, R.id.rel_no_net_show, "field 'mRelNoNet'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the instance cannot unbind twice.
    this.target = null;

    target.mRlTitleBar = null;
    target.mTvTitle = null;
    target.mIvBack = null;
    target.mIvAdd = null;
    target.mTvAdd = null;
    target.mBtnReload = null;
    target.mRelNoNet = null;
  }
}
