package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 修改通知需要实现的接口
 */
public interface NoticeView extends BaseView {
}
