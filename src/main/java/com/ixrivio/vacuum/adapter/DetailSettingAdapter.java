/*
 * Shows a fixed-order list of device setting titles from plain strings. Rows 1 and 2 carry a
 * toggle switch, and every other row shows an arrow and acts as a tappable entry.
 * onCreateViewHolder and onBindViewHolder only delegate to createHolder and bindHolder. Switch
 * state is read from Prefs for the device held by DeviceHolder. Switch taps go to the two
 * listeners the caller sets, which must be set before those rows are bound.
 */
package com.ixrivio.vacuum.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;

import java.util.List;

public class DetailSettingAdapter extends RecyclerView.Adapter<DetailSettingAdapter.DetailSettingViewHolder> {
    /**
     * Row titles in display order. Behaviour is tied to the index, so reordering changes which row
     * gets which switch. The list must not be null, since getItemCount reads its size.
     */
    public List<String> items;
    private OnItemClickListener itemClickListener;
    private View.OnClickListener firstSwitchListener;
    private View.OnClickListener secondSwitchListener;

    public DetailSettingAdapter(List<String> items, OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Used by row 1 only, and picked up when that row is next bound.
     */
    public void setFirstSwitchListener(View.OnClickListener firstSwitchListener) {
        this.firstSwitchListener = firstSwitchListener;
    }

    public void setSecondSwitchListener(View.OnClickListener secondSwitchListener) {
        this.secondSwitchListener = secondSwitchListener;
    }

    @Override
    public DetailSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    @Override
    public void onBindViewHolder(final DetailSettingViewHolder holder, final int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public DetailSettingViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = App.getLayoutInflater().inflate(R.layout.detail_setting_item, parent, false);
        DetailSettingViewHolder viewHolder = new DetailSettingViewHolder(view);
        return viewHolder;
    }

    /**
     * Every branch below sets the arrow, the switch, clickability and the background, because a
     * recycled holder may still carry another row's state.
     */
    public void bindHolder(final DetailSettingViewHolder viewHolder, final int position) {
        String s = items.get(position);
        if (viewHolder != null) {
            viewHolder.titleView.setText(s);
        }

        // 固件需要更新,提示用户
        if (position == 6 && Prefs.getFlag(DeviceHolder.getDevice().iotId)) {
            viewHolder.upgradeDotView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.upgradeDotView.setVisibility(View.GONE);
        }

        if (position == 1) {
            viewHolder.arrowView.setVisibility(View.GONE);
            viewHolder.switchView.setVisibility(View.VISIBLE);
            // Row 1 is checked when the stored voice status is anything but "1": a stored "0"
            // gives checked, a stored "1" gives unchecked.
            viewHolder.switchView.setChecked(!Prefs.getVoiceStatus(DeviceHolder.getDevice().iotId).equals("1"));
            viewHolder.switchView.setOnClickListener(firstSwitchListener);
            viewHolder.itemView.setClickable(false);
            // A transparent background replaces the selector that a recycled arrow row may have
            // set.
            viewHolder.itemView.setBackgroundColor(0);
        } else if (position == 2) {
            viewHolder.arrowView.setVisibility(View.GONE);
            viewHolder.switchView.setVisibility(View.VISIBLE);
            // Row 2 uses the opposite sense: it is checked only when the stored value is "1".
            viewHolder.switchView.setChecked(Prefs.getRestartCleanStatus(DeviceHolder.getDevice().iotId).equals("1"));
            viewHolder.switchView.setOnClickListener(secondSwitchListener);
            viewHolder.itemView.setClickable(false);
            viewHolder.itemView.setBackgroundColor(0);
        } else {
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            viewHolder.switchView.setVisibility(View.GONE);
            viewHolder.itemView.setClickable(true);
            viewHolder.itemView.setBackground(App.getAppContext().getResources().getDrawable(R.drawable.settings_item_selector));
        }

        // The listener keeps the position given at this bind and reads itemClickListener at the
        // moment of the tap.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(viewHolder.itemView, position);
            }
        });
    }

    class DetailSettingViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView arrowView;
        private Switch switchView;
        private ImageView upgradeDotView;

        public DetailSettingViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_detail_setting);
            upgradeDotView = itemView.findViewById(R.id.iv_device_upgrade_dot);
            arrowView = itemView.findViewById(R.id.iv_right_arrow);
            switchView = itemView.findViewById(R.id.sw_voice_swtich);
            // Consumes ACTION_MOVE so the switch can't be dragged. Down and up events still pass
            // through, so a tap still toggles it and fires its click listener.
            switchView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int actionMasked = event.getActionMasked();
                    if (actionMasked == MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
