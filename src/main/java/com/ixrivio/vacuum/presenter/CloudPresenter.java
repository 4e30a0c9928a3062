/*
 * Binds a FeedbackView to BasePresenter and creates a UserAccount when constructed, but adds no
 * other behavior.
 */
package com.ixrivio.vacuum.presenter;

import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.qinglian.cloud.UserAccount;
import com.ixrivio.vacuum.view.base.contract.FeedbackView;

public class CloudPresenter extends BasePresenter<FeedbackView> {
	private UserAccount cloudService;

	public CloudPresenter(FeedbackView view) {
		super(view);
		cloudService = new UserAccount();
	}
}
