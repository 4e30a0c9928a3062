/*
 * Lists cleaning clocks as rows showing a formatted time, a repeat description, a clean mode name
 * and an on/off switch. CleanClockUtils turns each item's raw time, repeat and mode into display
 * text. Rows for switched-off clocks use the accent color instead of black. Only taps on the
 * switch are reported, through the nested ClockClickListener given to setListener.
 */
package com.ixrivio.vacuum.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.ClockInfoItem;
import com.ixrivio.vacuum.util.CleanClockUtils;

import java.util.List;

public class CleanClockAdapter extends RecyclerView.Adapter<CleanClockAdapter.ViewHolder> {

    private List<ClockInfoItem> clocks;
    private ClockClickListener listener;

    public CleanClockAdapter(List<ClockInfoItem> clocks) {
        this.clocks = clocks;
    }

    /**
     * Keeps the given list itself and redraws all rows; it must not be null, because getItemCount
     * reads its size.
     */
    public void setClocks(List<ClockInfoItem> clocks) {
        this.clocks = clocks;
        notifyDataSetChanged();
    }

    public void setListener(ClockClickListener listener){
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return clocks.size();
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = App.getLayoutInflater().inflate(R.layout.clean_clock_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, final int position) {
        if(holder == null){
            return;
        }
        // set content of each widget.
        ClockInfoItem item = clocks.get(position);
        holder.timeView.setText(CleanClockUtils.formatTime(item.getTime()));
        String repeat = CleanClockUtils.describeEveryRepeat(item.getRepeat());
        holder.repeatView.setText(repeat);
        // The mode value indexes CleanClockUtils.cleanModes directly, so it must be from 0 to that
        // array's length minus 1.
        holder.modeView.setText(CleanClockUtils.cleanModes[item.getMode()]);
        boolean statusOn = item.isStatusOn();
        holder.switchView.setChecked(statusOn);
        int textColor = Color.BLACK;
        // use the accent color if the clock is off.
        if(!statusOn){
            textColor = App.getAppContext().getResources().getColor(R.color.colorAccent);
        }
        // All three texts get a color on every bind, so a recycled row drops the tint of the clock
        // it showed before.
        holder.timeView.setTextColor(textColor);
        holder.repeatView.setTextColor(textColor);
        holder.modeView.setTextColor(textColor);
        // setListener must be called before any switch is tapped, because this handler calls the
        // listener directly.
        holder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView repeatView;
        private TextView modeView;
        private Switch switchView;

        public ViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_clean_clock_time);
            repeatView = (TextView) itemView.findViewById(R.id.tv_clean_clock_repeat);
            modeView = (TextView) itemView.findViewById(R.id.tv_clean_clock_cleanmode);
            switchView = (Switch) itemView.findViewById(R.id.sw_clean_clock);
        }

    }

    /**
     * Receives switch taps; view is the tapped Switch and position is the row index captured when
     * the row was last bound.
     */
    public interface ClockClickListener {

        void onItemClick(View view, int position);

    }

}
