/*
 * Wires the reset-password screen's views to the activity and detaches them again. The constructor
 * looks up each view by resource id in the given root view, stores it in the matching activity
 * field, and gives eleven clickable views a listener that forwards to the activity's single
 * onViewClicked handler. Those eleven clickable views are also kept in this binding's own fields
 * so that unbind can clear their listeners. unbind must follow the constructor exactly once: it
 * nulls the activity fields, detaches the listeners and then hands over to the base binding.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

/**
 * Extends the base activity binding, so base-class bindings are set up in the superclass
 * constructor and torn down by the superclass unbind.
 */
public class ResetPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind; null afterwards, which is how a second unbind is
   * detected.
   */
  private ResetPasswordActivity activity;

  /**
   * Each of these View fields keeps a clickable view that received a listener, since unbind needs
   * the exact instance to remove it.
   */
  private View phoneGetSmsCodeView;

  private View phoneCompleteView;

  private View phoneFirstPasswordVisibleView;

  private View phoneSecondPasswordVisibleView;

  private View phoneResetPasswordView;

  private View emailResetPasswordView;

  private View emailGetSmsCodeView;

  private View emailFirstPasswordVisibleView;

  private View emailSecondPasswordVisibleView;

  private View emailCompleteView;

  private View titleBarBackView;

  /**
   * Must run on the UI thread. source is the root searched for every id; any missing id, or a view
   * of the wrong widget type, throws here, so a layout change that drops one of these ids fails on
   * binding rather than later.
   */
  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
    super(target, source);

    this.activity = target;

    View view;
    // The quoted description names the field and is used only in the error message if the lookup
    // fails.
    target.mEditPhoneRqNumber = Utils.findRequiredViewAsType(source, R.id.edit_phone_rp_tel_number, "field 'mEditPhoneRqNumber'", EditText.class);
    target.mEditPhoneRqSmscode = Utils.findRequiredViewAsType(source, R.id.edit_phone_rp_smscode, "field 'mEditPhoneRqSmscode'", EditText.class);
    // Clickable views are looked up untyped first so the same View can be cast into the field,
    // kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_phone_rp_getsmscode, "field 'mBtnGetPhoneRqsmscode' and method 'onViewClicked'");
    target.mBtnGetPhoneRqsmscode = Utils.castView(view, R.id.btn_phone_rp_getsmscode, "field 'mBtnGetPhoneRqsmscode'", Button.class);
    phoneGetSmsCodeView = view;
    // The debouncing listener ignores rapid repeat clicks. Every clickable view forwards to the
    // one onViewClicked, which has to tell the views apart, for example by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mEditPhoneRqInputPassword = Utils.findRequiredViewAsType(source, R.id.edit_phone_rp_input_password, "field 'mEditPhoneRqInputPassword'", EditText.class);
    target.mEditPhoneRqConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edit_phone_rp_confirm_password, "field 'mEditPhoneRqConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_phone_rp_register_complete, "field 'mBtnPhoneRqComplete' and method 'onViewClicked'");
    target.mBtnPhoneRqComplete = Utils.castView(view, R.id.btn_phone_rp_register_complete, "field 'mBtnPhoneRqComplete'", Button.class);
    phoneCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_rp_first_password_visable, "field 'mIvPhoneRqFirstPasswordVisable' and method 'onViewClicked'");
    target.mIvPhoneRqFirstPasswordVisable = Utils.castView(view, R.id.iv_phone_rp_first_password_visable, "field 'mIvPhoneRqFirstPasswordVisable'", ImageView.class);
    phoneFirstPasswordVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_rp_second_password_visable, "field 'mIvPhoneRqSecondPasswordVisable' and method 'onViewClicked'");
    target.mIvPhoneRqSecondPasswordVisable = Utils.castView(view, R.id.iv_phone_rp_second_password_visable, "field 'mIvPhoneRqSecondPasswordVisable'", ImageView.class);
    phoneSecondPasswordVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRelPhoneRqSmscode = Utils.findRequiredViewAsType(source, R.id.rel_phone_rp_smscode, "field 'mRelPhoneRqSmscode'", RelativeLayout.class);
    // titleBarBack is bound as a TextView with no click listener; the back click comes from the
    // separate title_bar_iv_back view bound at the end.
    target.titleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'titleBarBack'", TextView.class);
    // The two "reset password" text views are clickable, both routed to onViewClicked, and the
    // activity presumably uses them to switch between the phone and email forms shown by
    // linPhoneResetPassword and linEmailResetPassword.
    view = Utils.findRequiredView(source, R.id.phone_res_password, "field 'mPhoneRestPassword' and method 'onViewClicked'");
    target.mPhoneRestPassword = Utils.castView(view, R.id.phone_res_password, "field 'mPhoneRestPassword'", TextView.class);
    phoneResetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.email_res_password, "field 'mEmailResetPassword' and method 'onViewClicked'");
    target.mEmailResetPassword = Utils.castView(view, R.id.email_res_password, "field 'mEmailResetPassword'", TextView.class);
    emailResetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTVsmscodeHasSendEmailAddress = Utils.findRequiredViewAsType(source, R.id.smscode_email_rp_has_send_email_address, "field 'mTVsmscodeHasSendEmailAddress'", TextView.class);
    target.mLinToastSendEmail = Utils.findRequiredViewAsType(source, R.id.lin_email_rp_toast_send_email, "field 'mLinToastSendEmail'", LinearLayout.class);
    target.mRelEmailFirstPw = Utils.findRequiredViewAsType(source, R.id.lin_email_rp_first_pw, "field 'mRelEmailFirstPw'", RelativeLayout.class);
    target.mRelEmailSecondPw = Utils.findRequiredViewAsType(source, R.id.lin_email_rp_second_pw, "field 'mRelEmailSecondPw'", RelativeLayout.class);
    target.mTvToastSendEmail = Utils.findRequiredViewAsType(source, R.id.tv_email_rp_toast_send_email, "field 'mTvToastSendEmail'", TextView.class);
    target.relChangeUserType = Utils.findRequiredViewAsType(source, R.id.rel_change_user_type, "field 'relChangeUserType'", LinearLayout.class);
    target.linPhoneRpFirstPw = Utils.findRequiredViewAsType(source, R.id.lin_phone_rp_first_pw, "field 'linPhoneRpFirstPw'", RelativeLayout.class);
    target.linPhoneRpSecondPw = Utils.findRequiredViewAsType(source, R.id.lin_phone_rp_second_pw, "field 'linPhoneRpSecondPw'", RelativeLayout.class);
    target.linPhoneResetPassword = Utils.findRequiredViewAsType(source, R.id.lin_phone_reset_password, "field 'linPhoneResetPassword'", LinearLayout.class);
    // From here on the email form's fields are bound; they mirror the phone form's number, code,
    // password, confirmation and visibility-toggle views.
    target.mEditEmailRpTelNumber = Utils.findRequiredViewAsType(source, R.id.edit_email_rp_tel_number, "field 'mEditEmailRpTelNumber'", EditText.class);
    target.mEditEmailRpSmscode = Utils.findRequiredViewAsType(source, R.id.edit_email_rp_smscode, "field 'mEditEmailRpSmscode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_email_rp_getsmscode, "field 'mBtnEmailRpGetsmscode' and method 'onViewClicked'");
    target.mBtnEmailRpGetsmscode = Utils.castView(view, R.id.btn_email_rp_getsmscode, "field 'mBtnEmailRpGetsmscode'", Button.class);
    emailGetSmsCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.relEmailRpSmscode = Utils.findRequiredViewAsType(source, R.id.rel_email_rp_smscode, "field 'relEmailRpSmscode'", RelativeLayout.class);
    target.mEditEmailRpInputPassword = Utils.findRequiredViewAsType(source, R.id.edit_email_rp_input_password, "field 'mEditEmailRpInputPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_email_rp_first_password_visable, "field 'mIvEmailRpFirstPasswordVisable' and method 'onViewClicked'");
    target.mIvEmailRpFirstPasswordVisable = Utils.castView(view, R.id.iv_email_rp_first_password_visable, "field 'mIvEmailRpFirstPasswordVisable'", ImageView.class);
    emailFirstPasswordVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mEditEmailRpConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edit_email_rp_confirm_password, "field 'mEditEmailRpConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_email_rp_second_password_visable, "field 'mIvEmailRpSecondPasswordVisable' and method 'onViewClicked'");
    target.mIvEmailRpSecondPasswordVisable = Utils.castView(view, R.id.iv_email_rp_second_password_visable, "field 'mIvEmailRpSecondPasswordVisable'", ImageView.class);
    emailSecondPasswordVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_email_rp_complete, "field 'mBtnEmailRpComplete' and method 'onViewClicked'");
    target.mBtnEmailRpComplete = Utils.castView(view, R.id.btn_email_rp_complete, "field 'mBtnEmailRpComplete'", Button.class);
    emailCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.linEmailResetPassword = Utils.findRequiredViewAsType(source, R.id.lin_email_reset_password, "field 'linEmailResetPassword'", LinearLayout.class);
    // This view has no activity field, only a click handler, so it is tracked solely in
    // titleBarBackView.
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
    titleBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Reverses the constructor. Calling it twice throws, because activity is cleared on the first
   * call.
   */
  @Override
  public void unbind() {
    ResetPasswordActivity target = this.activity;
    // The null check is the only guard; the listener fields below are not null-checked, so they
    // rely on the constructor having set all of them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing activity first means a later call fails at the check above instead of working with
    // half-cleared state.
    this.activity = null;

    // Nulling every bound field lets the views be collected once the activity drops its layout,
    // and turns any late access after unbind into a NullPointerException rather than use of a
    // stale view.
    target.mEditPhoneRqNumber = null;
    target.mEditPhoneRqSmscode = null;
    target.mBtnGetPhoneRqsmscode = null;
    target.mEditPhoneRqInputPassword = null;
    target.mEditPhoneRqConfirmPassword = null;
    target.mBtnPhoneRqComplete = null;
    target.mIvPhoneRqFirstPasswordVisable = null;
    target.mIvPhoneRqSecondPasswordVisable = null;
    target.mRelPhoneRqSmscode = null;
    target.titleBarBack = null;
    target.mPhoneRestPassword = null;
    target.mEmailResetPassword = null;
    target.mTVsmscodeHasSendEmailAddress = null;
    target.mLinToastSendEmail = null;
    target.mRelEmailFirstPw = null;
    target.mRelEmailSecondPw = null;
    target.mTvToastSendEmail = null;
    target.relChangeUserType = null;
    target.linPhoneRpFirstPw = null;
    target.linPhoneRpSecondPw = null;
    target.linPhoneResetPassword = null;
    target.mEditEmailRpTelNumber = null;
    target.mEditEmailRpSmscode = null;
    target.mBtnEmailRpGetsmscode = null;
    target.relEmailRpSmscode = null;
    target.mEditEmailRpInputPassword = null;
    target.mIvEmailRpFirstPasswordVisable = null;
    target.mEditEmailRpConfirmPassword = null;
    target.mIvEmailRpSecondPasswordVisable = null;
    target.mBtnEmailRpComplete = null;
    target.linEmailResetPassword = null;

    // Listeners are removed because each anonymous listener captures target; leaving them set
    // would keep the activity reachable through the view tree.
    phoneGetSmsCodeView.setOnClickListener(null);
    phoneGetSmsCodeView = null;
    phoneCompleteView.setOnClickListener(null);
    phoneCompleteView = null;
    phoneFirstPasswordVisibleView.setOnClickListener(null);
    phoneFirstPasswordVisibleView = null;
    phoneSecondPasswordVisibleView.setOnClickListener(null);
    phoneSecondPasswordVisibleView = null;
    phoneResetPasswordView.setOnClickListener(null);
    phoneResetPasswordView = null;
    emailResetPasswordView.setOnClickListener(null);
    emailResetPasswordView = null;
    emailGetSmsCodeView.setOnClickListener(null);
    emailGetSmsCodeView = null;
    emailFirstPasswordVisibleView.setOnClickListener(null);
    emailFirstPasswordVisibleView = null;
    emailSecondPasswordVisibleView.setOnClickListener(null);
    emailSecondPasswordVisibleView = null;
    emailCompleteView.setOnClickListener(null);
    emailCompleteView = null;
    // The back-arrow view is detached like the others even though no activity field refers to it.
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;

    // The base binding is released last, after this class's own fields and listeners are gone.
    super.unbind();
  }
}
