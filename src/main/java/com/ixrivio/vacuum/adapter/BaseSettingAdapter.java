/*
 * Binds BaseSettingItem entries to base_setting_item rows whose right side shows a value text, an
 * arrow, a switch, or value plus arrow, chosen per item by its type code 0 to 3. Callers can
 * replace one entry through updateItem and register an OnItemClickListener through setListener.
 * bindItem sets the name, toggles the three right-side views, and attaches a click handler to
 * every row except positions 2 and 3.
 */
package com.ixrivio.vacuum.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.BaseSettingItem;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter connect view and base_setting_item model.
 */
public class BaseSettingAdapter extends RecyclerView.Adapter<BaseSettingAdapter.ViewHolder> {

    /**
     * The constructor replaces this initial list with its argument; updateItem calls set on it, so
     * the list passed in must support set.
     */
    private List<BaseSettingItem> items = new ArrayList<>();
    private OnItemClickListener listener;

    public BaseSettingAdapter(List<BaseSettingItem> items) {
        this.items = items;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Position must be from 0 to size minus 1 or set throws IndexOutOfBoundsException; every row
     * is then rebound, not just this one.
     */
    public void updateItem(BaseSettingItem item, int position) {
        items.set(position, item);
        notifyDataSetChanged();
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
        return items.size();
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = App.getLayoutInflater().inflate(R.layout.base_setting_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        if (items == null) {
            return;
        }
        BaseSettingItem item = items.get(position);
        holder.nameView.setText(item.getmDevName());
        // set view by item type
        if(item.getmType() == 0){ // value text only
            holder.valueView.setVisibility(View.VISIBLE);
            holder.switchView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.GONE);
            holder.valueView.setText(item.getmDevNameValue());
        }else if(item.getmType() == 1){ // arrow only
            holder.valueView.setVisibility(View.GONE);
            holder.switchView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);
        }else if(item.getmType() == 2){ // switch only
            holder.valueView.setVisibility(View.GONE);
            holder.switchView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
            holder.switchView.setChecked(item.ismOpenStatus());
        }else if (item.getmType() == 3){ // value text with arrow
            holder.switchView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.valueView.setVisibility(View.VISIBLE);
            holder.valueView.setText(item.getmDevNameValue());
            holder.switchView.setChecked(item.ismOpenStatus());
        }

        // Click handling is decided at bind time: a listener set after rows are bound reaches them
        // only when they are rebound.
        if(listener != null){
            // Positions 2 and 3 are fixed by index, not by item type, so reordering the list
            // changes which rows ignore taps.
            if(position == 2 || position == 3){
                holder.itemView.setClickable(false);
            }else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured when the row was bound.
                        listener.onItemClick(holder.itemView, position);
                    }
                });
            }
        }
    }

    /**
     * Finds the four row views once per inflated row, so each bind reuses them without new
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView valueView;
        private ImageView arrowView;
        private Switch switchView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_base_setting_name);
            valueView = (TextView) itemView.findViewById(R.id.tv_base_setting_value);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_base_setting_arrow);
            switchView = (Switch) itemView.findViewById(R.id.swt_base_setting_voice);
        }

    }

}
