package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.bean.CleanLogItem;
import com.ixrivio.vacuum.view.base.BaseView;

import java.util.List;

/**
 * 清扫记录需要实现的接口
 */
public interface CleanLogView extends BaseView {

    /**
     * Show the cleaning log list.
     */
    void showCleanLogs(List<CleanLogItem> cleanLogItems);

    void showTip(String message);

    void showStartDate(String startDate);

    void showEndDate(String endDate);

    /**
     * Show the duration, passed as text rather than a number.
     */
    void showDuration(String minutes);
}
