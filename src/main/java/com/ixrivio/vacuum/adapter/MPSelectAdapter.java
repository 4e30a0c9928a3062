/*
 * Shows a selectable list of countries, each with a flag, a name, a formatted code in parentheses,
 * and a check mark on selected entries, and reports taps by position. The adapter only renders
 * selection. Each MPSelectItem carries its own isSelect flag, so the caller updates the items and
 * calls setCountries to move the mark.
 */
package com.ixrivio.vacuum.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.MPSelectItem;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MPSelectAdapter extends RecyclerView.Adapter<MPSelectAdapter.ViewHolder> {
    private List<MPSelectItem> countries = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public MPSelectAdapter(List<MPSelectItem> countries, OnItemClickListener itemClickListener) {
        this.countries = countries;
        this.itemClickListener = itemClickListener;
    }

    public void setCountries(List<MPSelectItem> countries) {
        this.countries = countries;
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
        return countries.size();
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = App.getLayoutInflater().inflate(R.layout.mp_select_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void bindHolder(final ViewHolder holder, final int position) {
        // Returns early when the holder or the list is null, leaving the row as it was.
        if (holder == null || countries == null) {
            return;
        }
        MPSelectItem mpSelectItem = countries.get(position);
        // A null item leaves the views untouched but still gets a click listener below.
        if (mpSelectItem != null) {
            String countyName = mpSelectItem.getCountyName();
            String countyCode = mpSelectItem.getCountyCode();
            int countryFlagResId = mpSelectItem.getCountryFlagResId();
            boolean isSelect = mpSelectItem.isSelect();

            holder.nameView.setText(countyName);
            // The code passes through CommonUtils.formatCountryCode and is then wrapped, so a
            // formatted code X shows as "(X)".
            holder.codeView.setText("(" + CommonUtils.formatCountryCode(countyCode) + ")");
            holder.flagView.setImageResource(countryFlagResId);
            // Both branches set visibility, so a recycled row never keeps another row's check
            // mark.
            if (isSelect) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }
        }

        View itemView = holder.itemView;
        if (itemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row root must be a RelativeLayout. The listener gets its first child and
                    // the bind-time position.
                    itemClickListener.onItemClick(((RelativeLayout) v).getChildAt(0), position);
                }
            });
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView codeView;
        private ImageView flagView;
        private ImageView selectedView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.iv_county_name);
            codeView = (TextView) itemView.findViewById(R.id.iv_county_code);
            flagView = (ImageView) itemView.findViewById(R.id.iv_country_flag_for_item);
            selectedView = (ImageView) itemView.findViewById(R.id.iv_country_selected);
        }
    }
}
