/*
 * Binds a ResetView to the base presenter and adds no behaviour of its own.
 */
package com.ixrivio.vacuum.presenter;

import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.view.base.contract.ResetView;

public class SimplePresenter extends BasePresenter<ResetView> {

    public SimplePresenter(ResetView view) {
        super(view);
    }


}
