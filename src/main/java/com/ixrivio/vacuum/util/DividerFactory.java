/*
 * Creates a RecyclerView decoration for vertical lists that draws the recycle_divider_line
 * drawable between items, returning a new instance on each call.
 */
package com.ixrivio.vacuum.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;

import com.ixrivio.vacuum.R;

public class DividerFactory {

    public static DividerItemDecoration createDivider(Context context) {
        DividerItemDecoration divider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.recycle_divider_line));
        return divider;
    }
}
