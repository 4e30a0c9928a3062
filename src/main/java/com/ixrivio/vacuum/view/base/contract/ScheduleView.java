package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 定时模式需要实现的接口
 */
public interface ScheduleView extends BaseView {
}
