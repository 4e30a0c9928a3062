/*
 * Lists cleaning log entries as rows with a date, a time, and an info line of area and duration.
 * The constructor reads the area and duration labels once and builds one shared "m2" span styled
 * as m squared; bindItem appends that span after the area value on each row. setLogs replaces the
 * list and redraws every row, while getLogs returns the same list reference the adapter holds.
 */
package com.ixrivio.vacuum.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.CleanLogItem;
import com.ixrivio.vacuum.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CleanLogAdapter extends RecyclerView.Adapter<CleanLogAdapter.ViewHolder> {

    private List<CleanLogItem> logs = new ArrayList<>();
    private String areaLabel;
    private String durationLabel;
    /**
     * Built once and appended to every row's text, instead of styling the unit again on each bind.
     */
    private SpannableString unitSpan;
    private Resources resources;

    public CleanLogAdapter(List<CleanLogItem> logs) {
        resources = App.getAppContext().getResources();
        areaLabel = resources.getString(R.string.area);
        durationLabel = resources.getString(R.string.duration);
        unitSpan = new SpannableString("m2");
        applyUnitSpans();
        this.logs = logs;
    }

    private void applyUnitSpans(){
        // Both spans cover only index 1, the digit 2, so it is drawn at half size and raised,
        // giving m squared.
        unitSpan.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        unitSpan.setSpan(new SuperscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setLogs(List<CleanLogItem> logs) {
        this.logs = logs;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it appear on screen only after a notify call.
     */
    public List<CleanLogItem> getLogs() {
        return logs;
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
        return logs.size();
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = App.getLayoutInflater().inflate(R.layout.clean_log_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, final int position) {
        if(holder == null){
            return;
        }
        if(logs == null){
            return;
        }
        CleanLogItem item = logs.get(position);
        // log_time is in seconds; casting to long before multiplying by 1000 avoids int overflow.
        // For example, 1,500,000,000 seconds becomes 1,500,000,000,000 ms, which an int cannot
        // hold.
        holder.dateView.setText(TimeUtils.formatLongDate(((long) item.getlog_time()) * 1000));
        holder.timeView.setText(TimeUtils.formatTime(((long) item.getlog_time()) * 1000));
        // With area 25 and duration 30, the line reads: area label, a space, 25m² with no space
        // before the unit, then " | ", the duration label, a space and 30.
        String infoStr = areaLabel + " " + item.getArea();
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(infoStr);
        spannableStr.append(unitSpan);
        spannableStr.append(" | " + durationLabel + " " + item.getDuration());
        holder.infoView.setText(spannableStr);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView dateView;
        public TextView timeView;
        public TextView infoView;
        public ImageView arrowView;

        public ViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_log_date);
            timeView = (TextView) itemView.findViewById(R.id.tv_log_time);
            infoView = (TextView) itemView.findViewById(R.id.tv_clean_log_info);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_clean_log_arrow);
        }

    }

}
