/*
 * Drives a two-tab account registration screen, one tab for a phone number and one for an email
 * address. Each tab has a code-request button, a password field and a confirmation field with
 * show/hide toggles, an optional agreement checkbox and a submit button. Text watchers on every
 * field recompute which buttons are enabled, and onViewClicked validates input locally before
 * handing the request to the RegisterPresenter, which is built with this activity as its view.
 * Each code-request button is locked by a countdown that handleMessage advances once per second by
 * rescheduling its own delayed message. A country selector activity supplies the flag and dialling
 * code shown beside the phone field, and a one-shot layout listener pads that field so typed text
 * starts after the code.
 */
package com.ixrivio.vacuum.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.presenter.RegisterPresenter;
import com.ixrivio.vacuum.qinglian.AppConfig;
import com.ixrivio.vacuum.qinglian.CountryCodes;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.InputValidator;
import com.ixrivio.vacuum.util.NetworkUtils;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.util.TextViewUtils;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.SwitchView;

/**
 * Widgets for both tabs are bound at once, and the tab clicks show one register area and hide the
 * other. Each tab keeps its own countdown, visibility flags and cached address, so switching tabs
 * leaves the other tab's entries in place.
 */
public class RegisterActivity extends BaseActivity<SwitchView, RegisterPresenter> implements SwitchView {

    @BindView(R.id.title_bar_back)
    TextView titleBarBack;

    @BindView(R.id.email_register)
    TextView mEmailRegister;
    @BindView(R.id.phone_register)
    TextView mPhoneRegister;
    /**
     * Its left padding is set once after the first layout so the text starts at the right edge of
     * the country code label (see paddingLayoutListener).
     */
    @BindView(R.id.edit_phone_register_tel_number)
    EditText mEditPhoneRegisterTelNumber;
    @BindView(R.id.edit_phone_smscode)
    EditText mEditPhoneSmscode;
    @BindView(R.id.btn_phone_getsmscode)
    Button mBtnPhoneGetsmscode;
    @BindView(R.id.edit_phone_input_password)
    EditText mEditPhoneInputPassword;
    @BindView(R.id.iv_phone_first_password_visable)
    ImageView mIvPhoneFirstPasswordVisable;
    @BindView(R.id.edit_phone_confirm_password)
    EditText mEditPhoneConfirmPassword;
    @BindView(R.id.iv_phone_second_password_visable)
    ImageView mIvPhoneSecondPasswordVisable;
    @BindView(R.id.btn_phone_register_complete)
    Button mBtnPhoneRegisterComplete;
    /**
     * Made visible by the phone tab click and hidden by the email tab click, always the opposite
     * of mLinEmailRegister.
     */
    @BindView(R.id.lin_phone_register)
    LinearLayout mLinPhoneRegistreArea;
    @BindView(R.id.rel_phone_smscode)
    RelativeLayout mRelPhoneSmscode;
    @BindView(R.id.lin_phone_first_pw)
    RelativeLayout linPhoneFirstPw;
    @BindView(R.id.lin_phone_second_pw)
    RelativeLayout linPhoneSecondPw;
    /**
     * Kept in step with mCheckProvicyEmail by the checkbox click cases, so agreeing on one tab
     * also agrees on the other. It only gates submission when AppConfig.showAgreement is true.
     */
    @BindView(R.id.checkbox_provicy_phone)
    CheckBox mCheckProvicyPhone;
    @BindView(R.id.tv_provicy_phone)
    TextView mTvProvicyPhone;
    @BindView(R.id.rel_phone_provicy)
    RelativeLayout mRelPhoneProvicy;


    @BindView(R.id.edit_register_email_number)
    EditText mEditRegisterEmailNumber;
    @BindView(R.id.edit_email_smscode)
    EditText mEditEmailSmscode;
    @BindView(R.id.btn_email_getsmscode)
    Button mBtnEmailGetsmscode;
    @BindView(R.id.edit_email_input_password)
    EditText mEditEmailInputPassword;
    @BindView(R.id.iv_email_first_password_visable)
    ImageView mIvEmailFirstPasswordVisable;
    @BindView(R.id.edit_email_confirm_password)
    EditText mEditEmailConfirmPassword;
    @BindView(R.id.iv_email_second_password_visable)
    ImageView mIvEmailSecondPasswordVisable;
    @BindView(R.id.btn_email_register_complete)
    Button mBtnEmailRegisterComplete;
    @BindView(R.id.lin_email_register)
    LinearLayout mLinEmailRegister;
    @BindView(R.id.rel_email_smscode)
    RelativeLayout mRelEmailSmscode;
    @BindView(R.id.rel_email_provicy)
    RelativeLayout mRelEmailProvicy;
    @BindView(R.id.checkbox_provicy_email)
    CheckBox mCheckProvicyEmail;
    @BindView(R.id.tv_provicy_email)
    TextView mTvProvicyEmail;
    @BindView(R.id.lin_email_first_pw)
    RelativeLayout linEmailFirstPw;
    @BindView(R.id.lin_email_second_pw)
    RelativeLayout mLinEmailSecondPw;
    @BindView(R.id.rel_change_user_type)
    LinearLayout relChangeUserType;

    /**
     * Tapping the flag opens MPSelectActivity. The flag and the code label beside it are reloaded
     * from that activity's static selection in initViews and in onActivityResult.
     */
    @BindView(R.id.iv_country_flag)
    ImageView mIvCountryFlag;
    @BindView(R.id.tv_country_code)
    TextView mTvCountryCode;

    /**
     * Request code passed to startActivityForResult for the country selector and matched again in
     * onActivityResult.
     */
    private static int countryRequestCode = 1;


    /**
     * Remaining ticks of the phone code lock. A code request sets it to 60 and each message 100
     * decrements it. While it is above zero the phone code-request button stays disabled, even
     * when the number is edited.
     */
    private int phoneCountdown;
    /**
     * The same lock for the email tab, driven by message 101 and stopped early by message 102.
     */
    private int emailCountdown;

    /**
     * Loaded once in initViews and reused by switchRegisterType, which draws the green line under
     * the selected tab and the grey line under the other.
     */
    private Drawable selectedTabLine;
    private Drawable unselectedTabLine;
    private Drawable phoneIconDrawable;
    private Drawable emailIconDrawable;


    /**
     * Each flag says whether its password field currently shows plain text. All start false to
     * match the masking applied in initViews, and each eye-icon click flips one flag and swaps
     * both the icon and the transformation method.
     */
    private boolean isPhonePasswordVisible = false;
    private boolean isPhoneConfirmVisible = false;
    private boolean isEmailPasswordVisible = false;
    private boolean isEmailConfirmVisible = false;
    private int registerType = 1;//1:电话，2：邮箱

    /**
     * Trimmed copies of the phone and email fields, refreshed after every edit by the first
     * watcher of each tab. They stay empty until the first edit, so a code request made before any
     * typing is validated against empty text.
     */
    private String phoneNumber = "";
    private String emailAddress = "";

    /**
     * Only sets the window background and status-bar colour; all widget setup is in initViews.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));
        StatusBarTinter.create(this).setStatusBarColor2(resources.getColor(R.color.base_color)).apply();
    }

    /**
     * Prepares both tabs in order: it attaches the padding listener, loads the tab drawables,
     * applies the tab styling, masks all four password fields, attaches the watchers, configures
     * the agreement rows and shows the selected country.
     */
    @Override
    protected void initViews() {
        registerLayoutListener();
        setTitleText(resources.getString(R.string.register));
        selectedTabLine = resources.getDrawable(R.drawable.text_bottom_line_green);
        unselectedTabLine = resources.getDrawable(R.drawable.text_bottom_line_grey);
        phoneIconDrawable = resources.getDrawable(R.mipmap.ic_edit_register_phone_number_left);
        emailIconDrawable = resources.getDrawable(R.mipmap.ic_edit_register_email_left);

        // Uses the drawables loaded just above. If it were called before them, it would pass null
        // and no tab underline would be drawn.
        switchRegisterType(registerType);
        // All four password fields start masked with a new PasswordTransformationMethod and the
        // default typeface. The toggle cases later swap in the shared instances of
        // PasswordTransformationMethod or HideReturnsTransformationMethod.
        mEditPhoneInputPassword.setTypeface(Typeface.DEFAULT);
        mEditPhoneInputPassword.setTransformationMethod(new PasswordTransformationMethod());
        mEditPhoneConfirmPassword.setTypeface(Typeface.DEFAULT);
        mEditPhoneConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());

        mEditEmailInputPassword.setTypeface(Typeface.DEFAULT);
        mEditEmailInputPassword.setTransformationMethod(new PasswordTransformationMethod());
        mEditEmailConfirmPassword.setTypeface(Typeface.DEFAULT);
        mEditEmailConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());

        // From here on, every edit of any of the eight fields recomputes the button states of its
        // tab.
        addPhoneTextWatchers();
        addEmailTextWatchers();


        // With agreements shown, both tabs get clickable link text. Otherwise both agreement rows
        // are hidden, the enable rules ignore the checkboxes, and each submit button gets a 38 dp
        // top margin.
        if (AppConfig.showAgreement) {
            setupPhoneAgreementText();
            setupEmailAgreementText();
        } else {
            mRelPhoneProvicy.setVisibility(View.GONE);
            mRelEmailProvicy.setVisibility(View.GONE);

            // The cast requires each submit button's parent to be a LinearLayout; any other parent
            // type would throw ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBtnEmailRegisterComplete.getLayoutParams();
            layoutParams.setMargins(0, CommonUtils.dpToPx(38.0f), 0, 0);
            mBtnEmailRegisterComplete.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mBtnPhoneRegisterComplete.getLayoutParams();
            layoutParams1.setMargins(0, CommonUtils.dpToPx(38.0f), 0, 0);
            mBtnPhoneRegisterComplete.setLayoutParams(layoutParams1);
        }

        // The selector keeps its choice in static arrays indexed by findSelectedIndex, so the flag
        // and the code come from the same index. If the stored code equals
        // CountryCodes.defaultTriggerCode, ignoring case, usPhoneCode is shown in its place before
        // formatting.
        int defaultIndex = MPSelectActivity.findSelectedIndex();
        mIvCountryFlag.setImageResource(MPSelectActivity.currentFlagResIds[defaultIndex]);
        String code = MPSelectActivity.currentCodes[defaultIndex];
        if (code.equalsIgnoreCase(CountryCodes.defaultTriggerCode)) {
            code = CountryCodes.usPhoneCode;
        }
        code = CommonUtils.formatCountryCode(code);
        mTvCountryCode.setText(code);
    }

    @Override
    public void createPresenter() {
        presenter = new RegisterPresenter(this);
    }

    @Override
    public void onPasswordChanged() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {

    }

    /**
     * Both getters return the field text trimmed by TextViewUtils, and the watchers copy the
     * result into phoneNumber and emailAddress.
     */
    private String getPhoneNumber() {
        return TextViewUtils.getTrimmedText(mEditPhoneRegisterTelNumber);
    }

    private String getEmailNumber() {
        return TextViewUtils.getTrimmedText(mEditRegisterEmailNumber);
    }

    @Override
    public void showEmailCodeSent() {

    }

    @Override
    public void showEmailCodeFailed() {

    }

    /**
     * SwitchView callback. The submit case disables this button before each phone request, and
     * this callback is one of the two ways it becomes enabled again.
     */
    @Override
    public void setPhoneSubmitEnabled(boolean enabled) {
        mBtnPhoneRegisterComplete.setEnabled(enabled);
    }

    /**
     * Email counterpart of setPhoneSubmitEnabled.
     */
    @Override
    public void setEmailSubmitEnabled(boolean enabled) {
        mBtnEmailRegisterComplete.setEnabled(enabled);
    }

    /**
     * One handler for every clickable widget, dispatched by view id. A failed validation returns
     * early and leaves the button and countdown state as they were.
     */
    @OnClick({R.id.title_bar_iv_back, R.id.phone_register, R.id.email_register, R.id.btn_phone_getsmscode,
            R.id.btn_phone_register_complete, R.id.iv_phone_first_password_visable, R.id.iv_phone_second_password_visable,
            R.id.checkbox_provicy_phone, R.id.btn_email_getsmscode, R.id.btn_email_register_complete,
            R.id.iv_email_first_password_visable, R.id.iv_email_second_password_visable, R.id.checkbox_provicy_email,
            R.id.iv_country_flag})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_bar_iv_back:
                closeActivity();
                break;
            // Tab switch: restyles the tab headers and swaps which register area is visible. Text
            // already entered in the hidden tab stays in its fields.
            case R.id.phone_register:
                registerType = 1;
                switchRegisterType(registerType);
                mLinPhoneRegistreArea.setVisibility(View.VISIBLE);
                mLinEmailRegister.setVisibility(View.GONE);
                break;
            case R.id.email_register:
                registerType = 2;
                switchRegisterType(registerType);
                mLinPhoneRegistreArea.setVisibility(View.GONE);
                mLinEmailRegister.setVisibility(View.VISIBLE);
                break;
            // The request validates and sends the cached phoneNumber rather than a fresh read of
            // the field. Once local validation passes, the 60-tick lock starts at once, before the
            // presenter answers, and message 2 can end it early.
            case R.id.btn_phone_getsmscode:
                //validate: 1 = phone number
                if (!InputValidator.validate(this,
                        new InputValidator.InputField(1, phoneNumber))) {
                    return;
                }

                // The first tick arrives after 1000 ms and shows 59, so the button is enabled
                // again on the sixtieth tick, about one minute later.
                phoneCountdown = 60;
                sendMessageDelayed(100, null, 1000);
                mBtnPhoneGetsmscode.setEnabled(false);
                presenter.checkPhoneUnregistered(phoneNumber);
                break;
            // All four toggle cases follow the same pattern: the flipped flag decides both the eye
            // icon and whether the field masks its text.
            case R.id.iv_phone_first_password_visable:
                isPhonePasswordVisible = !isPhonePasswordVisible;
                if (isPhonePasswordVisible) {
                    mIvPhoneFirstPasswordVisable.setImageResource(R.mipmap.ic_password_visable);
                    mEditPhoneInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mIvPhoneFirstPasswordVisable.setImageResource(R.mipmap.ic_password_invisable);
                    mEditPhoneInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_phone_second_password_visable:
                isPhoneConfirmVisible = !isPhoneConfirmVisible;
                Logger.d("mIsSecondPhonePasswordVisable = " + isPhoneConfirmVisible);
                if (isPhoneConfirmVisible) {
                    mIvPhoneSecondPasswordVisable.setImageResource(R.mipmap.ic_password_visable);
                    mEditPhoneConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mIvPhoneSecondPasswordVisable.setImageResource(R.mipmap.ic_password_invisable);
                    mEditPhoneConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            // Checks run in a fixed order: code, password, confirmation, length, equality, then
            // network. The first failure shows its message and returns with the submit button
            // still enabled.
            case R.id.btn_phone_register_complete:
                //(V)check sms code
                //(V)check password

                String smscode = TextViewUtils.getTrimmedText(mEditPhoneSmscode);
                if (!InputValidator.validate(this,
                        new InputValidator.InputField(3, smscode))) {
                    return;
                }

                String phonePassword = TextViewUtils.getTrimmedText(mEditPhoneInputPassword);
                if (!InputValidator.validate(this,
                        new InputValidator.InputField(5, phonePassword))) {
                    return;
                }

                String phonePasswordConfim = TextViewUtils.getTrimmedText(mEditPhoneConfirmPassword);
                if (!InputValidator.validate(this,
                        new InputValidator.InputField(5, phonePasswordConfim))) {
                    return;
                }

                // Lengths are measured after trimming, so "  abc12  " counts as 5 characters and
                // is rejected, while "abc123" passes.
                if (phonePassword.length() < 6 || phonePasswordConfim.length() < 6) {
                    showErrorToast(resources.getString(R.string.password_error_less_six));
                    return;
                }
                // Runs after the length check, so a pair that is both too short and mismatched
                // reports only the length error.
                if (!phonePassword.equals(phonePasswordConfim)) {
                    showErrorToast(resources.getString(R.string.password_is_not_same));
                    return;
                }
                // Checked last, so an offline user with otherwise valid input sees only the
                // network toast.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    showToast(resources.getString(R.string.net_error));
                    return;
                }
                // Disabled before the request so a second tap cannot send a duplicate registration.
                // setPhoneSubmitEnabled(true), or an edit that leaves all phone fields filled,
                // enables it again.
                mBtnPhoneRegisterComplete.setEnabled(false);
                // Sends the cached phoneNumber together with the trimmed password and code.
                presenter.registerPhone(phoneNumber, phonePassword, smscode);
                break;
            // The first call sets the box to its own current state; the second copies that state
            // to the email box, so both tabs share one agreement choice. Only the phone buttons
            // are recomputed here, with false, so the code-request button is re-evaluated as well.
            case R.id.checkbox_provicy_phone:
                //phone:同意服务条款
                mCheckProvicyPhone.setChecked(mCheckProvicyPhone.isChecked());
                mCheckProvicyEmail.setChecked(mCheckProvicyPhone.isChecked());
                updatePhoneRegisterState(false);
                break;
            // Email counterpart of the phone code request: validated against the cached
            // emailAddress, locked by countdown message 101 and stopped early by message 102.
            case R.id.btn_email_getsmscode:
                //validate: 2 = email address
                if (!InputValidator.validate(this,
                        new InputValidator.InputField(2, emailAddress))) {
                    return;
                }
                emailCountdown = 60;
                sendMessageDelayed(101, null, 1000);
                mBtnEmailGetsmscode.setEnabled(false);
                presenter.checkEmailUnregistered(emailAddress);
                break;
            case R.id.iv_email_first_password_visable:
                isEmailPasswordVisible = !isEmailPasswordVisible;
                if (isEmailPasswordVisible) {
                    mIvEmailFirstPasswordVisable.setImageResource(R.mipmap.ic_password_visable);
                    mEditEmailInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mIvEmailFirstPasswordVisable.setImageResource(R.mipmap.ic_password_invisable);
                    mEditEmailInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_email_second_password_visable:
                isEmailConfirmVisible = !isEmailConfirmVisible;
                if (isEmailConfirmVisible) {
                    mIvEmailSecondPasswordVisable.setImageResource(R.mipmap.ic_password_visable);
                    mEditEmailConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mIvEmailSecondPasswordVisable.setImageResource(R.mipmap.ic_password_invisable);
                    mEditEmailConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            // Unlike the phone path, the address is read fresh from the field rather than from the
            // cached emailAddress. The password checks then run in the same order as on the phone
            // path.
            case R.id.btn_email_register_complete:
                //(V)get number
                //(V)check password
                String number = TextViewUtils.getTrimmedText(mEditRegisterEmailNumber);
                if (!InputValidator.validate(this,
                        new InputValidator.InputField(2, number))) {
                    return;
                }
                String emailSmscode = TextViewUtils.getTrimmedText(mEditEmailSmscode);
                String emailPassword = TextViewUtils.getTrimmedText(mEditEmailInputPassword);
                if (!InputValidator.validate(this,
                        new InputValidator.InputField(5, emailPassword))) {
                    return;
                }
                String emailPasswordConfim = TextViewUtils.getTrimmedText(mEditEmailConfirmPassword);
                if (!InputValidator.validate(this,
                        new InputValidator.InputField(5, emailPasswordConfim))) {
                    return;
                }
                if (emailPassword.length() < 6 || emailPasswordConfim.length() < 6) {
                    showErrorToast(resources.getString(R.string.password_error_less_six));
                    return;
                }
                if (!emailPassword.equals(emailPasswordConfim)) {
                    showErrorToast(resources.getString(R.string.password_is_not_same));
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    showToast(resources.getString(R.string.net_error));
                    return;
                }
                // Same as the phone path: setEmailSubmitEnabled(true), or an edit that leaves all
                // email fields filled, enables it again.
                mBtnEmailRegisterComplete.setEnabled(false);
                presenter.registerEmail(number, emailPassword, emailSmscode);
                break;
            // Mirror of the phone checkbox case: copies this box's state to the phone box and
            // recomputes the email buttons.
            case R.id.checkbox_provicy_email:
                //email:同意服务条款
                mCheckProvicyEmail.setChecked(mCheckProvicyEmail.isChecked());
                mCheckProvicyPhone.setChecked(mCheckProvicyEmail.isChecked());
                updateEmailRegisterState();
                break;
            // The result comes back to onActivityResult under countryRequestCode.
            case R.id.iv_country_flag:
                startActivityForResult(new Intent(activity, MPSelectActivity.class), countryRequestCode);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the label as agree_read, then the user agreement link, then "and", then the privacy
     * link, then agree_read_end. Each link is its own SpannableStringBuilder carrying a
     * ClickableSpan that opens the page and a ForegroundColorSpan over its whole length.
     * Exceptions from opening a page are caught and printed instead of propagating out of the tap.
     */
    private void setupPhoneAgreementText() {
        SpannableStringBuilder strSsb = new SpannableStringBuilder(resources.getString(R.string.user_agreement));
        strSsb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    openUserAgreement();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(resources.getColor(R.color.edit_hint_color));
            }
        }, 0, strSsb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        strSsb.setSpan(new ForegroundColorSpan(resources.getColor(R.color.base_green_color)), 0, strSsb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder privacySsb = null;
        // For language 1 the privacy text gets a trailing space, and the lead-in gets a trailing
        // newline further below. Other languages use the strings as they are.
        if (Prefs.getLanguage() == 1) {
            privacySsb = new SpannableStringBuilder(resources.getString(R.string.provicy_clause) + " ");
        } else {
            privacySsb = new SpannableStringBuilder(resources.getString(R.string.provicy_clause));
        }

        privacySsb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    openPrivacyPolicy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(resources.getColor(R.color.edit_hint_color));
            }
        }, 0, privacySsb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacySsb.setSpan(new ForegroundColorSpan(resources.getColor(R.color.base_green_color)), 0, privacySsb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (Prefs.getLanguage() == 1) {
            mTvProvicyPhone.setText(resources.getString(R.string.agree_read) + "\n");
        } else {
            mTvProvicyPhone.setText(resources.getString(R.string.agree_read));
        }
        mTvProvicyPhone.append(strSsb);
        mTvProvicyPhone.append(resources.getString(R.string.and));
        mTvProvicyPhone.append(privacySsb);
        mTvProvicyPhone.append(resources.getString(R.string.agree_read_end));
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        mTvProvicyPhone.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning true consumes the long press, so no further long-click handling runs on the
        // label.
        mTvProvicyPhone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    /**
     * Same construction as setupPhoneAgreementText, applied to the email tab's label.
     */
    private void setupEmailAgreementText() {
        SpannableStringBuilder strSsb = new SpannableStringBuilder(resources.getString(R.string.user_agreement));
        strSsb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    openUserAgreement();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(resources.getColor(R.color.edit_hint_color));
            }
        }, 0, strSsb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        strSsb.setSpan(new ForegroundColorSpan(resources.getColor(R.color.base_green_color)), 0, strSsb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableStringBuilder privacySsb = null;
        if (Prefs.getLanguage() == 1) {
            privacySsb = new SpannableStringBuilder(resources.getString(R.string.provicy_clause) + " ");
        } else {
            privacySsb = new SpannableStringBuilder(resources.getString(R.string.provicy_clause));
        }

        privacySsb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    openPrivacyPolicy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(resources.getColor(R.color.edit_hint_color));
            }
        }, 0, privacySsb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacySsb.setSpan(new ForegroundColorSpan(resources.getColor(R.color.base_green_color)), 0, privacySsb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (Prefs.getLanguage() == 1) {
            mTvProvicyEmail.setText(resources.getString(R.string.agree_read) + "\n");
        } else {
            mTvProvicyEmail.setText(resources.getString(R.string.agree_read));
        }

        mTvProvicyEmail.append(strSsb);
        mTvProvicyEmail.append(resources.getString(R.string.and));
        mTvProvicyEmail.append(privacySsb);
        mTvProvicyEmail.append(resources.getString(R.string.agree_read_end));
        mTvProvicyEmail.setMovementMethod(LinkMovementMethod.getInstance());
        mTvProvicyEmail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    /**
     * Restyles the tab headers: black text and the green underline on the selected tab, hint
     * colour and the grey line on the other. It also sets the hints and input types of the
     * selected tab's fields. Values other than 1 and 2 change nothing, and the caller switches the
     * visibility of the two register areas.
     */
    private void switchRegisterType(int type) {
        if (type == 1) {
            mPhoneRegister.setCompoundDrawablesWithIntrinsicBounds(null, null, null, selectedTabLine);
            mEmailRegister.setCompoundDrawablesWithIntrinsicBounds(null, null, null, unselectedTabLine);
            mPhoneRegister.setTextColor(resources.getColor(R.color.black));
            mEmailRegister.setTextColor(resources.getColor(R.color.edit_hint_color));

            // The phone field accepts general text input, and the number's format is checked by
            // InputValidator.isPhoneNumber.
            mEditPhoneRegisterTelNumber.setInputType(InputType.TYPE_CLASS_TEXT);
            mEditPhoneRegisterTelNumber.setHint(resources.getString(R.string.input_tel_number));
            mRelPhoneSmscode.setVisibility(View.VISIBLE);
            mBtnPhoneGetsmscode.setVisibility(View.VISIBLE);
            mEditPhoneSmscode.setVisibility(View.VISIBLE);
            mEditPhoneSmscode.setHint(resources.getString(R.string.hint_input_smscode));
            mBtnPhoneRegisterComplete.setText(resources.getString(R.string.register));

        } else if (type == 2) {
            mPhoneRegister.setCompoundDrawablesWithIntrinsicBounds(null, null, null, unselectedTabLine);
            mEmailRegister.setCompoundDrawablesWithIntrinsicBounds(null, null, null, selectedTabLine);
            mEditRegisterEmailNumber.setHint(resources.getString(R.string.input_email));
            mEditRegisterEmailNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mPhoneRegister.setTextColor(resources.getColor(R.color.edit_hint_color));
            mEmailRegister.setTextColor(resources.getColor(R.color.black));

            // Hides the phone tab's code row while the email tab is selected; selecting the phone
            // tab shows it again.
            mRelPhoneSmscode.setVisibility(View.GONE);
            mBtnEmailRegisterComplete.setText(resources.getString(R.string.register));
        }
    }

    /**
     * SwitchView callback that starts LoginActivity in a new task with the existing task cleared,
     * so pressing back does not return to this screen.
     */
    @Override
    public void openDeviceList() {
        try {
            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
            login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(login);
        } catch (Exception e) {
            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
            login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(login);
        }
    }

    /**
     * Message codes used here: 100 and 101 are the once-a-second ticks of the phone and email code
     * countdowns, 2 and 102 stop those countdowns early, 26210 shows msg.obj as an error toast and
     * 3 passes it to showMessage. For 26210 and 3, msg.obj must not be null, because toString()
     * is called on it.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Ends the phone lock early. Pending ticks are removed so none can decrement after the
            // reset, and the button gets its plain label at once.
            case 2:
                handler.removeMessages(100);
                phoneCountdown = 0;
                mBtnPhoneGetsmscode.setEnabled(true);
                mBtnPhoneGetsmscode.setText(resources.getString(R.string.get_smscode));
                break;
            case 102:
                handler.removeMessages(101);
                emailCountdown = 0;
                mBtnEmailGetsmscode.setEnabled(true);
                mBtnEmailGetsmscode.setText(resources.getString(R.string.get_smscode));
                break;
            // Each tick either releases the button at zero or shows the remaining count and queues
            // the next tick. For example, at 2 the tick makes 1 and uses get_smscode_next_single;
            // the next tick makes 0 and restores get_smscode.
            case 100://phone
                phoneCountdown--;
                if (phoneCountdown <= 0) {
                    mBtnPhoneGetsmscode.setEnabled(true);
                    mBtnPhoneGetsmscode.setText(resources.getString(R.string.get_smscode));
                } else {
                    // Counts above 1 use the plural format string and exactly 1 uses the singular
                    // one. Both receive the number as text.
                    if (phoneCountdown > 1) {
                        String format = resources.getString(R.string.get_smscode_next);
                        format = String.format(format, "" + phoneCountdown);
                        mBtnPhoneGetsmscode.setText(format);
                    } else {
                        String format = resources.getString(R.string.get_smscode_next_single);
                        format = String.format(format, "" + phoneCountdown);
                        mBtnPhoneGetsmscode.setText(format);
                    }
                    // The chain stops because a new tick is queued only on this non-zero branch;
                    // at zero no further message 100 is sent.
                    sendMessageDelayed(100, null, 1000);
                }
                break;
            // Same tick logic for the email code button, with message 101 and emailCountdown.
            case 101://email
                emailCountdown--;
                if (emailCountdown <= 0) {
                    mBtnEmailGetsmscode.setEnabled(true);
                    mBtnEmailGetsmscode.setText(resources.getString(R.string.get_smscode));
                } else {
                    if (emailCountdown > 1) {
                        String format = resources.getString(R.string.get_smscode_next);
                        format = String.format(format, "" + emailCountdown);
                        mBtnEmailGetsmscode.setText(format);
                    } else {
                        String format = resources.getString(R.string.get_smscode_next_single);
                        format = String.format(format, "" + emailCountdown);
                        mBtnEmailGetsmscode.setText(format);
                    }
                    sendMessageDelayed(101, null, 1000);
                }
                break;
            case 26210:
                showErrorToast(msg.obj.toString());
                break;
            case 3:
                showMessage(msg.obj.toString());
                break;
        }
    }

    /**
     * Attaches the four phone watchers; only afterTextChanged does any work. The number watcher
     * passes false, so the code-request button is re-evaluated. The other three pass true and
     * touch only the submit button.
     */
    private void addPhoneTextWatchers() {
        mEditPhoneRegisterTelNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // updatePhoneRegisterState reads the fields directly, so refreshing phoneNumber
                // after it does not change the computed state.
                onPhoneNumberChanged();
                phoneNumber = getPhoneNumber();
            }
        });
        mEditPhoneSmscode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePhoneRegisterState(true);
            }
        });
        mEditPhoneInputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePhoneRegisterState(true);
            }
        });
        mEditPhoneConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePhoneRegisterState(true);
            }
        });
    }

    /**
     * Attaches the four email watchers. Each calls updateEmailRegisterState, which always
     * re-evaluates both email buttons, and the address watcher also refreshes emailAddress.
     */
    private void addEmailTextWatchers() {
        mEditRegisterEmailNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateEmailRegisterState();
                emailAddress = getEmailNumber();
            }
        });
        mEditEmailSmscode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateEmailRegisterState();
            }
        });
        mEditEmailInputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateEmailRegisterState();
            }
        });
        mEditEmailConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateEmailRegisterState();
            }
        });
    }

    /**
     * Phone-number edits re-evaluate the code-request button as well as the submit button.
     */
    private void onPhoneNumberChanged() {
        updatePhoneRegisterState(false);
    }

    /**
     * When orderCodeChanged is true, the edit was to the code or a password field, so the
     * code-request button is left as it is; when false, the button is re-evaluated. For example,
     * with a valid number and phoneCountdown at 0 it is enabled; at 30 it stays disabled whatever
     * the number.
     */
    private void updatePhoneRegisterState(boolean orderCodeChanged) {

        String number = TextViewUtils.getTrimmedText(mEditPhoneRegisterTelNumber);
        String smscode = TextViewUtils.getTrimmedText(mEditPhoneSmscode);
        String password = TextViewUtils.getTrimmedText(mEditPhoneInputPassword);
        String confirmPassword = TextViewUtils.getTrimmedText(mEditPhoneConfirmPassword);

        if (!orderCodeChanged) {
            if (phoneCountdown <= 0) {
                if (InputValidator.isPhoneNumber(number)) {
                    mBtnPhoneGetsmscode.setEnabled(true);
                } else {
                    mBtnPhoneGetsmscode.setEnabled(false);
                }
            } else {
                mBtnPhoneGetsmscode.setEnabled(false);
            }
        }

        // The submit button needs all four trimmed fields to be non-empty and, only when
        // agreements are shown, the tab's checkbox to be ticked. Length and equality are left to
        // the click handler: "123456" and "123457" enable the button, and the click then fails
        // with password_is_not_same.
        if (!TextUtils.isEmpty(number)
                && !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(confirmPassword)
                && !TextUtils.isEmpty(smscode)
                && (!AppConfig.showAgreement || (AppConfig.showAgreement && mCheckProvicyPhone.isChecked()))
                ) {
            mBtnPhoneRegisterComplete.setEnabled(true);
        } else {
            mBtnPhoneRegisterComplete.setEnabled(false);
        }
    }

    /**
     * Email counterpart of updatePhoneRegisterState, but it always re-evaluates the code-request
     * button. That button is enabled only when emailCountdown is not positive and the trimmed
     * address is non-empty and passes InputValidator.isEmail. The submit rule matches the phone
     * tab's, using mCheckProvicyEmail.
     */
    private void updateEmailRegisterState() {
        String number = TextViewUtils.getTrimmedText(mEditRegisterEmailNumber);
        String smscode = TextViewUtils.getTrimmedText(mEditEmailSmscode);
        String password = TextViewUtils.getTrimmedText(mEditEmailInputPassword);
        String confirmPassword = TextViewUtils.getTrimmedText(mEditEmailConfirmPassword);

        if (emailCountdown <= 0) {
            if (!TextUtils.isEmpty(number) && InputValidator.isEmail(number)) {
                mBtnEmailGetsmscode.setEnabled(true);
            } else {
                mBtnEmailGetsmscode.setEnabled(false);
            }
        } else {
            mBtnEmailGetsmscode.setEnabled(false);
        }

        if (!TextUtils.isEmpty(number)
                && !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(confirmPassword)
                && !TextUtils.isEmpty(smscode)
                && (!AppConfig.showAgreement || (AppConfig.showAgreement && mCheckProvicyEmail.isChecked()))
                ) {
            mBtnEmailRegisterComplete.setEnabled(true);
        } else {
            mBtnEmailRegisterComplete.setEnabled(false);
        }
    }

    /**
     * Attaches paddingLayoutListener to the title bar's ViewTreeObserver, which is the same
     * observer the listener later removes itself from.
     */
    private void registerLayoutListener() {
        titleBarBack.getViewTreeObserver().

                addOnGlobalLayoutListener(paddingLayoutListener);
    }

    /**
     * The padding has to wait for layout, because the code label's getLeft and getWidth are 0
     * before it. On the first global layout the phone field's left padding becomes the label's
     * right edge: a label at left 40 px with width 60 px gives 100 px of padding.
     */
    ViewTreeObserver.OnGlobalLayoutListener paddingLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            mEditPhoneRegisterTelNumber.setPadding(mTvCountryCode.getLeft() + mTvCountryCode.getWidth(), 0, 0, 0);
            // Removing itself stops the padding from being reset on every later layout pass. As a
            // result, later changes in the code label's width, such as after a new country is
            // picked, do not update it.
            titleBarBack.getViewTreeObserver().removeGlobalOnLayoutListener(paddingLayoutListener);
        }
    };

    /**
     * Neither the result code nor the intent data is read. On any return from the selector, the
     * flag and code are reloaded from MPSelectActivity's current selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == countryRequestCode) {
            int defaultIndex = MPSelectActivity.findSelectedIndex();
            mIvCountryFlag.setImageResource(MPSelectActivity.currentFlagResIds[defaultIndex]);
            mTvCountryCode.setText(CommonUtils.formatCountryCode(MPSelectActivity.currentCodes[defaultIndex]));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks and any other queued messages so none is handled after the
        // activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
