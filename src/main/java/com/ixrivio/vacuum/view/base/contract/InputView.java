package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 文字输入需要实现的接口
 */
public interface InputView extends BaseView {

    // 显示语音开关
    void showVoiceSwitch(String voice);

    // 显示语音语言
    void showVoiceLanguage(String language);

}
