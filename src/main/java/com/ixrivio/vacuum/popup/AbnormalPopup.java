/*
 * Shows a dropdown popup listing text messages in a RecyclerView, placed below an anchor view and
 * aligned to its end edge. setItems only stores a copy of the list, and showAt hands that copy to
 * the adapter, so new items appear only on the next show. The popup is focusable and touchable
 * outside, with a transparent background.
 */
package com.ixrivio.vacuum.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.adapter.AbnormalAdapter;
import com.ixrivio.vacuum.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AbnormalPopup extends PopupWindow {
    private RecyclerView recyclerView;
    private AbnormalAdapter adapter;
    /**
     * Empty until setItems is called, so a show before that passes an empty list to the adapter.
     */
    private List<String> items = new ArrayList<>();

    public AbnormalPopup(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View root = App.getLayoutInflater().inflate(R.layout.abnormal_popupwindows, null);

        recyclerView = root.findViewById(R.id.rec_abnormal);

        adapter = new AbnormalAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(root);
        // Colour 0 is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setItems(List<String> items) {
        // The adapter is not updated here; the copy reaches it in showAt.
        this.items = CommonUtils.deepCopyList(items);
    }

    public void show(View anchor) {
        showAt(anchor, 0, 0);
    }


    /***
     * 在anchor下方弹出，与anchor右侧对齐
     *
     * @param anchor
     * @param x 未使用
     * @param y 额外的垂直偏移，+下移，-上移
     */
    public void showAt(View anchor, int x, int y) {
        // Refreshes the adapter on every show, so the latest setItems list is used.
        adapter.setMessages(items);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // The popup sits 9 dp below the anchor plus y pixels; at 3x density with y = 10 the
            // offset is 27 + 10 = 37 px.
            showAsDropDown(anchor, 0, y + CommonUtils.dpToPx(9.0f), Gravity.END);
        } else {
            showAsDropDown(anchor, 0, CommonUtils.dpToPx(9.0f) + y, Gravity.END);
        }
    }

}
