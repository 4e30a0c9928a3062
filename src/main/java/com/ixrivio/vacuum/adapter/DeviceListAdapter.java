/*
 * Lists the user's devices, showing each one's display name, an online or offline label, and an
 * icon chosen by product ID and online state. The caller owns the list: setDevices swaps it and
 * redraws, and getDevices returns the same reference the adapter reads. Icons come from
 * DeviceHolder's parallel arrays. Index 0 matches the first selected product ID, and index 1
 * serves the second ID and every other ID.
 */
package com.ixrivio.vacuum.adapter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.DeviceHolder;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceListViewHolder>{
    /**
     * This empty list is replaced by the constructor's argument. A null argument would make
     * getItemCount throw.
     */
    private List<DeviceBean> devices = new ArrayList<>();

    public DeviceListAdapter(List<DeviceBean> devices) {
        this.devices = devices;
    }

    public void setDevices(List<DeviceBean> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    public List<DeviceBean> getDevices() {
        return devices;
    }


    @Override
    public DeviceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(final DeviceListViewHolder holder, final int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public DeviceListViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = App.getLayoutInflater().inflate(R.layout.device_list_item, parent, false);
        return new DeviceListViewHolder(view);
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public void bindHolder(final DeviceListViewHolder viewHolder, final int position) {
        // The position must be in range for the current list, since List.get is called before any
        // check.
        DeviceBean deviceBean = devices.get(position);
        if (viewHolder != null) {
            int productId = deviceBean.productId;

            viewHolder.nameView.setText(deviceBean.displayName);
            boolean isOnline = deviceBean.online;
            viewHolder.statusView.setText(getOnlineStatusText(isOnline));

            // Example: an online device whose productId equals selectedProductIds[0] gets
            // enabledIcons[0], and the same device offline gets disabledIcons[0]. Any other
            // productId, listed or not, gets entry 1 of the matching array.
            if (isOnline) {
                if (productId == DeviceHolder.selectedProductIds[0]) {
                    viewHolder.iconView.setImageResource(DeviceHolder.enabledIcons[0]);
                } else if (productId == DeviceHolder.selectedProductIds[1]) {
                    viewHolder.iconView.setImageResource(DeviceHolder.enabledIcons[1]);
                } else {
                    viewHolder.iconView.setImageResource(DeviceHolder.enabledIcons[1]);
                }
            } else {
                if (productId == DeviceHolder.selectedProductIds[0]) {
                    viewHolder.iconView.setImageResource(DeviceHolder.disabledIcons[0]);
                } else if (productId == DeviceHolder.selectedProductIds[1]) {
                    viewHolder.iconView.setImageResource(DeviceHolder.disabledIcons[1]);
                } else {
                    viewHolder.iconView.setImageResource(DeviceHolder.disabledIcons[1]);
                }
            }

        }
    }

    class DeviceListViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView statusView;
        private ImageView iconView;

        public DeviceListViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_device_name);
            statusView = (TextView) itemView.findViewById(R.id.tv_device_online_status);
            iconView = (ImageView) itemView.findViewById(R.id.iv_device_list_item);
        }
    }


    /**
     * Maps the online flag to one of two localized string resources.
     */
    private String getOnlineStatusText(boolean isOnline) {
        if (isOnline) {
            return App.getAppContext().getResources().getString(R.string.online);
        }
        return App.getAppContext().getResources().getString(R.string.offline);
    }
}
