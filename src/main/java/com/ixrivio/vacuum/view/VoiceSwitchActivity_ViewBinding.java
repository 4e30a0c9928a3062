/*
 * Connects VoiceSwitchActivity to its layout. It finds the voice RecyclerView and attaches
 * debouncing click listeners to the title-bar back icon and add control. Both listeners forward to
 * onViewClicked, which tells the two apart by view id. unbind clears the field and both listeners
 * before the base binding does its own cleanup.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class VoiceSwitchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VoiceSwitchActivity target;

  private View backView;

  private View addView;

  @UiThread
  public VoiceSwitchActivity_ViewBinding(final VoiceSwitchActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRecVoiceSelect = Utils.findRequiredViewAsType(source, R.id.rec_voice_swtich_mode, "field 'mRecVoiceSelect'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The add control has no field; only the view is kept, so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.title_bar_tv_add, "method 'onViewClicked'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceSwitchActivity target = this.target;
    // Calling unbind twice fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecVoiceSelect = null;

    backView.setOnClickListener(null);
    backView = null;
    addView.setOnClickListener(null);
    addView = null;

    super.unbind();
  }
}
