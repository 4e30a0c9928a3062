/*
 * Renders settings rows, each with a title, value text, an optional arrow and an optional country
 * flag. Taps are forwarded on every row except the first. Fields and holder views are protected so
 * subclasses can reuse them. setItemClickListener can swap the listener at any time. Rows already
 * bound call whichever listener the field holds when tapped, but a row bound while the field was
 * null got no listener.
 */
package com.ixrivio.vacuum.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.SettingItem;
import com.ixrivio.vacuum.view.SettingJustifyTextView;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {
    protected List<SettingItem> settings = new ArrayList<>();
    protected OnItemClickListener itemClickListener;

    public SettingsAdapter(List<SettingItem> settings, OnItemClickListener itemClickListener) {
        this.settings = settings;
        this.itemClickListener = itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSettings(List<SettingItem> settings) {
        this.settings = settings;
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
        return settings.size();
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = App.getLayoutInflater().inflate(R.layout.activity_setttings_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void bindHolder(final ViewHolder viewHolder, final int position) {
        String name = settings.get(position).getName();
        String value = settings.get(position).getValue();
        settings.get(position).getImgResId();
        int imgResIdCountry = settings.get(position).getImgResIdCountry();
        boolean displayArrow = settings.get(position).isDisplayArrow();

        if (viewHolder != null) {
            viewHolder.titleView.setText(name);
            // A null or empty value clears the text, so a recycled row doesn't show another row's
            // value.
            if (!TextUtils.isEmpty(value)) {
                viewHolder.valueView.setText(value);
            } else {
                viewHolder.valueView.setText("");
            }
            // A hidden arrow uses INVISIBLE and keeps its space, so value text stays aligned
            // across rows.
            if (displayArrow) {
                viewHolder.arrowView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.arrowView.setVisibility(View.INVISIBLE);
            }
            // The flag is shown only for a nonzero resource id. GONE removes its space entirely.
            if (imgResIdCountry != 0) {
                viewHolder.flagView.setVisibility(View.VISIBLE);
                viewHolder.flagView.setImageResource(imgResIdCountry);
            } else {
                viewHolder.flagView.setVisibility(View.GONE);
            }
        }

        View itemView = viewHolder.itemView;
        if (itemClickListener != null) {
            // Row 0 is made non-clickable and gets no listener. Every other row reports its
            // bind-time position and the root's first child, so the root must be a LinearLayout.
            if (position == 0) {
                itemView.setClickable(false);
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(((LinearLayout) v).getChildAt(0), position);
                    }
                });
            }
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleView;
        protected SettingJustifyTextView valueView;
        protected ImageView arrowView;
        protected ImageView flagView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_setting_title);
            valueView = (SettingJustifyTextView) itemView.findViewById(R.id.tv_setting_value);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_setting_right_arrow);
            flagView = (ImageView) itemView.findViewById(R.id.iv_setting_right_flag);
        }
    }
}
