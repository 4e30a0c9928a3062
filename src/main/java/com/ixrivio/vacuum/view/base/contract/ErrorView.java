package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 报警信息需要实现的接口
 */
public interface ErrorView extends BaseView {

    // 显示序列号
    void showSerialNumber(String serialNumber);

}
