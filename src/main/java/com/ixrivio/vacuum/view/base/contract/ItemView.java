package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 列表某项需要实现的接口
 */
public interface ItemView extends BaseView {

    // 设置项目的内容
    void setItemText(int position, String text);

}
