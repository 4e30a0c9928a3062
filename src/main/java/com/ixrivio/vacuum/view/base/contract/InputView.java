package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 文字输入需要实现的接口
 */
public interface InputView extends BaseView {

    // 显示查询条件
    void showQuery(String keyword);

    // 显示查询结果
    void showResult(String keyword);

}
