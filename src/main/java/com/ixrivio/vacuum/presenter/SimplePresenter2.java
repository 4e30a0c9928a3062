/*
 * Binds a map view to the base presenter and adds no behaviour of its own.
 */
package com.ixrivio.vacuum.presenter;

import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.view.base.contract.MapView;

public class SimplePresenter2 extends BasePresenter<MapView> {

    public SimplePresenter2(MapView view) {
        super(view);
    }
}
