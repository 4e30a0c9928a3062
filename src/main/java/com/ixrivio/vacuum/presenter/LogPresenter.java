/*
 * Logs a user in by phone or by email through one UserAccount and reports the outcome to the view.
 * Both paths hide the loading indicator first. They send result 4 on success and result 26210 with
 * a localized message on failure.
 */
package com.ixrivio.vacuum.presenter;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.cloud.UserAccount;
import com.ixrivio.vacuum.view.base.contract.UpgradeView;

public class LogPresenter extends BasePresenter<UpgradeView> {
    /**
     * Created once in the constructor and shared by both login methods.
     */
    private UserAccount accountApi;

    public LogPresenter(UpgradeView view) {
        super(view);
        accountApi=new UserAccount();
    }
    public void loginWithPhone(String phone , String password){
        accountApi.login(phone, password, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {

                view.hideLoading();
                sendResult(4, "");
            }

            @Override
            public void onError(int code, String message) {
                view.hideLoading();
                Logger.d("LogPresenter code =" + code + "  message = " + message);
                // Code -210 selects the phone_number_not_registered text and -211 the
                // password_error text. Every other code, including network failures, gets
                // net_connect_failure.
                if (-210 == code) {
                    sendResult(26210, view.getViewContext().getResources().getString(R.string.phone_number_not_registered));

                } else if (-211 == code) {
                    sendResult(26210, view.getViewContext().getResources().getString(R.string.password_error));
                } else {
                    sendResult(26210, view.getViewContext().getResources().getString(R.string.net_connect_failure));
                }
            }
        });

    }
    public void loginWithEmail(String email,String password){
        accountApi.loginWithEmail(email, password, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {

                view.hideLoading();
                sendResult(4, "");
            }

            @Override
            public void onError(int code, String message) {
                view.hideLoading();
                Logger.d("doEmailLogin code =" + code + "  message = " + message);
                // The email path tests -214 for an unregistered account where the phone path tests
                // -210.
                if (-214 == code) {
                    sendResult(26210, view.getViewContext().getResources().getString(R.string.email_not_registered));
                } else if (-211 == code) {
                    sendResult(26210, view.getViewContext().getResources().getString(R.string.password_error));
                } else {
                    sendResult(26210, view.getViewContext().getResources().getString(R.string.net_connect_failure));
                }
            }
        });
    }
}
