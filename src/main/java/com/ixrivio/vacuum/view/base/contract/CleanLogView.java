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

    void setLogCount(String count);

    void showTotalArea(String area);

    void showTotalTime(String time);

    /**
     * Show the number of cleans, passed as text rather than a number.
     */
    void showTotalCount(String count);
}
