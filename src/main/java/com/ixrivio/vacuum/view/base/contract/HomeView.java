package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 应用首页需要实现的接口
 */
public interface HomeView extends BaseView {
}
