/*
 * Main-screen variant that, after the base onCreate, paints the window background and tints the
 * status bar.
 */
package com.ixrivio.vacuum.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.util.StatusBarTinter;

public abstract class BaseMainAcitivity<E extends BaseView, T extends BasePresenter<E>> extends BaseActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs resources, which super.onCreate sets.
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));
        StatusBarTinter.create(activity).setStatusBarColor2(resources.getColor(R.color.base_color)).apply();
    }
}
