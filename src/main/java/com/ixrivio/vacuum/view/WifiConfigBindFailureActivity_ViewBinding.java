/*
 * Connects WifiConfigBindFailureActivity's title text and image fields, and its two click targets,
 * to the inflated layout. The back icon and the confirm button both get debouncing listeners that
 * forward the clicked view to onViewClicked, which tells them apart by id. unbind clears the
 * fields and listeners, once only.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class WifiConfigBindFailureActivity_ViewBinding extends BaseActivity_ViewBinding {
    private WifiConfigBindFailureActivity target;

    /**
     * Only the views with listeners are kept, so unbind can detach them.
     */
    private View viewTitleBarIvBack;
    private View viewConfigWifiSuccess;

    @UiThread
    public WifiConfigBindFailureActivity_ViewBinding(WifiConfigBindFailureActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.titleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'titleBarBack'", TextView.class);
        // The field mIvAddDeviceFailure is bound to the view with id iv_add_device_success.
        target.mIvAddDeviceFailure = Utils.findRequiredViewAsType(source, R.id.iv_add_device_success, "field 'mIvAddDeviceFailure'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
        viewTitleBarIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_config_wifi_success, "method 'onViewClicked'");
        viewConfigWifiSuccess = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        WifiConfigBindFailureActivity target = this.target;
        // A second unbind call throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBarBack = null;
        target.mIvAddDeviceFailure = null;

        viewTitleBarIvBack.setOnClickListener(null);
        viewTitleBarIvBack = null;

        // Listeners are detached before the view references are dropped.
        viewConfigWifiSuccess.setOnClickListener(null);
        viewConfigWifiSuccess = null;

        super.unbind();
    }
}
