/*
 * Binds the activity's views. The constructor fills mRecLanguagekMode from the inflated source and
 * sends debounced clicks on the back arrow to onViewClicked. unbind undoes this by clearing the
 * field, removing the listener and then calling the base unbind.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class LanguageSelectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LanguageSelectActivity target;

  private View titleBarBackView;

  @UiThread
  public LanguageSelectActivity_ViewBinding(LanguageSelectActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRecLanguagekMode = Utils.findRequiredViewAsType(source, R.id.rec_select_language_mode, "field 'mRecLanguagekMode'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
    titleBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LanguageSelectActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecLanguagekMode = null;

    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;

    super.unbind();
  }
}
