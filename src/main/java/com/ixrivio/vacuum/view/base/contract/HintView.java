package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 常见问题需要实现的接口
 */
public interface HintView extends BaseView {

    // 显示机器语言
    void showRobotLanguage(String language);

}
