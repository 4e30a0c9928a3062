/*
 * Binds SettingItem rows held by the inherited SettingsAdapter state: a title, an optional value
 * and an optional right-side icon, with row taps forwarded to the inherited item click listener.
 * onBindViewHolder goes straight to the overridden bindHolder, so all per-row logic lives there.
 */
package com.ixrivio.vacuum.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivio.vacuum.bean.SettingItem;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;

import java.util.List;

public class AboutSettingAdapter extends SettingsAdapter {

    public AboutSettingAdapter(List<SettingItem> settings, OnItemClickListener itemClickListener) {
        super(settings, itemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public void bindHolder(ViewHolder holder, final int position) {
        String settingTitle = settings.get(position).getName();
        String settingValue = settings.get(position).getValue();
        int src = settings.get(position).getImgResId();
        boolean displayArrow = settings.get(position).isDisplayArrow();
        if(holder != null){
            holder.titleView.setText(settingTitle);
            // An empty or null value leaves the text already in the value view untouched.
            if(!TextUtils.isEmpty(settingValue)){
                holder.valueView.setText(settingValue);
            }
            if(displayArrow){
                holder.arrowView.setVisibility(View.VISIBLE);
                if(src != 0){
                    holder.arrowView.setImageResource(src);
                }
            }else {
                // INVISIBLE rather than GONE keeps the icon's space, so rows without it keep the
                // same layout width.
                holder.arrowView.setVisibility(View.INVISIBLE);
            }

        }
        View view = holder.itemView;
        if(itemClickListener != null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the row's first child rather than the row, so the row
                    // root must be a LinearLayout or this cast throws ClassCastException.
                    itemClickListener.onItemClick(((LinearLayout) v).getChildAt(0), position);
                }
            });
        }
    }

}
