package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 报警信息需要实现的接口
 */
public interface WarningView extends BaseView {

    // 显示成功消息
    void showSuccess(String message);

    // 显示消息
    void showError(String message);

}
