package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.bean.ClockInfoItem;
import com.ixrivio.vacuum.view.base.BaseView;

import java.util.List;

/**
 * 定时列表需要实现的接口
 */
public interface ClockListView extends BaseView {

    // 显示消息
    void showMessage(String message);

    // 显示定时列表
    void showClockList(List<ClockInfoItem> clockList);

    // 定时列表已保存
    void onClockListSaved();

    // 停止刷新
    void stopRefreshing();

}
