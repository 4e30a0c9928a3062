/*
 * Lists selectable modes from SelectModeItem entries, showing each mode's name and a tick icon on
 * the entries marked open. Row taps go to the OnItemClickListener given to the constructor, along
 * with the row's first child view. setModes swaps the list and redraws all rows, while
 * updateModeAt swaps the list but redraws only one position.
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
import com.ixrivio.vacuum.bean.SelectModeItem;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ClockModeAdapter extends RecyclerView.Adapter<ClockModeAdapter.ViewHolder> {

    private List<SelectModeItem> modes = new ArrayList<>();

    private OnItemClickListener listener;

    public ClockModeAdapter(List<SelectModeItem> modes, OnItemClickListener listener) {
        this.modes = modes;
        this.listener = listener;
    }

    public void setModes(List<SelectModeItem> modes){
        this.modes = modes;
        notifyDataSetChanged();
    }

    /**
     * Only this position is rebound; if the new list differs elsewhere, those rows keep their old
     * look until something else rebinds them, so use setModes for wider changes.
     */
    public void updateModeAt(List<SelectModeItem> modes, int position){
        this.modes = modes;
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = App.getLayoutInflater().inflate(R.layout.activity_setttings_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, final int position) {
        String settingTitle = modes.get(position).getModeName();
        boolean imgVisible = modes.get(position).isOpen();
        if(holder != null){
            holder.titleView.setText(settingTitle);
            if(imgVisible){
                holder.iconView.setVisibility(View.VISIBLE);
                // The icon view, despite its arrow id, gets the tick image whenever the mode is
                // open.
                holder.iconView.setImageResource(R.mipmap.ic_tick_icon);
            }else {
                // GONE removes the icon and its space from the row layout.
                holder.iconView.setVisibility(View.GONE);
            }
        }
        View view = holder.itemView;
        if(listener != null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row root must be a LinearLayout; its first child is passed as the view,
                    // together with the position captured at bind time.
                    listener.onItemClick(((LinearLayout) v).getChildAt(0),  position);
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_setting_title);
            iconView = (ImageView) itemView.findViewById(R.id.iv_setting_right_arrow);
        }

    }

}
