/*
 * Drives a manual-control screen. The constructor builds a RobotCommander for the device in
 * DeviceHolder; the query and control methods send commands through it, and listenStatus registers
 * one callback that parses the pushed JSON replies. ALL_INFO under key "11" feeds status, net
 * info, clean mode and blower level. Key "10" RTMP_PARAM feeds stream parameters. GET_MAP pieces
 * under key "8" are joined and base64-decoded into a map, and key "13" SPIRAL_STATUS feeds spiral
 * status. Manual moves go out as strings such as "E", "K" and "ANGLE:n", and blower levels as
 * numeric strings.
 */
package com.ixrivio.vacuum.presenter;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.bean.CleanInfoItem;
import com.ixrivio.vacuum.bean.CommandKey;
import com.ixrivio.vacuum.bean.QLRPDataItem;
import com.ixrivio.vacuum.command.RobotCommander;
import com.ixrivio.vacuum.presenter.base.BasePresenter;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.FileUtils;
import com.ixrivio.vacuum.util.LogUtils;
import com.ixrivio.vacuum.view.base.contract.StatusView;

import java.util.ArrayList;
import java.util.List;

public class ManCtrlPresenter extends BasePresenter<StatusView> implements CommandKey {

    private RobotCommander deviceControl;
    /**
     * Pieces of the current multi-part GET_MAP reply, kept in arrival order. The list is cleared
     * when index "0" or a single-part map arrives.
     */
    private List<QLRPDataItem> mapItems=new ArrayList<>();

    public ManCtrlPresenter(StatusView view) {
        super(view);
        // The field is still null here, so a commander is always built for the device DeviceHolder
        // holds at construction; a later change of that device is not picked up.
        if (deviceControl == null) {
            deviceControl = new RobotCommander(DeviceHolder.getDevice());
        }
    }
    public void listenStatus() {
        deviceControl.registerCallback(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Logger.d("ManCtrlPresenter setPushListener  s = " + s);
                    QLRPDataItem item = view.gson.fromJson(s, QLRPDataItem.class);

                    // ALL_INFO shows field 0 as the robot's status and fields 4 to 6, joined by
                    // ';', as its net info. Field 10 is read in its own try, so short data still
                    // reaches showBlowerLevel. An empty field 10, however, returns early and skips
                    // showBlowerLevel.
                    if(item.getKey().equals("11")){
                        if(item.getCmd().equals("ALL_INFO")){
                             String str =item.getData();
                             try{
                                 String[] strings = str.split(";");
                                 CleanInfoItem cleanInfoItem=new CleanInfoItem();
                                 cleanInfoItem.setCleanStatus(strings[0]);
                                 cleanInfoItem.setCleanArea(strings[1]);
                                 cleanInfoItem.setCleanTime(strings[2]);
                                 cleanInfoItem.setLeftBattery(strings[3]);
                                // For data "1;20;35;80;a;b;c;x;2;y;3" the view gets status "1",
                                // net info "a;b;c", clean mode "3" and blower level "2". With
                                // fewer than seven fields, the status is shown, then strings[4..6]
                                // throws and the outer catch skips the rest.
                                view.showRobotStatus(strings[0]);
                                view.showNetInfo(strings[4]+";"+strings[5]+";"+strings[6]);
                                try{
                                   String cleanMode=strings[10];
                                   if(TextUtils.isEmpty(cleanMode)){
                                       return;
                                   }
                                    view.showCleanMode(cleanMode);
                                }    catch (Exception e){
                                    e.printStackTrace();
                                }


                                 view.showBlowerLevel(strings[8]);
                             }catch (Exception e){
                                 e.printStackTrace();
                             }




                        }
                    }else if(item.getKey().equals("10") ){
                        // Any key-10 reply with empty data is dropped before its cmd is checked.
                        // RTMP_THROB and RTSP_THROB replies are accepted but change nothing.
                        if(TextUtils.isEmpty(item.getData())){
                            return;
                        }
                         if(item.getCmd().equals("RTMP_PARAM")){
                             view.showStreamParams(item.getData());
                         }else if(item.getCmd().equals("RTMP_THROB")){

                         }else if(item.getCmd().equals("RTSP_THROB")){

                         }


                    }else  if(item.getKey().equals("8")){
                        if(item.getCmd().equals("GET_MAP")){
                            // sum 0 means the whole map came in one reply. Otherwise pieces are
                            // joined in arrival order once their count equals sum; for sum 2,
                            // pieces 0 and 1 are joined and then decoded once. The list is not
                            // cleared after display, so extra pieces show nothing until index "0"
                            // clears it.
                            int sum=Integer.valueOf(item.getSum());
                            if(sum==0){
                                mapItems.clear();
                                String map = CommonUtils.base64Decode(item.getData());
                                view.showMap(map);
                            }else{
                                if(item.getIndex().equals("0")){
                                    mapItems.clear();
                                }

                                mapItems.add(item);
                                if(mapItems.size()==sum){
                                    String data="";
                                    for(int i=0;i<mapItems.size();i++){
                                        data=data+ mapItems.get(i).getData();
                                    }
                                    String map = CommonUtils.base64Decode(data);
                                    view.showMap(map);


                                }
                            }

                        }
                    }else  if(item.getKey().equals("13")){
                         if(item.getCmd().equals("SPIRAL_STATUS")){
                              String str=item.getData();
                              if(!TextUtils.isEmpty(str)){
                                  view.showSpiralStatus(str);
                              }
                         }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });



    }

    /**
     * Sends the same ALL_INFO query as queryAllInfo. Its reply reaches the view only if
     * listenStatus has registered the callback.
     */
    public void startManualControl() {
        deviceControl.getAllInfo();
    }

    /**
     * What the screen asks of these: the robot's state and net info (ALL_INFO), the stream
     * parameters (RTMP_PARAM), the stream keep-alives and the map.
     */
    public void queryAllInfo() {
        deviceControl.getAllInfo();
    }

    public void queryStreamParams() {
        deviceControl.getRtmpParam();
    }

    public void sendRtmpKeepAlive() {
        deviceControl.sendRtmpThrob();
    }

    public void sendRtspKeepAlive() {
        deviceControl.sendRtspThrob();

    }

    public void queryMap() {
        deviceControl.getMap();
    }

    public void moveJoystick(float x, float y) {
        deviceControl.sendPointMove(x, y);
    }

    public void startSpiral() {
        deviceControl.setCleanStateFive();
    }

    //结束手动控制
    public void endManualControl() {
        LogUtils.getInstance().log("ManCtrlPresenterxx manctrlEnd");
        FileUtils.writeWifiConfigLog("ManCtrlPresenter manctrlEnd");
        deviceControl.setManualControl("E");
    }

    public void sendKeyK() {
        deviceControl.setManualControl("K");
    }

    //角度命令
    public void setAngle(int mAngle) {
        LogUtils.getInstance().log("ManCtrlPresenterxx manctrlAngle angle =" + mAngle);
        // An angle of 90 goes out as "ANGLE:90".
        deviceControl.setManualControl("ANGLE:" + mAngle);
    }

    public void sendSpeedDown() {
        // Blower commands are passed as the strings "-1", "0", "1" and "2".
        deviceControl.setManualBlower("-1");
    }

    public void sendSpeedLevel0() {
        deviceControl.setManualBlower("0");
    }

    public void sendSpeedLevel1() {
        deviceControl.setManualBlower("1");
    }

    public void sendSpeedLevel2() {
        deviceControl.setManualBlower("2");
    }

    public void release(){
        if(deviceControl!=null){
            deviceControl.getConnection().close();
        }
    }
}
