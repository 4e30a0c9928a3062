/*
 * Connects WifiConfigBindActivity's four annotated views and its title-bar back handler to the
 * inflated layout, and undoes that in unbind.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class WifiConfigBindActivity_ViewBinding extends BaseActivity_ViewBinding {
    private WifiConfigBindActivity target;

    /**
     * Kept only so unbind can remove the click listener from the back icon.
     */
    private View viewTitleBarIvBack;

    @UiThread
    public WifiConfigBindActivity_ViewBinding(WifiConfigBindActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.titleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'titleBarBack'", TextView.class);
        // Fails at bind time if the view with this id is not a CircleBindingView.
        target.mCircleBindProgress = Utils.findRequiredViewAsType(source, R.id.circle_bind_progress, "field 'mCircleBindProgress'", CircleBindingView.class);
        target.tvWifiConfigWait = Utils.findRequiredViewAsType(source, R.id.tv_wifi_config_wait, "field 'tvWifiConfigWait'", TextView.class);
        target.mTvConifigHint = Utils.findRequiredViewAsType(source, R.id.tv_wifi_config_hint, "field 'mTvConifigHint'", TextView.class);
        // The back icon is looked up only for its click handler; no field on the target holds it.
        view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
        viewTitleBarIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WifiConfigBindActivity target = this.target;
        // unbind may be called once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBarBack = null;
        target.mCircleBindProgress = null;
        target.tvWifiConfigWait = null;
        target.mTvConifigHint = null;

        // The listener is removed before the view reference is dropped, so the view no longer
        // calls into a cleared activity.
        viewTitleBarIvBack.setOnClickListener(null);
        viewTitleBarIvBack = null;

        super.unbind();
    }
}
