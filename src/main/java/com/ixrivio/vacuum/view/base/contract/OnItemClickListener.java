package com.ixrivio.vacuum.view.base.contract;

import android.view.View;

/**
 * 列表点击事件的监听器
 */
public interface OnItemClickListener {

    // 列表点击事件
    void onItemClick(View view, int position);

}
