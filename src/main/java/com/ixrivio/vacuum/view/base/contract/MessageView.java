package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 系统消息需要实现的接口
 */
public interface MessageView extends BaseView {

    // 显示消息
    void showMessage(String message);

}
