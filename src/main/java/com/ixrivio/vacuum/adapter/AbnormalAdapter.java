/*
 * Shows a list of message strings in a RecyclerView, one row per string, each written into the
 * tv_abnormal_msg TextView of an inflated abnormal_text_item layout. The framework callbacks
 * onCreateViewHolder and onBindViewHolder pass straight to the public newViewHolder and bindItem.
 * The constructor keeps the caller's list as given, while setMessages passes the new list through
 * CommonUtils.deepCopyList and then redraws every row. getItemCount reads the stored list's size,
 * so that list must not be null once the adapter is attached.
 */
package com.ixrivio.vacuum.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.util.CommonUtils;

import java.util.List;

public class AbnormalAdapter extends RecyclerView.Adapter<AbnormalAdapter.ViewHolder> {

    List<String> messages;

    public AbnormalAdapter(List<String> messages) {
        this.messages = messages;
    }
    
    public void setMessages(List<String> messages) {
        this.messages = CommonUtils.deepCopyList(messages);
        notifyDataSetChanged();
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
        return messages.size();
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = App.getLayoutInflater().inflate(R.layout.abnormal_text_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Returns without binding when the holder or the list is null; otherwise position must be
     * below the list size.
     */
    public void bindItem(ViewHolder holder, int position) {
        if(holder == null){
            return;
        }
        if(messages == null){
            return;
        }
        String msg = messages.get(position);
        holder.messageView.setText(msg);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView messageView;

        public ViewHolder(View itemView) {
            super(itemView);
            messageView = (TextView) itemView.findViewById(R.id.tv_abnormal_msg);
        }

    }

}
