package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.bean.ClockInfoItem;
import com.ixrivio.vacuum.view.base.BaseView;

import java.util.List;

/**
 * 定时模式需要实现的接口
 */
public interface ClockView extends BaseView {

    // 显示消息
    void showMessage(String message);

    // 定时已保存
    void onClockSaved();

    // 显示定时列表
    void showClockList(List<ClockInfoItem> clockList);

}
