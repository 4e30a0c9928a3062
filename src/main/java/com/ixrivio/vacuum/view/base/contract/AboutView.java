package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 关于我们需要实现的接口
 */
public interface AboutView extends BaseView {
}
