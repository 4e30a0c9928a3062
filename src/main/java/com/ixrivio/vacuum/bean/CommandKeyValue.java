/*
 * Maps names to the numeric string identifiers sent to the robot, and most of the names match keys
 * in CommandKey. The numbers are not unique: "1" serves both SERIAL and DP_ID_ROBOT_INFO, "13"
 * serves DP_ID_SPIRAL_STATUS and SWEEP_LOG, and "8" serves SWEEP_STATUS and DP_ID_SWEEP_MAP. A
 * reverse lookup from a number to a name therefore has to know which group the number came from.
 */
package com.ixrivio.vacuum.bean;

/**
 *  发送给机器人key的关系值
 *
 */
public interface CommandKeyValue {
    String SERIAL = "1";
    String DEVICE_NAME = "2";
    String IP_ADDRESS = "4";
    String MAC_ADDRESS = "5";
    String MOTOR_SPEED = "6";
    /**
     * The DP_ID_ entries form a numbering of their own, separate from the plain entries around
     * them.
     */
    String DP_ID_ROBOT_INFO = "1";
    String DP_ID_ROBOT_CTRL = "2";
    String DP_ID_ROBOT_STAT = "3";
    String DP_ID_ROBOT_LIVE = "10";
    String BATTERY = "7";
    String SWEEP_STATUS = "8";
    String DP_ID_SWEEP_LOG = "6";
    String DP_ID_ABNORMAL_MSG = "9";
    String DP_ID_SWEEP_MAP = "8";
    String DP_ID_SWEEP_TASK = "5";
    String TOTAL_TIMES = "11";
    String DP_ID_SPIRAL_STATUS = "13";
    String SWEEP_LOG = "13";
    String SWEEP_TASK = "12";
    String DP_ID_ALL_INFO = "11";
    String TOTAL_TIME = "9";
    String TOTAL_AREA = "10";
    String ABNORMAL_MSG = "25";

    String CONTROL = "22";
    String MAIN_BRUSH = "15";
    String SIDE_BRUSH = "14";
    String FILTER = "16";
    String SWEEP_MAP = "24";
    String LIVE_PARAM = "23";
    String LIVE_THROB = "17";

    String BIND_SUCCESS = "29";
    String RTSP_PARAM = "27";
    String RTSP_THROB = "26";
    String NET_INFO = "3";
    String ROBOT_TYPE = "28";
    String UPDATE_STATE = "21";
    String BIN_VERSION = "20";
    String VOICE_SWITCH = "19";
    String DP_ID_ROBOT_STATIS = "4";
    String LIVE_SWITCH = "18";

    String DP_ID_OTA_STATE = "7";
    String DP_ID_CLEAN_A2B = "12";
}
