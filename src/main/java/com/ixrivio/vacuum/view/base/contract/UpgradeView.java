package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 程序升级需要实现的接口
 */
public interface UpgradeView extends BaseView {
}
