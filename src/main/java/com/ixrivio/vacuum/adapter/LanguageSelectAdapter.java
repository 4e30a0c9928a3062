/*
 * Shows SettingItem rows, each with a title, optional value text and an optional arrow whose image
 * can be swapped per item, and reports taps by position. It shares its row layout with
 * SettingsAdapter. It has no flag icon and no row that is excluded from clicks.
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

public class LanguageSelectAdapter extends RecyclerView.Adapter<LanguageSelectAdapter.ViewHolder> {
    private List<SettingItem> settings = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public LanguageSelectAdapter(List<SettingItem> settings, OnItemClickListener itemClickListener) {
        this.settings = settings;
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

    /**
     * Reads all four item fields before the null check on the holder.
     */
    public void bindHolder(final ViewHolder viewHolder, final int position) {
        String name = settings.get(position).getName();
        String value = settings.get(position).getValue();
        int imgResId = settings.get(position).getImgResId();
        boolean displayArrow = settings.get(position).isDisplayArrow();

        if (viewHolder != null) {
            viewHolder.titleView.setText(name);
            // A null or empty value leaves valueView's current text unchanged.
            if (!TextUtils.isEmpty(value)) {
                viewHolder.valueView.setText(value);
            }
            // With the arrow shown, a nonzero imgResId replaces its image, while zero keeps
            // whatever image the view already has. Hidden arrows use INVISIBLE, so they still take
            // up space and the row's layout does not shift.
            if (displayArrow) {
                viewHolder.arrowView.setVisibility(View.VISIBLE);
                if (imgResId != 0) {
                    viewHolder.arrowView.setImageResource(imgResId);
                }
            } else {
                viewHolder.arrowView.setVisibility(View.INVISIBLE);
            }
        }

        View itemView = viewHolder.itemView;
        // If no listener was passed to the constructor, rows get none, and there is no setter to
        // add one later.
        if (itemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row root must be a LinearLayout. The listener receives its first child,
                    // not the root, along with the position from this bind.
                    itemClickListener.onItemClick(((LinearLayout) v).getChildAt(0), position);
                }
            });
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private SettingJustifyTextView valueView;
        private ImageView arrowView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_setting_title);
            valueView = (SettingJustifyTextView) itemView.findViewById(R.id.tv_setting_value);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_setting_right_arrow);
        }
    }
}
