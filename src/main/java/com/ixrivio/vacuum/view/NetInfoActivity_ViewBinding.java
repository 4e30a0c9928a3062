/*
 * Binds NetInfoActivity's RecyclerView and SwipeRefreshLayout fields and connects the back icon to
 * onViewClicked through a debouncing click listener. unbind clears these fields and the listener,
 * then calls the base class. A second unbind throws IllegalStateException.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class NetInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
    private NetInfoActivity target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View backView;

    @UiThread
    public NetInfoActivity_ViewBinding(final NetInfoActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mRecNetInfo = Utils.findRequiredViewAsType(source, R.id.rec_net_info, "field 'mRecNetInfo'", RecyclerView.class);
        target.mRefreshLayoutNetInfo = Utils.findRequiredViewAsType(source, R.id.refresh_layout_net_info, "field 'mRefreshLayoutNetInfo'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        NetInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail the check above.
        this.target = null;

        target.mRecNetInfo = null;
        target.mRefreshLayoutNetInfo = null;

        backView.setOnClickListener(null);
        backView = null;

        super.unbind();
    }
}
