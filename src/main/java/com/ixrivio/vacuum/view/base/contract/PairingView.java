package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 设备配对需要实现的接口
 */
public interface PairingView extends BaseView {
}
