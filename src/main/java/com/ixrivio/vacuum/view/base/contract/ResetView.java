package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 恢复出厂设置（产品介绍）需要实现的接口
 */
public interface ResetView extends BaseView {
}
