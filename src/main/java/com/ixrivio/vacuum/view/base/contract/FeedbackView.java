package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 意见反馈需要实现的接口
 */
public interface FeedbackView extends BaseView {
}
