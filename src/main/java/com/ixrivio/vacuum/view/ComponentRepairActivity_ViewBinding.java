/*
 * Connects ComponentRepairActivity to its layout: the constructor assigns the title text view, the
 * list and the swipe-refresh container, and routes back-arrow clicks to onViewClicked through a
 * debouncing listener. unbind reverses each assignment and may run only once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class ComponentRepairActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ComponentRepairActivity target;

  private View backButton;

  @UiThread
  public ComponentRepairActivity_ViewBinding(final ComponentRepairActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails at construction if the id is missing or the view has a different type.
    target.titleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'titleBarBack'", TextView.class);
    target.mRecComponentRepair = Utils.findRequiredViewAsType(source, R.id.rec_component_repair, "field 'mRecComponentRepair'", RecyclerView.class);
    target.mRefreshLayoutComponentRepair = Utils.findRequiredViewAsType(source, R.id.refresh_layout_component_repair, "field 'mRefreshLayoutComponentRepair'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ComponentRepairActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarBack = null;
    target.mRecComponentRepair = null;
    target.mRefreshLayoutComponentRepair = null;

    // Clearing the listener stops the back view from keeping the activity reachable after unbind.
    backButton.setOnClickListener(null);
    backButton = null;

    super.unbind();
  }
}
