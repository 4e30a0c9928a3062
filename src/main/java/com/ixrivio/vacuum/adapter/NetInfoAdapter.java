/*
 * Displays name/value pairs of network information as a read-only list with no click handling.
 * Rows can be replaced all at once with setInfos, or one at a time with updateItem, which redraws
 * only that row.
 */
package com.ixrivio.vacuum.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.NetInfoItem;

import java.util.ArrayList;
import java.util.List;

public class NetInfoAdapter extends RecyclerView.Adapter<NetInfoAdapter.ViewHolder> {

    private List<NetInfoItem> infos = new ArrayList<>();

    public NetInfoAdapter(List<NetInfoItem> infos) {
        this.infos = infos;
    }

    public void setInfos(List<NetInfoItem> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    /**
     * Writes into the list the adapter holds, which is the caller's own list. The position must be
     * in 0..size-1 or List.set throws, and the list must support set. Example: updateItem(item, 2)
     * on a list of 5 replaces the third entry and rebinds row 2 only.
     */
    public void updateItem(NetInfoItem item, int position) {
        this.infos.set(position, item);
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = App.getLayoutInflater().inflate(R.layout.net_info_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void bindHolder(final ViewHolder holder, final int position) {
        // A null holder or list leaves the row unbound.
        if (holder == null || infos == null) {
            return;
        }
        NetInfoItem netInfoItem = infos.get(position);
        holder.nameView.setText(netInfoItem.getInfoName());
        holder.valueView.setText(netInfoItem.getInfoValue());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView valueView;
        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_netinfo_name);
            valueView = (TextView) itemView.findViewById(R.id.tv_netinfo_value);
        }
    }
}
