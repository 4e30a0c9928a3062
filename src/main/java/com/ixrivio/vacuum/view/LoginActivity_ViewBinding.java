/*
 * Binds the LoginActivity layout onto the activity's fields and routes clicks on eight views to
 * its single onViewClicked(View) handler. The constructor looks up every required view in source
 * and casts those that back a field. It also keeps a private reference to each clickable view.
 * unbind clears the activity's fields, detaches every listener through those references, and then
 * calls the base unbind. Because one handler receives all eight clicks, it tells them apart by the
 * clicked view's id.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LoginActivity target;

    /**
     * One reference per clickable view, held only so unbind can remove its listener; the
     * activity's own fields are nulled separately.
     */
    private View btnLoginView;
    private View btnRegisterView;
    private View btnForgetPasswordView;
    private View ivWeixinLoginView;
    private View ivQQLoginView;
    private View ivWeiboLoginView;
    private View ivPasswordVisableView;
    private View titleBarIvBackView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if the id is missing or the
        // view has the wrong type, so a layout that drops one of these ids breaks the screen at
        // bind time.
        target.mTitleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'mTitleBarBack'", TextView.class);
        target.mEditLoginUserName = Utils.findRequiredViewAsType(source, R.id.edit_login_user_name, "field 'mEditLoginUserName'", EditText.class);
        target.mEditLoginUserPassword = Utils.findRequiredViewAsType(source, R.id.edit_login_user_password, "field 'mEditLoginUserPassword'", EditText.class);
        // Views that are both a field and a click target are looked up once and then cast
        // separately, and the description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
        target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
        btnLoginView = view;
        // Each listener passes the clicked view itself, letting onViewClicked switch on its id;
        // the debouncing base class drops a click that arrives while an earlier one is still being
        // dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onViewClicked'");
        target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", TextView.class);
        btnRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_forget_password, "field 'mBtnForgetPassword' and method 'onViewClicked'");
        target.mBtnForgetPassword = Utils.castView(view, R.id.btn_forget_password, "field 'mBtnForgetPassword'", TextView.class);
        btnForgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The three social-login containers are bound and wired like the buttons above, with
        // LinearLayout as the cast type.
        view = Utils.findRequiredView(source, R.id.iv_weixin_login, "field 'mIvWeixinLogin' and method 'onViewClicked'");
        target.mIvWeixinLogin = Utils.castView(view, R.id.iv_weixin_login, "field 'mIvWeixinLogin'", LinearLayout.class);
        ivWeixinLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_QQ_login, "field 'mIvQQLogin' and method 'onViewClicked'");
        target.mIvQQLogin = Utils.castView(view, R.id.iv_QQ_login, "field 'mIvQQLogin'", LinearLayout.class);
        ivQQLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_weibo_login, "field 'mIvWeiboLogin' and method 'onViewClicked'");
        target.mIvWeiboLogin = Utils.castView(view, R.id.iv_weibo_login, "field 'mIvWeiboLogin'", LinearLayout.class);
        ivWeiboLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_passwor_visable, "field 'mIvPasswordVisable' and method 'onViewClicked'");
        target.mIvPasswordVisable = Utils.castView(view, R.id.iv_passwor_visable, "field 'mIvPasswordVisable'", ImageView.class);
        ivPasswordVisableView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back icon is only a click target, so it is looked up without a cast and has no
        // activity field.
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
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first turns a second unbind call into the exception above.
        this.target = null;

        target.mTitleBarBack = null;
        target.mEditLoginUserName = null;
        target.mEditLoginUserPassword = null;
        target.mBtnLogin = null;
        target.mBtnRegister = null;
        target.mBtnForgetPassword = null;
        target.mIvWeixinLogin = null;
        target.mIvQQLogin = null;
        target.mIvWeiboLogin = null;
        target.mIvPasswordVisable = null;

        // Listeners are removed through the saved views, not the activity fields, since those
        // fields were just cleared.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        btnRegisterView.setOnClickListener(null);
        btnRegisterView = null;
        btnForgetPasswordView.setOnClickListener(null);
        btnForgetPasswordView = null;
        ivWeixinLoginView.setOnClickListener(null);
        ivWeixinLoginView = null;
        ivQQLoginView.setOnClickListener(null);
        ivQQLoginView = null;
        ivWeiboLoginView.setOnClickListener(null);
        ivWeiboLoginView = null;
        ivPasswordVisableView.setOnClickListener(null);
        ivPasswordVisableView = null;
        titleBarIvBackView.setOnClickListener(null);
        titleBarIvBackView = null;

        // The base unbind runs last, after this class's own fields are cleared.
        super.unbind();
    }
}
