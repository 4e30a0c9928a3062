/*
 * Turns push replies from one device's maintenance channel into view updates: cleaning statistics
 * under key "4", and the log count and log entries under key "6". bindDevice must run first,
 * because it creates the MaintenanceCommander that every other method calls. registerPushListener
 * attaches the parser. loadStatistics, loadLogSummary and queryLogs then only send requests, and
 * their answers come back through that callback rather than as return values. release closes the
 * commander.
 */
package com.ixrivio.vacuum.presenter;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.bean.CleanLogItem;
import com.ixrivio.vacuum.bean.CommandKey;
import com.ixrivio.vacuum.bean.QLRPDataItem;
import com.ixrivio.vacuum.command.MaintenanceCommander;
import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.LogUtils;
import com.ixrivio.vacuum.view.base.contract.CleanLogView;

import java.util.ArrayList;
import java.util.List;

public class CleanLogPresenter extends BasePresenter<CleanLogView> implements CommandKey {

    private DeviceBean device;
    private MaintenanceCommander deviceManager;

    public CleanLogPresenter(CleanLogView view) {
        super(view);
    }

    /**
     * Each call replaces the commander with a new one for the given device, so a callback
     * registered earlier stays on the old commander.
     */
    public void bindDevice(DeviceBean deviceBean) {
        this.device = deviceBean;
        deviceManager = new MaintenanceCommander(deviceBean);
    }

    public void registerPushListener(){
        // The reply string is JSON, read into a QLRPDataItem through the view's shared Gson. Empty
        // strings are dropped before parsing.
        deviceManager.registerCallback(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if(!TextUtils.isEmpty(s)) {
                    Logger.d("CleanLogPresenter setPushListener  s = " + s);
                    QLRPDataItem data = CleanLogView.gson.fromJson(s, QLRPDataItem.class);
                    // Keys other than "4" and "6", and commands not listed under them, are ignored
                    // without any view call.
                    if(data.getKey().equals("4")){
                        if(data.getCmd().equals("TOTAL_TIME")){
                            view.showTotalTime(data.getData());
                        }else if(data.getCmd().equals("TOTAL_AREA")){
                            //clean area
                            view.showTotalArea(data.getData());
                        }else if(data.getCmd().equals("TOTAL_TIMES")){
                            view.showTotalCount(data.getData());
                        }
                    }else if(data.getKey().equals("6")){
                        if(data.getCmd().equals("LOG_SUM")){
                            view.setLogCount(data.getData());
                        }else if(data.getCmd().equals("LOG_QUERY")){
                            // A fresh list is built for each LOG_QUERY reply, so the view receives
                            // only the entries from this reply.
                            List<CleanLogItem> mList = new ArrayList<>();
                            String dataStr = data.getData();
                            LogUtils.getInstance().log("33333333333333333 LOG_QUERY data " + dataStr);
                            if(!TextUtils.isEmpty(dataStr)){
                                try{
                                    // entries are separated by ';', fields by ',' and each field is "name:value"
                                    String[] dishes = dataStr.split(";");
                                    // Each ';'-separated entry becomes one CleanLogItem, added to
                                    // the list in the order received.
                                    for (int j = 0; j < dishes.length; j++) {
                                        String[] clean = dishes[j].split(",");
                                        CleanLogItem cleanLogItem = new CleanLogItem();
                                        // Fields are picked by position, not by the name before
                                        // ':'. Index 0 is the id, 1 the area, 2 the duration and 3
                                        // the log time, and any field past index 3 is skipped. For
                                        // example, "id:7,area:12.5,time:90,t:1234" gives id "7",
                                        // area formatFloat("12.5"), duration
                                        // formatMinutesSeconds("90") and log time 1234.
                                        for (int i = 0; i < clean.length; i++) {
                                            String path = clean[i];
                                            String[] paths = path.split(":");
                                            // A field without ':' throws an index exception here.
                                            // A log time that is not a number fails in
                                            // Long.valueOf; both are caught below.
                                            String context = paths[1];
                                            switch (i) {
                                                case 0:
                                                    cleanLogItem.setId(context);
                                                    break;
                                                case 1:
                                                    cleanLogItem.setArea(CommonUtils.formatFloat(context));
                                                    break;
                                                case 2:
                                                    cleanLogItem.setDuration(CommonUtils.formatMinutesSeconds(context));
                                                    break;
                                                case 3:
                                                    cleanLogItem.setlog_time(Long.valueOf(context));
                                                    break;
                                            }
                                        }

                                        LogUtils.getInstance().log("33333333333333333 mList.size" + mList.size() + "  cleanLogItem " + cleanLogItem.toString());
                                        mList.add(cleanLogItem);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                view.showCleanLogs(mList);

                            }else{
                                // An empty LOG_QUERY payload calls sendMessage(2, "") instead of
                                // showing an empty list.
                                view.sendMessage(2, "");
                            }
                        }
                    }
                }
            }

            // Errors from the commander are ignored here, so the view gets no update on failure.
            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Three separate requests are sent in turn, and each reply reaches the view on its own through
     * the TOTAL_TIME, TOTAL_AREA and TOTAL_TIMES branches.
     */
    public void loadStatistics(){
        loadTotalTime();
        loadTotalArea();
        loadCleanTimes();
    }

    public void loadTotalTime(){

        deviceManager.getTotalTime();
    }

    public void loadTotalArea(){

        deviceManager.getTotalArea();
    }

    public void loadCleanTimes(){

        deviceManager.getTotalTimes();
    }

    /**
     * The answer arrives as a LOG_SUM push and is passed to setLogCount.
     */
    public void loadLogSummary(){
        deviceManager.getLogSummary();
    }

    public void release(){
        deviceManager.close();
    }

    /**
     * range is passed on unchanged. The reply comes back as the LOG_QUERY push parsed above.
     */
    public void queryLogs(String range){
        //查询清扫日志详情记录
        deviceManager.queryLog(range);
    }
}
