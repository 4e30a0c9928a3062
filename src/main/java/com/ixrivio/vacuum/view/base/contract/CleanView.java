package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 设备控制需要实现的接口
 */
public interface CleanView extends BaseView {
}
