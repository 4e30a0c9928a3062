/*
 * Handles phone and email sign-up, password reset, password change and the code requests that
 * precede them, all through one UserAccount. The submit methods check input, connectivity or both
 * first. They then show loading, call the cloud service, and in both callbacks hide loading and
 * re-enable the phone or email submit control. Known cloud error codes map to specific string
 * resources. Other codes go either through ErrorMessages with a fallback text or to a fixed
 * failure text. Outcomes reach the view directly or through notifyResult with a numeric code.
 */
package com.ixrivio.vacuum.presenter;

import android.content.res.Resources;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.cloud.UserAccount;
import com.ixrivio.vacuum.util.ErrorMessages;
import com.ixrivio.vacuum.util.InputValidator;
import com.ixrivio.vacuum.util.NetworkUtils;
import com.ixrivio.vacuum.util.ToastUtils;
import com.ixrivio.vacuum.view.base.contract.SwitchView;

public class RegisterPresenter extends BasePresenter<SwitchView> {

	private UserAccount cloudService;
	/**
	 * Taken from the view's context once at construction, so the view must already have a context
	 * by then.
	 */
	private Resources resources;

	public RegisterPresenter(SwitchView view) {
		super(view);
		cloudService = new UserAccount();
		resources = view.getViewContext().getResources();
	}

	/**
	 * Asks the cloud to send a sign-up code. notifyResult gets 1 on success and 2 on any error,
	 * and -201 first shows the already-registered message. No format or connectivity check is made
	 * here.
	 */
	public void checkPhoneUnregistered(String phone) {

		cloudService.sendRegisterSmsCode(phone, new ResultCallback<String>() {

			@Override
			public void onSuccess(String result) {
				notifyResult(1, null);
			}

			@Override
			public void onError(int code, String errorMessage) {
				if (code == -201) {
					view.showMessage(resources
							.getString(R.string.phone_number_registered));
				}
				notifyResult(2, null);
			}
		});

	}

	/**
	 * Reset-code counterpart: -210 shows the not-registered message, and 1 or 2 is reported as
	 * above.
	 */
	public void checkPhoneRegistered(String phone) {
		cloudService.sendResetSmsCode(phone, new ResultCallback<String>() {

			@Override
			public void onSuccess(String result) {
				notifyResult(1, null);
			}

			@Override
			public void onError(int code, String errorMessage) {
				if (code == -210) {
					view.showMessage(resources
							.getString(R.string.phone_number_not_registered));
				}
				notifyResult(2, null);
			}
		});

	}

	public void registerPhone(final String phone, String password,
			final String smsCode) {
		// Every early return also calls setPhoneSubmitEnabled(true), as both callbacks do, so the
		// view ends in the same state on every path.
		if (!validatePhoneFormat(phone, password, smsCode)) {
			view.setPhoneSubmitEnabled(true);
			return;
		}
		if (!NetworkUtils.isNetworkConnected(view.getViewContext())) {
			view.setPhoneSubmitEnabled(true);
			// Reports code 26210 with the net_error text, the same code the callback uses for
			// unmapped errors.
			notifyResult(26210, view.getViewContext()
					.getResources().getString(R.string.net_error));
			return;
		}
		view.showLoading();
		cloudService.register(phone, password, smsCode,
				new ResultCallback<String>() {
					@Override
					public void onSuccess(String result) {
						view.hideLoading();
						view.setPhoneSubmitEnabled(true);
						// Success is reported as code 3 with the success text, and only then is
						// the screen closed.
						RegisterPresenter.this.notifyResult(
								3,
								resources.getString(R.string.user_regisiter_success));
						view.closeActivity();
					}

					@Override
					public void onError(int code, String errorMessage) {
						view.hideLoading();
						view.setPhoneSubmitEnabled(true);
						Logger.d("phoneRegister code=" + code + " message= "
								+ errorMessage);
						// -201 and -200 get their own messages through showMessage. Any other code
						// is turned into text by ErrorMessages, falling back to the
						// registration-failure string.
						if (-201 == code) {
							((SwitchView) view)
									.showMessage(resources
											.getString(R.string.phone_number_registered));
						} else if (-200 == code) {
							view.showMessage(resources
									.getString(R.string.smscode_is_incorrect));
						} else {
							RegisterPresenter.this
									.notifyResult(
											26210,
											ErrorMessages
													.getErrorMessage(
															code,
															resources.getString(R.string.user_regisiter_failure)));
						}
					}
				});
	}

	/**
	 * Resets a phone account's password after the phone format check. setPhoneSubmitEnabled(true)
	 * runs on every outcome.
	 */
	public void resetPhonePassword(String phone, String password,
			final String smsCode) {
		if (!validatePhoneFormat(phone, password, smsCode)) {
			view.setPhoneSubmitEnabled(true);
			return;
		}
		view.showLoading();
		// Unlike registerPhone, no connectivity check runs before this call.
		cloudService.resetPassword(phone, password, smsCode,
				new ResultCallback<String>() {
					@Override
					public void onSuccess(String result) {
						view.hideLoading();
						view.setPhoneSubmitEnabled(true);
						// Success uses a toast instead of notifyResult, then closes the screen.
						ToastUtils.show(resources.getString(R.string.reset_password_success));
						view.closeActivity();
					}

					@Override
					public void onError(int code, String errorMessage) {
						view.hideLoading();
						view.setPhoneSubmitEnabled(true);
						Logger.d("phoneRegister code=" + code + " message= "
								+ errorMessage);
						// Every error code goes through ErrorMessages, with the reset-failure text
						// as fallback.
						RegisterPresenter.this.notifyResult(
								26210,
								ErrorMessages
										.getErrorMessage(
												code,
												resources.getString(R.string.reset_password_failure)));
					}
				});
	}

	/**
	 * Sends the old and new password to changePassword after a connectivity check. Neither
	 * password is checked locally, and the phone submit control is the one re-enabled on every
	 * path.
	 */
	public void modifyPassword(String oldpassword, final String newpassword) {
		if (!NetworkUtils.isNetworkConnected(view.getViewContext())) {
			view.setPhoneSubmitEnabled(true);
			notifyResult(26210, view.getViewContext()
					.getResources().getString(R.string.net_error));
			return;
		}
		view.showLoading();
		cloudService.changePassword(oldpassword, newpassword,
				new ResultCallback<String>() {

					@Override
					public void onError(int code, String errorMessage) {
						view.hideLoading();
						view.setPhoneSubmitEnabled(true);
						// -211 maps to password_error. Other codes go through ErrorMessages with
						// modify_failure as fallback.
						if (code == -211) {
							RegisterPresenter.this
									.notifyResult(
											26210,
											resources.getString(R.string.password_error));
						} else {
							RegisterPresenter.this
									.notifyResult(
											26210,
											ErrorMessages
													.getErrorMessage(
															code,
															resources.getString(R.string.modify_failure)));
						}
					}

					// On success the view's onPasswordChanged runs (the change-password screen
					// closes) and the success text is shown.
					@Override
					public void onSuccess(String result) {
						view.hideLoading();
						view.setPhoneSubmitEnabled(true);
						view.onPasswordChanged();
						view.showMessage(resources.getString(R.string.modify_success));
					}
				});
	}

	/**
	 * Shows the format toast and returns false when InputValidator rejects the phone. Callers then
	 * re-enable the submit control themselves.
	 */
	private boolean validatePhoneFormat(String phone, String password,
			String smsCode) {
		if (!InputValidator.isPhoneNumber(phone)) {
			view.showToast(resources.getString(R.string.phone_number_format_error));
			return false;
		}
		return true;
	}

	/**
	 * Email sign-up mirrors registerPhone, but it restores the view with
	 * setEmailSubmitEnabled(true) instead of setPhoneSubmitEnabled(true) and makes no connectivity
	 * check.
	 */
	public void registerEmail(final String email, String password,
			final String smsCode) {
		if (!InputValidator.isEmail(email)) {
			view.setEmailSubmitEnabled(true);
			view.showToast(resources.getString(R.string.email_is_incorrect));
			return;
		}
		view.showLoading();
		cloudService.registerEmail(email, password, smsCode,
				new ResultCallback<String>() {

					@Override
					public void onError(int code, String errorMessage) {
						view.hideLoading();
						view.setEmailSubmitEnabled(true);
						Logger.d("registerEmail error code=" + code
								+ " message= " + errorMessage);
						// Unlike the phone flow, unmapped codes get the fixed registration-failure
						// text rather than an ErrorMessages lookup.
						if (-204 == code) {
							RegisterPresenter.this
									.notifyResult(
											26210,
											resources.getString(R.string.email_registered));
						} else if (-200 == code) {
							RegisterPresenter.this
									.notifyResult(
											26210,
											resources.getString(R.string.smscode_is_incorrect));
						} else {
							RegisterPresenter.this
									.notifyResult(
											26210,
											resources.getString(R.string.user_regisiter_failure));
						}
					}

					@Override
					public void onSuccess(String result) {
						view.hideLoading();
						view.setEmailSubmitEnabled(true);
						// Same success order as registerPhone: code 3 with the success text, then
						// closeActivity.
						RegisterPresenter.this.notifyResult(
								3,
								resources.getString(R.string.user_regisiter_success));
						view.closeActivity();
					}
				});
	}

	/**
	 * Email password reset. As in registerEmail, setEmailSubmitEnabled(true) runs on every exit
	 * path.
	 */
	public void resetEmailPassword(final String email, String password,
			final String smsCode) {
		if (!InputValidator.isEmail(email)) {
			view.setEmailSubmitEnabled(true);
			view.showToast(resources.getString(R.string.email_is_incorrect));
			return;
		}
		view.showLoading();
		cloudService.resetPasswordByEmail(email, password, smsCode,
				new ResultCallback<String>() {

					@Override
					public void onError(int code, String errorMessage) {
						view.hideLoading();
						view.setEmailSubmitEnabled(true);
						Logger.d("emailResetPassword error code=" + code
								+ " message= " + errorMessage);
						// Every code goes through ErrorMessages, with net_connect_failure as the
						// fallback text.
						RegisterPresenter.this.notifyResult(
								26210, ErrorMessages
										.getErrorMessage(
												code,
												resources.getString(R.string.net_connect_failure)));
					}

					@Override
					public void onSuccess(String result) {
						view.hideLoading();
						view.setEmailSubmitEnabled(true);
						ToastUtils.show(resources.getString(R.string.reset_password_success));
						view.closeActivity();
					}
				});
	}

	/**
	 * Sends the reset code by email. The loading indicator is hidden first, then
	 * showEmailCodeFailed is called on any error and showEmailCodeSent on success.
	 */
	public void checkEmailRegistered(String email) {
		if (!InputValidator.isEmail(email)) {
			view.setEmailSubmitEnabled(true);
			view.showToast(resources.getString(R.string.email_is_incorrect));
			return;
		}
		view.showLoading();
		cloudService.sendResetEmailCode(email, new ResultCallback<String>() {

			@Override
			public void onError(int code, String errorMessage) {
				view.hideLoading();
				view.setEmailSubmitEnabled(true);
				view.showEmailCodeFailed();
				// -214 gets the not-registered text, and any other code gets the generic
				// send-failure text.
				if (-214 == code) {
					RegisterPresenter.this.notifyResult(
							26210,
							resources.getString(R.string.email_not_registered));
				} else {
					RegisterPresenter.this
							.notifyResult(
									26210,
									resources
											.getString(R.string.smscode_sended_email_failure));
				}
			}

			@Override
			public void onSuccess(String result) {
				view.hideLoading();
				view.setEmailSubmitEnabled(true);
				view.showEmailCodeSent();
			}
		});
	}

	/**
	 * Requests a sign-up code by email with no format check. Success reports 1. Every error
	 * reports 102, not the 2 used by the phone check, and -204 first shows the already-registered
	 * message.
	 */
	public void checkEmailUnregistered(String email) {
		cloudService.sendRegisterEmailCode(email, new ResultCallback<String>() {

			@Override
			public void onSuccess(String result) {
				notifyResult(1, null);
			}

			@Override
			public void onError(int code, String errorMessage) {
				if (code == -204) {
					((SwitchView) view)
							.showMessage(resources
									.getString(R.string.email_registered));// 提示已经注册
				}
				notifyResult(102, null);
			}
		});

	}
}
