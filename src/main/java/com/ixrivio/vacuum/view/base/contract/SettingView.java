package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 更多设置（全局设置）需要实现的接口
 */
public interface SettingView extends BaseView {
}
