/*
 * Shows the available device types, each with a product name and picture, and reports which one
 * was tapped by position. Taps are caught on the inner RelativeLayout card rather than on the row
 * root, so only that card's area responds.
 */
package com.ixrivio.vacuum.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.DeviceTypeItem;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectDeviceTypeAdapter extends RecyclerView.Adapter<SelectDeviceTypeAdapter.ViewHolder> {
    private List<DeviceTypeItem> deviceTypes = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public SelectDeviceTypeAdapter(List<DeviceTypeItem> deviceTypes, OnItemClickListener itemClickListener) {
        this.deviceTypes = deviceTypes;
        this.itemClickListener = itemClickListener;
    }

    public void setDeviceTypes(List<DeviceTypeItem> deviceTypes) {
        this.deviceTypes = deviceTypes;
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
        return deviceTypes.size();
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = App.getLayoutInflater().inflate(R.layout.select_device_type_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void bindHolder(final ViewHolder holder, final int position) {
        String productName = deviceTypes.get(position).getProductName();
        // The position must be in range, since both getters run before the holder null check.
        int imgId = deviceTypes.get(position).getImgId();

        if (holder != null) {
            holder.nameView.setText(productName);
            // The image is set as the background, so it is stretched to the view's bounds rather
            // than drawn as the ImageView's content.
            holder.iconView.setBackgroundResource(imgId);
        }

        // The row layout must be a LinearLayout whose first child is a RelativeLayout, or these
        // casts throw ClassCastException.
        RelativeLayout childAt = (RelativeLayout) ((LinearLayout) holder.itemView).getChildAt(0);
        if (itemClickListener != null) {
            childAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here v is the RelativeLayout card itself, passed on with the bind-time
                    // position.
                    itemClickListener.onItemClick(v, position);
                }
            });
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView iconView;
        private ImageView selectView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_device_name);
            iconView = itemView.findViewById(R.id.iv_device_icon);
            selectView = itemView.findViewById(R.id.iv_device_type_select);
        }
    }
}
