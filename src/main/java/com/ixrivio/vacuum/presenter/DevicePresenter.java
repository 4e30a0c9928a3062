/*
 * Presenter for the main view that only creates a UserAccount instance in its constructor. It
 * declares no other methods.
 */
package com.ixrivio.vacuum.presenter;

import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.qinglian.cloud.UserAccount;
import com.ixrivio.vacuum.view.base.contract.MainView;

public class DevicePresenter  extends BasePresenter<MainView> {
    private final UserAccount api;



    public DevicePresenter(MainView view) {
        super(view);
        api = new UserAccount();
    }



}
