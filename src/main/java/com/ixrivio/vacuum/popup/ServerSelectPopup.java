/*
 * Shows a centred popup in which the user picks one server from a list of country names with
 * flags. initView builds the rows from parallel arrays: MPSelectActivity's reordered country
 * names, its flag resource ids, and its server codes. The row whose code matches the stored server
 * URL starts selected. Tapping a row moves the single selection and remembers its code, but only
 * the OK button writes it through Prefs.setServerCountry before calling the confirm listener. show
 * dims the activity window and scrolls the list to the row that was selected at build time.
 */
package com.ixrivio.vacuum.popup;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.adapter.PopServerSelectAdapter;
import com.ixrivio.vacuum.bean.ServerSelectItem;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.view.MPSelectActivity;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;

import java.util.ArrayList;

public class ServerSelectPopup extends PopupWindow {
    private Context context;
    private RecyclerView recyclerView;
    private PopServerSelectAdapter adapter;
    private ArrayList<ServerSelectItem> items = new ArrayList<>();
    /**
     * Index i here must match index i of the country and flag arrays in buildItems; shorter name
     * or flag arrays would throw there.
     */
    private String[] serverCodes = MPSelectActivity.currentCodes;
    private TextView cancelButton, okButton;
    /**
     * Holds the code of the current choice; it is compared case-insensitively with serverCodes and
     * saved only on OK.
     */
    private String selectedServer = "";
    private View.OnClickListener confirmListener;
    private int selectedIndex = 0;
    /**
     * Set when scrollToSelected jumps to a row outside the visible range, and cleared by the first
     * onScrolled call that follows.
     */
    boolean scrollPending = false;

    public ServerSelectPopup(Context context) {
        super(context);
        // Width is 80% of the screen; for example, 1080 px gives 864 px.
        setWidth((int) (App.getScreenWidth() * 0.8f));

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        selectedServer = Prefs.getServerUrl();

        View root = App.getLayoutInflater().inflate(R.layout.popup_server_select, null);

        recyclerView = root.findViewById(R.id.rec_server_select);
        cancelButton = root.findViewById(R.id.tv_select_server_cancel);
        okButton = root.findViewById(R.id.tv_select_server_ok);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // buildItems clears and refills this same list, so the adapter and the click handler share
        // one instance.
        items = buildItems();
        adapter = new PopServerSelectAdapter(items, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Marks only the tapped row as selected and records its code; the choice is not
                // saved until OK.
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (i == pos) {
                            selectedServer = serverCodes[i];
                            items.get(i).setSelected(true);
                        } else {
                            items.get(i).setSelected(false);
                        }
                    }
                    // Hands the updated list back to the adapter so the rows redraw with the new
                    // selection.
                    setItems(items);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        setContentView(root);

        setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.ic_server_select_pop_bg));
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setItems(ArrayList<ServerSelectItem> items) {
        this.items = items;
        adapter.setServers(this.items);
    }

    /**
     * Rows are built in serverCodes order; if no code matches selectedServer, no row is marked and
     * selectedIndex stays 0.
     */
    private ArrayList<ServerSelectItem> buildItems() {
        String[] countries = context.getResources().getStringArray(R.array.country_lists);
        countries = MPSelectActivity.reorderCodes(countries);

        int[] flags = MPSelectActivity.currentFlagResIds;
        items.clear();
        new ServerSelectItem();

        for (int i = 0; i < serverCodes.length; i++) {

            ServerSelectItem serverSelectItem = new ServerSelectItem();
            serverSelectItem.setServerName(countries[i]);
            serverSelectItem.setFlagResid(flags[i]);
            if (selectedServer.equalsIgnoreCase(serverCodes[i])) {
                selectedIndex = i;
                serverSelectItem.setSelected(true);
            } else {
                serverSelectItem.setSelected(false);
            }

            items.add(serverSelectItem);

        }
        return items;
    }


    /**
     * The button listeners are attached again on each call; setOnConfirmListener must be called
     * before OK is tapped, because the listener is invoked without a null check.
     */
    public void show(Activity activity, View anchor) {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves first, then dismisses, then notifies, so the listener already sees the new
                // server in Prefs.
                Prefs.setServerCountry(selectedServer);
                dismiss();
                confirmListener.onClick(view);
            }
        });

        setItems(items);

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the whole activity window to 70% opacity behind the popup.
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);

        this.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        scrollToSelected(selectedIndex);
    }

    /**
     * Three cases are relative to the visible range. If rows 2 to 6 are visible and position is 4,
     * child 4 - 2 = 2 is scrolled to the top. Right after showAtLocation, before layout, both
     * visible positions are -1, so any position takes the last branch.
     */
    private void scrollToSelected(int position) {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();

        if (position <= firstItem) {
            //如果跳转位置firstItem 之前(滑出屏幕的情况)
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            //跳转位置在firstItem 之后，lastItem 之间（显示在当前屏幕）
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            // Scrolling by the child's top offset brings that row to the top edge.
            recyclerView.scrollBy(0, top);
        } else {
            //跳转位置在lastItem 之后(未在屏幕显示的情况)
            //则先调用scrollToPosition跳转到指定项
            recyclerView.scrollToPosition(position);
            // scrollToPosition only brings the row into view, so aligning it to the top waits for
            // the next scroll callback.
            scrollPending = true;
        }


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView mRecyclerView, int dx, int dy) {
                super.onScrolled(mRecyclerView, dx, dy);
                if (scrollPending) {
                    //如果是执行了scrollToPosition 才执行移动
                    scrollPending = false;
                    // Turns the adapter position into a child index of the laid-out views; the
                    // bounds check skips alignment when the row is still not laid out.
                    int movePosition = position - layoutManager.findFirstVisibleItemPosition();
                    if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                        int top = mRecyclerView.getChildAt(movePosition).getTop();
                        mRecyclerView.scrollBy(0, top);
                    }
                }
            }
        });
    }

}
