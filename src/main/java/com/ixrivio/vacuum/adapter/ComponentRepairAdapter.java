/*
 * Lists consumable components with worked and remaining time, an icon, a reset button and a buy
 * button. Pressing reset on one of the first three rows opens a confirmation CustomDialog.
 * Confirming calls the matching LogMapPresenter reset, closes the dialog and posts messages to the
 * supplied Handler. Because there is one dialog field, at most one confirmation is tracked at a
 * time, and each new one dismisses the previous one. updateComponent swaps one entry and rebinds
 * only that row.
 */
package com.ixrivio.vacuum.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.ComponentInfo;
import com.ixrivio.vacuum.dialog.CustomDialog;
import com.ixrivio.vacuum.presenter.LogMapPresenter;

import java.util.ArrayList;
import java.util.List;

public class ComponentRepairAdapter extends RecyclerView.Adapter<ComponentRepairAdapter.ViewHolder> {

    List<ComponentInfo> components = new ArrayList<>();
    private Context context;
    /**
     * The current confirmation dialog, shared by all three reset flows and replaced on each reset
     * tap.
     */
    private CustomDialog dialog;
    private LogMapPresenter presenter;
    private Handler handler;
    /**
     * Format strings loaded once from app resources; bindItem fills each with a single string
     * argument.
     */
    private String workedTimeLabel;
    private String workedTimesLabel;
    private String leftTimeLabel;

    public ComponentRepairAdapter(Context context, List<ComponentInfo> components, LogMapPresenter presenter, Handler handler) {
        workedTimeLabel = App.getAppInstance().getString(R.string.worked_time);
        workedTimesLabel = App.getAppInstance().getString(R.string.worked_times);
        leftTimeLabel = App.getAppInstance().getString(R.string.left_time);
        this.context = context;
        this.components = components;
        this.presenter = presenter;
        this.handler = handler;
    }

    /**
     * Replaces one entry in place, so the list must support set and position must be in range;
     * only that row is rebound.
     */
    public void updateComponent(ComponentInfo component, int position){
        components.set(position, component);
        notifyItemChanged(position);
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
        return components.size();
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = App.getLayoutInflater().inflate(R.layout.consumer_repair_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Returns at once on a null holder; otherwise position must be a valid index into components.
     */
    public void bindItem(ViewHolder holder, final int position) {
        if(holder == null){
            return;
        }
        ComponentInfo componentInfo = components.get(position);
        holder.nameView.setText(componentInfo.getmComponentName());
        // A worked time of 0 or 1, written as "0", "0.0", "1" or "1.0", uses the workedTimeLabel
        // format; any other value, such as "2.5", uses workedTimesLabel. The worked time must not
        // be null, because equals is called on it.
        if(componentInfo.getmWorkedTime().equals("1") || componentInfo.getmWorkedTime().equals("1.0")
                || componentInfo.getmWorkedTime().equals("0.0") || componentInfo.getmWorkedTime().equals("0")){
            if(componentInfo.getmWorkedTime().equals("0.0")){
                // Writes "0" back into the ComponentInfo itself, so the stored value changes as
                // well as the shown text.
                componentInfo.setmWorkedTime("0");
            }
            holder.workedTimeView.setText(String.format(workedTimeLabel, ""+componentInfo.getmWorkedTime()));
        }else {
            holder.workedTimeView.setText(String.format(workedTimesLabel, ""+componentInfo.getmWorkedTime()));
        }
        holder.leftTimeView.setText(String.format(leftTimeLabel, ""+componentInfo.getmLeftTime()));
        holder.iconView.setImageResource(componentInfo.getmComponentIcon());
        holder.iconView.setImageResource(componentInfo.getmComponentIcon());
        holder.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows 0, 1 and 2 map to main brush, side brush and filter reset, so the list
                // order must match; a reset on any other row does nothing.
                switch (position+1) {
                    case 1:
                        confirmResetMainBrush();
                        break;
                    case 2:
                        confirmResetSideBrush();
                        break;
                    case 3:
                        confirmResetFilterBrush();
                        break;
                    default:
                        break;
                }
            }
        });
        // The buy button is disabled here; its handler below opens the purchase URL through the
        // presenter when a click reaches it.
        holder.buyButton.setEnabled(false);
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from the list at click time, not captured at bind time.
                String purchaseUrl = components.get(position).getmPurchaseUrl();
                if(presenter != null){
                    presenter.openWebsite(purchaseUrl);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView workedTimeView;
        private TextView leftTimeView;
        private ImageView iconView;
        private Button resetButton;
        private Button buyButton;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_components_name);
            workedTimeView = (TextView) itemView.findViewById(R.id.tv_work_time);
            leftTimeView = (TextView) itemView.findViewById(R.id.tv_left_time);
            iconView = (ImageView) itemView.findViewById(R.id.iv_component_icon);
            resetButton = (Button) itemView.findViewById(R.id.btn_component_reset);
            buyButton = (Button) itemView.findViewById(R.id.btn_component_buy);
        }

    }

    /**
     * Dismisses any earlier confirmation first, so only one stays on screen.
     */
    private void confirmResetMainBrush() {
        if(dialog != null){
            dialog.dismiss();
        }
        dialog = new CustomDialog(context);
        dialog.setMessage(R.string.confirm_reset_main_brush);
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the outer field because the parameter named dialog hides it.
                ComponentRepairAdapter.this.dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the reset request first, then closes the dialog and asks the handler for
                // follow-up messages.
                presenter.resetMainBrush();
                ComponentRepairAdapter.this.dialog.dismiss();
                scheduleRefresh();
            }
        });
        dialog.show();
    }

    /**
     * Follows the main brush flow, with the side brush message and resetSideBrush.
     */
    private void confirmResetSideBrush() {
        if(dialog != null){
            dialog.dismiss();
        }
        dialog = new CustomDialog(context);
        dialog.setMessage(R.string.confirm_reset_side_brush);
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ComponentRepairAdapter.this.dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.resetSideBrush();
                ComponentRepairAdapter.this.dialog.dismiss();
                scheduleRefresh();
            }
        });
        dialog.show();
    }

    /**
     * Follows the same flow, with the filter message and resetFilter.
     */
    private void confirmResetFilterBrush() {
        if(dialog != null){
            dialog.dismiss();
        }
        dialog = new CustomDialog(context);
        dialog.setMessage(R.string.confirm_reset_filter_brush);
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ComponentRepairAdapter.this.dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.resetFilter();
                ComponentRepairAdapter.this.dialog.dismiss();
                scheduleRefresh();
            }
        });
        dialog.show();
    }

    /**
     * Posts message code 2 immediately and code 3 after 5000 ms; the handler's owner decides what
     * they do, and nothing is sent when handler is null.
     */
    private void scheduleRefresh() {
        if(handler != null){
            handler.sendEmptyMessage(2);
            handler.sendEmptyMessageDelayed(3, 5000);
        }
    }

}
