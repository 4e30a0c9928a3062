/*
 * Binds the views of SelectCountryActivity to its fields and routes clicks to its onViewClicked
 * method. The constructor stores three image views and the country name text in the activity's
 * fields. It attaches debouncing click listeners to the login button, the register button and the
 * flag area, and keeps those three views so that unbind can detach them. unbind nulls every bound
 * field, removes the listeners, and throws if it is called a second time.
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

public class SelectCountryActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Cleared by unbind; the null check at its start relies on this.
     */
    private SelectCountryActivity target;

    private View loginView;
    private View registerView;
    /**
     * The flag area has no field in the activity; it is held here only so its listener can be
     * removed.
     */
    private View countryFlagView;

    @UiThread
    public SelectCountryActivity_ViewBinding(final SelectCountryActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The image views are bound without listeners. The activity uses them for sizing, the spin
        // animation and the flag.
        target.mIvLoginRobotBg = Utils.findRequiredViewAsType(source, R.id.iv_login_robot_bg, "field 'mIvLoginRobotBg'", ImageView.class);
        target.mIvLoginRobot = Utils.findRequiredViewAsType(source, R.id.iv_login_robot, "field 'mIvLoginRobot'", ImageView.class);
        target.mIvCountryFlag = Utils.findRequiredViewAsType(source, R.id.iv_country_flag, "field 'mIvCountryFlag'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_country_selector_login, "field 'mBtnLogin' and method 'onViewClicked'");
        target.mBtnLogin = Utils.castView(view, R.id.btn_country_selector_login, "field 'mBtnLogin'", TextView.class);
        loginView = view;
        // Butter Knife's debouncing listener ignores rapid repeat clicks, so one tap opens only
        // one login screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_country_selector_register, "field 'mBtnRegister' and method 'onViewClicked'");
        target.mBtnRegister = Utils.castView(view, R.id.btn_country_selector_register, "field 'mBtnRegister'", TextView.class);
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvCountryName = Utils.findRequiredViewAsType(source, R.id.tv_select_country_name, "field 'mTvCountryName'", TextView.class);
        // Looked up only for its click, so the description names just the method.
        view = Utils.findRequiredView(source, R.id.rel_country_flag, "method 'onViewClicked'");
        countryFlagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SelectCountryActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvLoginRobotBg = null;
        target.mIvLoginRobot = null;
        target.mIvCountryFlag = null;
        target.mBtnLogin = null;
        target.mBtnRegister = null;
        target.mTvCountryName = null;

        // Listeners are removed before the view references are dropped.
        loginView.setOnClickListener(null);
        loginView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        countryFlagView.setOnClickListener(null);
        countryFlagView = null;

        super.unbind();
    }
}
