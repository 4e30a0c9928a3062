package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 应用主界面需要实现的接口
 */
public interface MainView extends BaseView {
}
