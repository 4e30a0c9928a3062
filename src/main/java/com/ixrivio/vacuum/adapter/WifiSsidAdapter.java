/*
 * Lists Wi-Fi networks from ApiResult entries in a RecyclerView, showing each SSID and storing the
 * network's security value as the text view's tag. A click hands the listener that text view and
 * the row position, so the receiver can read both the SSID and its security from one view.
 */
package com.ixrivio.vacuum.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.qinglian.bean.ApiResult;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;

import java.util.ArrayList;

public class WifiSsidAdapter extends RecyclerView.Adapter<WifiSsidAdapter.WifiSsidViewHolder> {
    /**
     * Kept by reference from the constructor. There is no setter, so after the caller changes the
     * list, the caller must notify the adapter itself.
     */
    private ArrayList<ApiResult> ssidItems;
    private OnItemClickListener listener;

    public WifiSsidAdapter(ArrayList<ApiResult> ssidItems, OnItemClickListener listener) {
        this.ssidItems = ssidItems;
        this.listener = listener;
    }

    @NonNull
    @Override
    public WifiSsidViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = App.getLayoutInflater().inflate(R.layout.text_wifi_ssid, parent, false);
        return new WifiSsidViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WifiSsidViewHolder holder, final int position) {

        final String ssid = ssidItems.get(position).getSsid();
        final String tag = ssidItems.get(position).getSecurity();
        holder.ssidView.setText(ssid);
        // The security string rides on the view tag, so the click receiver gets it without looking
        // up the list entry.
        holder.ssidView.setTag(tag);
        View itemView = holder.itemView;

        // The listener is fixed at construction. When it is null, rows are bound without any click
        // handler.
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the item layout is a LinearLayout whose first child is the SSID text view
                    listener.onItemClick(((LinearLayout) v).getChildAt(0), position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return ssidItems.size();
    }

    class WifiSsidViewHolder extends RecyclerView.ViewHolder {
        private TextView ssidView;

        public WifiSsidViewHolder(View view) {
            super(view);
            ssidView = view.findViewById(R.id.tv_ssid);
        }
    }

}
