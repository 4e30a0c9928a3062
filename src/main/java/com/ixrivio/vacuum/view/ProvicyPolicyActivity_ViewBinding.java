/*
 * Binds ProvicyPolicyActivity's title text, back text and WebView fields from the source view, and
 * routes clicks on the back icon through a debounced listener to onViewClicked. The icon has no
 * field on the activity, so this binding keeps it to remove the listener in unbind. unbind may run
 * only once; it clears the fields and the listener, then hands over to the base binding.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class ProvicyPolicyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ProvicyPolicyActivity target;

  private View titleBarIvBackView;

  @UiThread
  public ProvicyPolicyActivity_ViewBinding(final ProvicyPolicyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleBarTitle'", TextView.class);
    target.titleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'titleBarBack'", TextView.class);
    // The lookup throws if webView_prpo is missing or is not a WebView; initViews and onKeyDown
    // dereference this field, so it must be set before either runs.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView_prpo, "field 'webView'", WebView.class);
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
    ProvicyPolicyActivity target = this.target;
    // Calling unbind a second time throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarTitle = null;
    target.titleBarBack = null;
    target.webView = null;

    // The listener captures target, so detaching it stops the icon from keeping the activity
    // reachable.
    titleBarIvBackView.setOnClickListener(null);
    titleBarIvBackView = null;

    super.unbind();
  }
}
