/*
 * Binds a PairingView to BasePresenter and adds no behavior of its own.
 */
package com.ixrivio.vacuum.presenter;

import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.view.base.contract.PairingView;

public class ViewPresenter extends BasePresenter<PairingView> {

	public ViewPresenter(PairingView view) {
		super(view);
	}
}
