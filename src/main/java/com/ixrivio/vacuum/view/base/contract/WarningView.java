package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 报警信息需要实现的接口
 */
public interface WarningView extends BaseView {

    // 显示断点续扫状态
    void showRestartCleanStatus(String status);

    // 显示语音状态
    void showVoiceStatus(String status);

}
