/*
 * Loads the product list through DeviceManager, stores it in DeviceHolder, and reports to the view
 * through handleResult. Code 1 follows a stored list. Code 2 follows an error, along with a toast.
 */
package com.ixrivio.vacuum.presenter;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.command.DeviceManager;
import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.bean.ProductBean;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.ErrorMessages;
import com.ixrivio.vacuum.util.ToastUtils;
import com.ixrivio.vacuum.view.base.contract.CleanView;

import java.util.ArrayList;

public class ProductPresenter extends BasePresenter<CleanView> {
    private DeviceManager productRepository;

    public ProductPresenter(CleanView view) {
        super(view);
        productRepository = new DeviceManager();
    }


    public void loadProducts(){
        productRepository.getProductList(new ResultCallback<ArrayList<ProductBean>>() {
            @Override
            public void onSuccess(ArrayList<ProductBean> list) {
                // A null list returns without calling handleResult, so the view gets neither code
                // 1 nor code 2.
                if (list == null )
                    return;
                Logger.d("getproduct list success" );
                // The list is stored before code 1 is raised, so the view can read DeviceHolder
                // when it handles that code.
                DeviceHolder.setProducts(list);
                handleResult(1,"");
            }

            @Override
            public void onError(int code, String msg) {
               // The toast text comes from ErrorMessages for the code, which is also given the
               // network-failure string.
               ToastUtils.show(ErrorMessages.getErrorMessage(code, view.getViewContext().getResources().getString(R.string.net_connect_failure) ));
                handleResult(2,"");
            }

        });
    }

}
