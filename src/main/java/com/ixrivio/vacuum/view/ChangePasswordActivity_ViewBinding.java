/*
 * Connects ChangePasswordActivity's annotated fields to views in the inflated layout and sends
 * their clicks to onViewClicked. The constructor looks up each view by id, casts it to the field's
 * type and stores it on the target. For clickable views it also keeps its own reference and
 * attaches a debounced click listener. unbind reverses all of this once: it nulls the target's
 * fields, detaches and drops every listener, then lets the base binding clear its own fields.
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

public class ChangePasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Stays set until unbind runs; null then marks the bindings as cleared.
   */
  private ChangePasswordActivity target;

  /**
   * These references to clickable views let unbind remove their listeners after the target's
   * fields have been nulled. The title back button is held only here.
   */
  private View btnRegisterCompleteView;

  private View ivFirstPasswordVisableView;

  private View ivSecondPasswordVisableView;

  private View ivOldPasswordVisableView;

  private View phoneRegisterView;

  private View emailRegisterView;

  private View btnGetsmscodeView;

  private View titleBarIvBackView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEditRegisterTelNumber = Utils.findRequiredViewAsType(source, R.id.edit_register_tel_number, "field 'mEditRegisterTelNumber'", EditText.class);
    target.mEditInputPassword = Utils.findRequiredViewAsType(source, R.id.edit_input_password, "field 'mEditInputPassword'", EditText.class);
    target.mEditConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edit_confirm_password, "field 'mEditConfirmPassword'", EditText.class);
    // A view that is both a field and a click source is looked up once, then cast and stored, and
    // the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_register_complete, "field 'mBtnRegisterComplete' and method 'onViewClicked'");
    target.mBtnRegisterComplete = Utils.castView(view, R.id.btn_register_complete, "field 'mBtnRegisterComplete'", Button.class);
    btnRegisterCompleteView = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread has
    // run, so a fast double tap on submit reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_first_password_visable, "field 'mIvFirstPasswordVisable' and method 'onViewClicked'");
    target.mIvFirstPasswordVisable = Utils.castView(view, R.id.iv_first_password_visable, "field 'mIvFirstPasswordVisable'", ImageView.class);
    ivFirstPasswordVisableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_second_password_visable, "field 'mIvSecondPasswordVisable' and method 'onViewClicked'");
    target.mIvSecondPasswordVisable = Utils.castView(view, R.id.iv_second_password_visable, "field 'mIvSecondPasswordVisable'", ImageView.class);
    ivSecondPasswordVisableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRelSmscode = Utils.findRequiredViewAsType(source, R.id.rel_smscode, "field 'mRelSmscode'", RelativeLayout.class);
    target.titleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'titleBarBack'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_old_password_visable, "field 'mIvOldPasswordVisable' and method 'onViewClicked'");
    target.mIvOldPasswordVisable = Utils.castView(view, R.id.iv_old_password_visable, "field 'mIvOldPasswordVisable'", ImageView.class);
    ivOldPasswordVisableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_register, "field 'mPhoneRegister' and method 'onViewClicked'");
    target.mPhoneRegister = Utils.castView(view, R.id.phone_register, "field 'mPhoneRegister'", TextView.class);
    phoneRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.email_register, "field 'mEmailRegister' and method 'onViewClicked'");
    target.mEmailRegister = Utils.castView(view, R.id.email_register, "field 'mEmailRegister'", TextView.class);
    emailRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTVsmscodeHasSendEmailAddress = Utils.findRequiredViewAsType(source, R.id.smscode_has_send_email_address, "field 'mTVsmscodeHasSendEmailAddress'", TextView.class);
    target.mLinToastSendEmail = Utils.findRequiredViewAsType(source, R.id.lin_toast_send_email, "field 'mLinToastSendEmail'", LinearLayout.class);
    target.mRelFirstPw = Utils.findRequiredViewAsType(source, R.id.lin_first_pw, "field 'mRelFirstPw'", RelativeLayout.class);
    target.mRelSecondPw = Utils.findRequiredViewAsType(source, R.id.lin_second_pw, "field 'mRelSecondPw'", RelativeLayout.class);
    target.mTvToastSendEmail = Utils.findRequiredViewAsType(source, R.id.tv_toast_send_email, "field 'mTvToastSendEmail'", TextView.class);
    target.mLinEmptyForAlign = Utils.findRequiredViewAsType(source, R.id.lin_empty_for_align, "field 'mLinEmptyForAlign'", RelativeLayout.class);
    target.mRelChangeUserType = Utils.findRequiredViewAsType(source, R.id.rel_change_user_type, "field 'mRelChangeUserType'", LinearLayout.class);
    target.editSmscode = Utils.findRequiredViewAsType(source, R.id.edit_smscode, "field 'editSmscode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_getsmscode, "field 'btnGetsmscode' and method 'onViewClicked'");
    target.btnGetsmscode = Utils.castView(view, R.id.btn_getsmscode, "field 'btnGetsmscode'", Button.class);
    btnGetsmscodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound only for its click; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
    titleBarIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A second call throws because target is already null. Clearing the fields and listeners stops
   * the views and the activity from holding references to each other after unbind.
   */
  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditRegisterTelNumber = null;
    target.mEditInputPassword = null;
    target.mEditConfirmPassword = null;
    target.mBtnRegisterComplete = null;
    target.mIvFirstPasswordVisable = null;
    target.mIvSecondPasswordVisable = null;
    target.mRelSmscode = null;
    target.titleBarBack = null;
    target.mIvOldPasswordVisable = null;
    target.mPhoneRegister = null;
    target.mEmailRegister = null;
    target.mTVsmscodeHasSendEmailAddress = null;
    target.mLinToastSendEmail = null;
    target.mRelFirstPw = null;
    target.mRelSecondPw = null;
    target.mTvToastSendEmail = null;
    target.mLinEmptyForAlign = null;
    target.mRelChangeUserType = null;
    target.editSmscode = null;
    target.btnGetsmscode = null;

    btnRegisterCompleteView.setOnClickListener(null);
    btnRegisterCompleteView = null;
    ivFirstPasswordVisableView.setOnClickListener(null);
    ivFirstPasswordVisableView = null;
    ivSecondPasswordVisableView.setOnClickListener(null);
    ivSecondPasswordVisableView = null;
    ivOldPasswordVisableView.setOnClickListener(null);
    ivOldPasswordVisableView = null;
    phoneRegisterView.setOnClickListener(null);
    phoneRegisterView = null;
    emailRegisterView.setOnClickListener(null);
    emailRegisterView = null;
    btnGetsmscodeView.setOnClickListener(null);
    btnGetsmscodeView = null;
    titleBarIvBackView.setOnClickListener(null);
    titleBarIvBackView = null;

    // The base binding clears its own fields last, after this class has cleared the subclass's.
    super.unbind();
  }
}
