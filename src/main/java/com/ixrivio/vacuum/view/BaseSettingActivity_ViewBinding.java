/*
 * Connects BaseSettingActivity to its layout views. The constructor looks up the settings
 * RecyclerView and the back button in the source view, stores the list in the activity's field,
 * and sends debounced back-button clicks to onViewClicked. unbind reverses this, clearing the
 * field and the listener before the base class unbinds.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class BaseSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    private BaseSettingActivity target;

    private View backView;

    @UiThread
    public BaseSettingActivity_ViewBinding(final BaseSettingActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mRecBaseSetting = Utils.findRequiredViewAsType(source, R.id.rec_base_setting, "field 'mRecBaseSetting'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        BaseSettingActivity target = this.target;
        // A second unbind throws, because target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecBaseSetting = null;

        // Removing the listener drops the button's reference to the activity held by the click
        // handler.
        backView.setOnClickListener(null);
        backView = null;

        super.unbind();
    }
}
