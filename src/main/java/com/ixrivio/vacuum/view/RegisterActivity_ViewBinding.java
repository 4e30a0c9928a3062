/*
 * Connects RegisterActivity's layout to its fields. The constructor looks up each required id in
 * the source view, casts it to the declared widget type and assigns it to the activity. For each
 * clickable id it also attaches a debounced listener that forwards to the activity's single
 * onViewClicked. The clickable views are kept in this binding's own fields because unbind must
 * detach every listener, including the back icon's, which has no activity field. unbind is meant
 * to run once after construction; it clears the activity's fields, then the listeners, then the
 * base binding's state.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterActivity target;

  /**
   * Each View field here keeps one view that got a click listener in the constructor, so unbind
   * can reset it; there are fourteen fields for fourteen listeners.
   */
  private View btnPhoneGetsmscodeView;

  private View btnPhoneRegisterCompleteView;

  private View ivPhoneFirstPasswordVisableView;

  private View ivPhoneSecondPasswordVisableView;

  private View phoneRegisterView;

  private View emailRegisterView;

  private View btnEmailGetsmscodeView;

  private View ivEmailFirstPasswordVisableView;

  private View ivEmailSecondPasswordVisableView;

  private View btnEmailRegisterCompleteView;

  private View checkboxProvicyPhoneView;

  private View checkboxProvicyEmailView;

  private View ivCountryFlagView;

  /**
   * The back icon is the only clicked view with no matching activity field, so this reference is
   * the only way unbind can reach it.
   */
  private View titleBarIvBackView;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and cast in one step for views that need only a
    // field; the quoted string serves only to name the field in the failure message.
    target.mEditPhoneRegisterTelNumber = Utils.findRequiredViewAsType(source, R.id.edit_phone_register_tel_number, "field 'mEditPhoneRegisterTelNumber'", EditText.class);
    target.mEditPhoneSmscode = Utils.findRequiredViewAsType(source, R.id.edit_phone_smscode, "field 'mEditPhoneSmscode'", EditText.class);
    // For views that need both a field and a handler, the view is found once, cast for the field,
    // and the same uncast reference is kept for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.btn_phone_getsmscode, "field 'mBtnPhoneGetsmscode' and method 'onViewClicked'");
    target.mBtnPhoneGetsmscode = Utils.castView(view, R.id.btn_phone_getsmscode, "field 'mBtnPhoneGetsmscode'", Button.class);
    btnPhoneGetsmscodeView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession and passes one
    // of them to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards to the same onViewClicked, so the activity must tell the sources
        // apart by the view's id.
        target.onViewClicked(v);
      }
    });
    target.mEditPhoneInputPassword = Utils.findRequiredViewAsType(source, R.id.edit_phone_input_password, "field 'mEditPhoneInputPassword'", EditText.class);
    target.mEditPhoneConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edit_phone_confirm_password, "field 'mEditPhoneConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_phone_register_complete, "field 'mBtnPhoneRegisterComplete' and method 'onViewClicked'");
    target.mBtnPhoneRegisterComplete = Utils.castView(view, R.id.btn_phone_register_complete, "field 'mBtnPhoneRegisterComplete'", Button.class);
    btnPhoneRegisterCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The first and second password image views are both cast to ImageView and clickable, each
    // with its own listener feeding the shared handler.
    view = Utils.findRequiredView(source, R.id.iv_phone_first_password_visable, "field 'mIvPhoneFirstPasswordVisable' and method 'onViewClicked'");
    target.mIvPhoneFirstPasswordVisable = Utils.castView(view, R.id.iv_phone_first_password_visable, "field 'mIvPhoneFirstPasswordVisable'", ImageView.class);
    ivPhoneFirstPasswordVisableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_second_password_visable, "field 'mIvPhoneSecondPasswordVisable' and method 'onViewClicked'");
    target.mIvPhoneSecondPasswordVisable = Utils.castView(view, R.id.iv_phone_second_password_visable, "field 'mIvPhoneSecondPasswordVisable'", ImageView.class);
    ivPhoneSecondPasswordVisableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Layout containers like this one are bound only as fields and get no listener, so taps on
    // them never reach onViewClicked through this binding.
    target.mRelPhoneSmscode = Utils.findRequiredViewAsType(source, R.id.rel_phone_smscode, "field 'mRelPhoneSmscode'", RelativeLayout.class);
    target.titleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'titleBarBack'", TextView.class);
    // The phone_register and email_register text views are clickable as well as bound, which gives
    // onViewClicked two more ids to tell apart.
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
    // Field names and ids need not match; only the widget class is checked, so a change of class
    // in the layout needs the type passed here changed too.
    target.mLinPhoneRegistreArea = Utils.findRequiredViewAsType(source, R.id.lin_phone_register, "field 'mLinPhoneRegistreArea'", LinearLayout.class);
    target.mLinEmailRegister = Utils.findRequiredViewAsType(source, R.id.lin_email_register, "field 'mLinEmailRegister'", LinearLayout.class);
    target.relChangeUserType = Utils.findRequiredViewAsType(source, R.id.rel_change_user_type, "field 'relChangeUserType'", LinearLayout.class);
    target.linPhoneFirstPw = Utils.findRequiredViewAsType(source, R.id.lin_phone_first_pw, "field 'linPhoneFirstPw'", RelativeLayout.class);
    target.linPhoneSecondPw = Utils.findRequiredViewAsType(source, R.id.lin_phone_second_pw, "field 'linPhoneSecondPw'", RelativeLayout.class);
    // The email ids repeat the phone pattern: number and code fields, a code button, two password
    // fields with clickable images, and a complete button, each bound the same way.
    target.mEditRegisterEmailNumber = Utils.findRequiredViewAsType(source, R.id.edit_register_email_number, "field 'mEditRegisterEmailNumber'", EditText.class);
    target.mEditEmailSmscode = Utils.findRequiredViewAsType(source, R.id.edit_email_smscode, "field 'mEditEmailSmscode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_email_getsmscode, "field 'mBtnEmailGetsmscode' and method 'onViewClicked'");
    target.mBtnEmailGetsmscode = Utils.castView(view, R.id.btn_email_getsmscode, "field 'mBtnEmailGetsmscode'", Button.class);
    btnEmailGetsmscodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRelEmailSmscode = Utils.findRequiredViewAsType(source, R.id.rel_email_smscode, "field 'mRelEmailSmscode'", RelativeLayout.class);
    target.mEditEmailInputPassword = Utils.findRequiredViewAsType(source, R.id.edit_email_input_password, "field 'mEditEmailInputPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_email_first_password_visable, "field 'mIvEmailFirstPasswordVisable' and method 'onViewClicked'");
    target.mIvEmailFirstPasswordVisable = Utils.castView(view, R.id.iv_email_first_password_visable, "field 'mIvEmailFirstPasswordVisable'", ImageView.class);
    ivEmailFirstPasswordVisableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linEmailFirstPw = Utils.findRequiredViewAsType(source, R.id.lin_email_first_pw, "field 'linEmailFirstPw'", RelativeLayout.class);
    target.mEditEmailConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edit_email_confirm_password, "field 'mEditEmailConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_email_second_password_visable, "field 'mIvEmailSecondPasswordVisable' and method 'onViewClicked'");
    target.mIvEmailSecondPasswordVisable = Utils.castView(view, R.id.iv_email_second_password_visable, "field 'mIvEmailSecondPasswordVisable'", ImageView.class);
    ivEmailSecondPasswordVisableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLinEmailSecondPw = Utils.findRequiredViewAsType(source, R.id.lin_email_second_pw, "field 'mLinEmailSecondPw'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_email_register_complete, "field 'mBtnEmailRegisterComplete' and method 'onViewClicked'");
    target.mBtnEmailRegisterComplete = Utils.castView(view, R.id.btn_email_register_complete, "field 'mBtnEmailRegisterComplete'", Button.class);
    btnEmailRegisterCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Checkboxes use a click listener, not a checked-change listener, so onViewClicked runs on
    // each tap after the box has already toggled its own checked state.
    view = Utils.findRequiredView(source, R.id.checkbox_provicy_phone, "field 'mCheckProvicyPhone' and method 'onViewClicked'");
    target.mCheckProvicyPhone = Utils.castView(view, R.id.checkbox_provicy_phone, "field 'mCheckProvicyPhone'", CheckBox.class);
    checkboxProvicyPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvProvicyPhone = Utils.findRequiredViewAsType(source, R.id.tv_provicy_phone, "field 'mTvProvicyPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.checkbox_provicy_email, "field 'mCheckProvicyEmail' and method 'onViewClicked'");
    target.mCheckProvicyEmail = Utils.castView(view, R.id.checkbox_provicy_email, "field 'mCheckProvicyEmail'", CheckBox.class);
    checkboxProvicyEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The text views beside each checkbox id are bound as fields only, so a tap on them does not
    // toggle the box through this binding.
    target.mTvProvicyEmail = Utils.findRequiredViewAsType(source, R.id.tv_provicy_email, "field 'mTvProvicyEmail'", TextView.class);
    target.mRelPhoneProvicy = Utils.findRequiredViewAsType(source, R.id.rel_phone_provicy, "field 'mRelPhoneProvicy'", RelativeLayout.class);
    target.mRelEmailProvicy = Utils.findRequiredViewAsType(source, R.id.rel_email_provicy, "field 'mRelEmailProvicy'", RelativeLayout.class);
    // The flag image is clickable, while the country code text view below is bound only as a
    // field.
    view = Utils.findRequiredView(source, R.id.iv_country_flag, "field 'mIvCountryFlag' and method 'onViewClicked'");
    target.mIvCountryFlag = Utils.castView(view, R.id.iv_country_flag, "field 'mIvCountryFlag'", ImageView.class);
    ivCountryFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'mTvCountryCode'", TextView.class);
    // The description names only the method because the activity has no field for this view.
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
    RegisterActivity target = this.target;
    // A second call, or any call after the target is cleared, throws instead of doing nothing, so
    // the owner must call unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means a later unbind throws, however the rest of this
    // method ends.
    this.target = null;

    // After this, any activity code that touches these fields sees null, so nothing may use them
    // once unbind has run.
    target.mEditPhoneRegisterTelNumber = null;
    target.mEditPhoneSmscode = null;
    target.mBtnPhoneGetsmscode = null;
    target.mEditPhoneInputPassword = null;
    target.mEditPhoneConfirmPassword = null;
    target.mBtnPhoneRegisterComplete = null;
    target.mIvPhoneFirstPasswordVisable = null;
    target.mIvPhoneSecondPasswordVisable = null;
    target.mRelPhoneSmscode = null;
    target.titleBarBack = null;
    target.mPhoneRegister = null;
    target.mEmailRegister = null;
    target.mLinPhoneRegistreArea = null;
    target.mLinEmailRegister = null;
    target.relChangeUserType = null;
    target.linPhoneFirstPw = null;
    target.linPhoneSecondPw = null;
    target.mEditRegisterEmailNumber = null;
    target.mEditEmailSmscode = null;
    target.mBtnEmailGetsmscode = null;
    target.mRelEmailSmscode = null;
    target.mEditEmailInputPassword = null;
    target.mIvEmailFirstPasswordVisable = null;
    target.linEmailFirstPw = null;
    target.mEditEmailConfirmPassword = null;
    target.mIvEmailSecondPasswordVisable = null;
    target.mLinEmailSecondPw = null;
    target.mBtnEmailRegisterComplete = null;
    target.mCheckProvicyPhone = null;
    target.mTvProvicyPhone = null;
    target.mCheckProvicyEmail = null;
    target.mTvProvicyEmail = null;
    target.mRelPhoneProvicy = null;
    target.mRelEmailProvicy = null;
    target.mIvCountryFlag = null;
    target.mTvCountryCode = null;

    // Each listener is removed before its reference is dropped, since the anonymous listeners
    // capture the activity through target and would otherwise keep it reachable from the views.
    btnPhoneGetsmscodeView.setOnClickListener(null);
    btnPhoneGetsmscodeView = null;
    btnPhoneRegisterCompleteView.setOnClickListener(null);
    btnPhoneRegisterCompleteView = null;
    ivPhoneFirstPasswordVisableView.setOnClickListener(null);
    ivPhoneFirstPasswordVisableView = null;
    ivPhoneSecondPasswordVisableView.setOnClickListener(null);
    ivPhoneSecondPasswordVisableView = null;
    phoneRegisterView.setOnClickListener(null);
    phoneRegisterView = null;
    emailRegisterView.setOnClickListener(null);
    emailRegisterView = null;
    btnEmailGetsmscodeView.setOnClickListener(null);
    btnEmailGetsmscodeView = null;
    ivEmailFirstPasswordVisableView.setOnClickListener(null);
    ivEmailFirstPasswordVisableView = null;
    ivEmailSecondPasswordVisableView.setOnClickListener(null);
    ivEmailSecondPasswordVisableView = null;
    btnEmailRegisterCompleteView.setOnClickListener(null);
    btnEmailRegisterCompleteView = null;
    checkboxProvicyPhoneView.setOnClickListener(null);
    checkboxProvicyPhoneView = null;
    checkboxProvicyEmailView.setOnClickListener(null);
    checkboxProvicyEmailView = null;
    ivCountryFlagView.setOnClickListener(null);
    ivCountryFlagView = null;
    titleBarIvBackView.setOnClickListener(null);
    titleBarIvBackView = null;

    // The base binding is released last, after this class has cleared everything it set up.
    super.unbind();
  }
}
