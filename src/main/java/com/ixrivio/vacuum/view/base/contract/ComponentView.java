package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.bean.ComponentInfo;
import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 部件信息需要实现的接口
 */
public interface ComponentView extends BaseView {

    // 耗材已重置
    void onMaintenanceReset();

    // 显示部件
    void showMainBrushTime(ComponentInfo data);

    // 显示部件警告
    void showSideBrushTime(ComponentInfo data);

    // 显示部件详情
    void showFilterTime(ComponentInfo data);

}
