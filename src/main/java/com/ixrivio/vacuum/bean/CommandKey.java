/*
 * Holds the key names and value codes used in messages to and from the robot. The keys come in
 * lower-case and upper-case forms, and the short string codes cover blower levels, sweep states,
 * voice languages, manual control and maintenance resets. Because the interface extends
 * GsonInterface, anything that implements it or refers through it can also reach the shared mGson
 * instance. Several sets of values reuse the same digits, so a code such as "1" means something
 * only beside the key it comes with.
 */
package com.ixrivio.vacuum.bean;

/**
 * 机器人Key的关系
 *
 */
public interface CommandKey extends GsonInterface{

    String SERIAL = "serial";//SN号
    String DEVICE_NAME = "name";//设备名称
    String IP_ADDRESS = "ip_addr";//IP地址
    String MAC_ADDRESS = "mac_addr";//mac地址
    String SIDE_BRUSH = "side_brush";
    String MAIN_BRUSH = "main_brush";
    /**
     * Blower levels are -1 for off, then 0, 1 and 2 from low to high; the MANBLOWER set below uses
     * the same four codes for the manual blower.
     */
    String BLOWER_CLOSE = "-1";
    String BLOWER_LOW = "0";
    String BLOWER_MIDDLE = "1";
    String BLOWER_HIGHT = "2";
    String MANBLOWER_CLOSE = "-1";
    String MANBLOWER_LOW = "0";
    String MANBLOWER_MIDDLE = "1";
    String MANBLOWER_HIGHT = "2";
    String UPDATE_STATE = "update_state";
    String WIFI_NAME = "wifi_name";//连接的wifi名称
    String NET_INFO = "NET_INFO";//查询wifi网络
    String ROBOT_TYPE = "robot_driver";//机器人型号：主驱轮标识
    String BIND_SUCCESS = "bind_succ";
    String RTSP_PARAM = "rtsp_param";//地址、用户名、密码
    String LIVE_PARAM = "live_param";//ip地址
    String BIN_VERSION = "bin_version";//版本号
    String FILTER = "filter";
    String MOTOR_SPEED = "motor_speed";
    String VOICE_SWITCH = "voice_switch";
    String LIVE_SWITCH = "live_switch";
    /**
     * These two are ints, unlike most codes here, so compare them with numbers.
     */
    int LIVE_SWITCH_OFF = 0;
    int LIVE_SWITCH_ON = 1;
    String LIVE_THROB = "live_throb";
    String RTSP_THROB = "RTSP_THROB";

    String OTA_STATE = "OTA_STATE";
    String SWEEP_LOG = "sweep_log";
    String SWEEP_TASK = "sweep_task";
    String ALL_INFO = "ALL_INFO";
    String SWEEP_MAP = "sweep_map";
    String RTMP_THROB = "RTMP_THROB";
    String RTMP_PARAM = "RTMP_PARAM";

    String SWEEP_STATUS = "sweep_status";
    /**
     * The sweep states are the string digits "0" to "5" sent under the sweep_status key.
     */
    String SWEEP_STATUS_START_CLEAN = "0";
    String SWEEP_STATUS_PAUSE_CLEAN = "1";
    String SWEEP_STATUS_CHARGE = "2";
    String SWEEP_STATUS_CHARGE_STOP = "3";
    String SWEEP_STATUS_FIXED_POINT = "4";
    String SWEEP_STATUS_PP_FIXED_POINT = "5";//点拖状态
    String ABNORMAL_MSG = "abnormal_msg";
    String BATTERY = "BATTERY";
    String BIND_STATE = "BIND_STATE";
    String CLEAN_INFO = "CLEAN_INFO";
    String CLEAN_STATE = "CLEAN_STATE";//清扫状态
    String CLEAN_TIME = "CLEAN_TIME";
    String CLEAN_AREA = "CLEAN_AREA";
    String SPIRAL_STATUS = "SPIRAL_STATUS";//螺旋状态
    String TOTAL_TIME = "TOTAL_TIME";
    String TOTAL_AREA = "TOTAL_AREA";
    String TOTAL_TIMES = "TOTAL_TIMES";
    String CONTROL = "control";
    /**
     * Voice language codes run from "0" to "6"; VOICE_OPEN and VOICE_CLOSE further down reuse "1"
     * and "0" as an on/off switch, so the key decides which meaning applies.
     */
    String VOICE_CN = "0";
    String VOICE_US = "1";
    String VOICE_UK = "2";
    String VOICE_ES = "3";
    String VOICE_DE = "4";
    String VOICE_FR = "5";
    String VOICE_OLD = "6";

    String MANBLOWER = "MANBLOWER";//手动风机
    String TOTAL_SIDEBRSH = "TOTAL_SIDEBRSH";//累计的边刷时间
    String TOTAL_MAINBRSH = "TOTAL_MAINBRSH";//累计的滚刷时间
    String TOTAL_FILTER = "TOTAL_FILTER";//累计的滤网时间
    String GET_MAP = "GET_MAP";
    String BLOWER = "BLOWER";//设置风机
    String LIVE_ON = "LIVE_ON";
    String LIVE_OFF = "LIVE_OFF";
    String GET_TASK = "GET_TASK";
    String LOG_DEL = "LOG_DEL";
    String LOG_QUERY = "LOG_QUERY";
    String LOG_STATIS = "LOG_STATIS";
    String LOG_SUM = "LOG_SUM";
    String LOG_MAP = "LOG_MAP";
    String MSG = "MSG";
    String RESPONDOK = "OK";
    String SERIAL_NUM = "SERIAL_NUM";
    String SET_TASK = "SET_TASK";
    String VOICE = "VOICE";
    String A2B = "A2B";
    String VOICE_OPEN = "1";
    String VOICE_CLOSE = "0";
    String CHARGE_ON = "charge_on";
    String CHARGE_OFF = "charge_off";
    String MANCTRL = "MANCTRL";
    String MANCTRL_S = "S";
    String MANCTRL_K = "K";
    String MANCTRL_E = "E";

    String MANCTRL_ANGLE = "ANGLE";

    String SWEEP_OFF = "sweep_off";//断开socket连接
    String SWEEP_ON = "sweep_on";//开启socket连接
    String RECLEAN = "RESTART_CLEAN";
    String RECLEAN_OPEN = "1";
    String RECLEAN_CLOSE = "0";
    String RESET_MTNC = "RESET_MTNC";//重置保养信息
    /**
     * Reset codes name the part whose maintenance counter is cleared: "0" main brush, "1" side
     * brush, "2" filter.
     */
    String RESET_MAINBRUSH = "0";
    String RESET_SIDEBRUSH = "1";
    String RESET_FILTER = "2";
    String LANGUAGE = "LANGUAGE";
}
