/*
 * Lists servers in a popup, each with a flag and name, and marks the selected one with green text
 * and a selected icon. Selection lives in each ServerSelectItem's flag, so the caller changes the
 * flags and calls setServers to redraw. Taps are passed back as the row position.
 */
package com.ixrivio.vacuum.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.ServerSelectItem;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PopServerSelectAdapter extends RecyclerView.Adapter<PopServerSelectAdapter.ViewHolder> {
    private List<ServerSelectItem> servers = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public PopServerSelectAdapter(List<ServerSelectItem> servers, OnItemClickListener itemClickListener) {
        this.servers = servers;
        this.itemClickListener = itemClickListener;
    }

    public void setServers(List<ServerSelectItem> servers) {
        this.servers = servers;
        notifyDataSetChanged();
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
        return servers.size();
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = App.getLayoutInflater().inflate(R.layout.popup_server_select_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void bindHolder(final ViewHolder holder, final int position) {
        if (holder == null || servers == null) {
            return;
        }

        ServerSelectItem serverSelectItem = servers.get(position);
        // A null item skips drawing but still gets a click listener.
        if (serverSelectItem != null) {
            String serverName = serverSelectItem.getServerName();
            int flagResid = serverSelectItem.getFlagResid();
            boolean isSelected = serverSelectItem.isSelected();

            holder.nameView.setText(serverName);
            holder.flagView.setImageResource(flagResid);
            // Both branches set the text color and the icon, so a recycled row never keeps the
            // previous row's highlight.
            if (isSelected) {
                holder.nameView.setTextColor(App.getAppContext().getResources().getColor(R.color.base_green_color));
                holder.selectedView.setImageResource(R.mipmap.ic_server_selected);
            } else {
                holder.nameView.setTextColor(App.getAppContext().getResources().getColor(R.color.base_text_color));
                holder.selectedView.setImageResource(R.mipmap.ic_server_unselected);
            }
        }

        View itemView = holder.itemView;
        // Only a listener passed to the constructor is used; there is no setter.
        if (itemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row root must be a LinearLayout. The listener receives its first child.
                    itemClickListener.onItemClick(((LinearLayout) v).getChildAt(0), position);
                }
            });
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView selectedView;
        private ImageView flagView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_server_name);
            selectedView = (ImageView) itemView.findViewById(R.id.iv_server_selected);
            flagView = (ImageView) itemView.findViewById(R.id.iv_country_flag);
        }
    }
}
