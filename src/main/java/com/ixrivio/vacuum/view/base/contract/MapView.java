package com.ixrivio.vacuum.view.base.contract;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * 清扫地图需要实现的接口
 */
public interface MapView extends BaseView {
}
