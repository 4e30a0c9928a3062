/*
 * Connects WelcomeProvicyActivity's annotated fields and its click handler to the inflated layout.
 * The constructor looks up each required view in source and stores it on the target. It wraps the
 * two buttons in debouncing listeners that forward to onViewClicked. unbind reverses this and may
 * run only once.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class WelcomeProvicyActivity_ViewBinding extends BaseActivity_ViewBinding {
    private WelcomeProvicyActivity target;

    /**
     * The two button views are kept here so unbind can remove the listeners it attached.
     */
    private View viewProvicyCancel;
    private View viewProvicyOk;

    @UiThread
    public WelcomeProvicyActivity_ViewBinding(WelcomeProvicyActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType and findRequiredView take a description string that is used in
        // the error raised when the view is missing or has the wrong type.
        target.mTvWelcomeProvicy = Utils.findRequiredViewAsType(source, R.id.tv_welcome_provicy, "field 'mTvWelcomeProvicy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_provicy_cancel, "field 'mBtnProvicyCancel' and method 'onViewClicked'");
        target.mBtnProvicyCancel = Utils.castView(view, R.id.btn_provicy_cancel, "field 'mBtnProvicyCancel'", Button.class);
        viewProvicyCancel = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a double
        // tap on either button reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_provicy_ok, "field 'mBtnProvicyOk' and method 'onViewClicked'");
        target.mBtnProvicyOk = Utils.castView(view, R.id.btn_provicy_ok, "field 'mBtnProvicyOk'", Button.class);
        viewProvicyOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.relProvicyCheck = Utils.findRequiredViewAsType(source, R.id.rel_provicy_check, "field 'relProvicyCheck'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WelcomeProvicyActivity target = this.target;
        // A second unbind call finds target null and throws, which stops the clear-out from
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvWelcomeProvicy = null;
        target.mBtnProvicyCancel = null;
        target.mBtnProvicyOk = null;
        target.relProvicyCheck = null;

        viewProvicyCancel.setOnClickListener(null);
        viewProvicyCancel = null;

        viewProvicyOk.setOnClickListener(null);
        viewProvicyOk = null;

        // The base binding is cleared last, after this class's own fields and listeners.
        super.unbind();
    }
}
