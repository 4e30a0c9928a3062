/*
 * Shows voice options in a RecyclerView, one row per VoiceSelectBean, with its name and a tick
 * that appears only on selected entries. The list comes from the constructor or later from
 * setVoiceList, which redraws every row. Rows report clicks by adapter position to an optional
 * OnItemClickListener.
 */
package com.ixrivio.vacuum.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.VoiceSelectBean;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class VoiceSelectAdapter extends RecyclerView.Adapter<VoiceSelectAdapter.ViewHolder> {
    private OnItemClickListener listener;
    /**
     * The constructor replaces this empty default with the caller's list. The list is held by
     * reference, so later edits to it show up only after a notify call.
     */
    private List<VoiceSelectBean> voiceList = new ArrayList<>();

    public VoiceSelectAdapter(List<VoiceSelectBean> voiceList) {
        this.voiceList = voiceList;
    }

    public void setVoiceList(List<VoiceSelectBean> voiceList) {
        this.voiceList = voiceList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public VoiceSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = App.getLayoutInflater().inflate(R.layout.voice_select_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (holder == null || voiceList == null) {
            return;
        }
        VoiceSelectBean bean = voiceList.get(position);
        holder.titleView.setText(bean.getName());
        // INVISIBLE rather than GONE keeps the tick's space in the layout, so titles stay aligned
        // whether or not a row is selected.
        holder.tickView.setVisibility(bean.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // The click handler is attached while binding. A listener set after rows are bound reaches
        // them only once they are rebound, for example after setVoiceList.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return voiceList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView tickView;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_voice_title);
            tickView = view.findViewById(R.id.iv_voice_tick);
        }
    }
}
