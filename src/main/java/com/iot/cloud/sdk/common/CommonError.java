/*
 * Collects the SDK's status codes as int constants, most paired with a String message constant of
 * the same stem; the class holds constants only. Negative values mark failures, grouped by range.
 * -1xx is for requests, -2xx and -3xx for account and linkage-rule errors, -6xx for the device
 * manager and MQTT, and -1000s for network and SDK faults. -2001 is a timeout, -3001 a zone type
 * error, and -10000s cover local processing. Zero and positive values mark success or MQTT
 * statuses.
 */
package com.iot.cloud.sdk.common;

public class CommonError {
    /**
     * -100 to -102 separate a request that failed, one with bad parameters and one that threw.
     * Their messages differ, so the text also tells them apart.
     */
    public final static int  BASIC_REQUEST_ERROR_CODE= -100;
    public final static String  BASIC_REQUEST_ERROR_MSG= "request fail!";

    public final static int  REQUEST_PARAMETER_ERROR_CODE= -101;
    public final static String  REQUEST_PARAMETER_ERROR_MSG= "request parameter error";

    public final static int  REQUEST_EXCEPTION_FAIL_CODE= -102;
    public final static String  REQUEST_EXCEPTION_FAIL_MSG= "request exception fail!";

    public final static int USER_IS_NOT_bELONBG_TO_COMPANY = -212;
    public final static String USER_IS_NOT_bELONBG_TO_COMPANY_MSG = "user is not belonbg to company";
    /**
     * -342 to -347 form the linkage-rule block. The first three mark a rule, condition or action
     * as invalid, and the last three mark one as not belonging to the user.
     */
    public final static int MULTI_DEVICE_RULE_INVALID_ERROR_CODE = -342 ;
    public final static String MULTI_DEVICE_RULE_INVALID_ERROR_MSG ="Invalid linkage rule" ;
    public final static int MULTI_DEVICE_CONDITION_INVALID_ERROR_CODE = -343;
    public final static String MULTI_DEVICE_CONDITION_INVALID_ERROR_MSG ="Invalid linkage condition" ;

    public final static int MULTI_DEVICE_ACTION_INVALID_ERROR_CODE = -344;
    public final static String MULTI_DEVICE_ACTION_INVALID_ERROR_MSG ="Invalid linkage action" ;

    public final static int MULTI_DEVICE_RULE_NOT_TO_USER_ERROR_CODE = -345;
    public final static String MULTI_DEVICE_RULE_NOT_TO_USER_ERROR_MSG ="Linkage rules do not belong to the user" ;

    public final static int MULTI_DEVICE_CONDITION_NOT_TO_USER_ERROR_CODE = -346;
    public final static String MULTI_DEVICE_CONDITION_NOT_TO_USER_ERROR_MSG ="The linkage condition does not belong to the user" ;

    public final static int MULTI_DEVICE_ACTION_NOT_TO_USER_ERROR_CODE = -347;
    public final static String MULTI_DEVICE_ACTION_NOT_TO_USER_ERROR_MSG ="Linkage action does not belong to this user" ;

    /**
     * -1000 to -1003 separate a failed response, a network connection failure, an SDK-internal
     * error and a server error.
     */
    public final static String NETWORK_FAIL_MSG= "network connect fail!";
    public final static int NETWORK_FAIL_CODE= -1001;

    public final static int  INNER_ERROR_CODE= -1002;
    public final static String  INNER_ERROR_MSG= "sdk error";

    public final static int  SERVER_ERROR_CODE= -1003;
    /**
     * Same text as MQTT_SERVER_ERROR_MSG, so only the code tells these two server errors apart.
     */
    public final static String  SERVER_ERROR_MSG= "server error";


    public final static int  RESPONSE_FAIL_CODE= -1000;
    public final static String  RESPONSE_FAIL_MSG= "response fail!";

    /**
     * -10000 to -10002 cover data that could not be resolved, a message send that timed out, and a
     * failed file upload.
     */
    public final static int DATA_RESOLVE_ERROR = -10000;
    public final static String DATA_RESOLVE_ERROR_MSG = "data resolve error";

    public final static int SEND_QLMESSAGE_TIMEOUT = -10001;
    /**
     * SEND_QLMESSAGE_TIMEOUT_MSG and TIMEOUT_MSG are both "timeout", so compare the codes -10001
     * and -2001, not the messages.
     */
    public final static String SEND_QLMESSAGE_TIMEOUT_MSG = "timeout";

    public final static int FILE_UPLOAD_ERROR = -10002;
    public final static String FILE_UPLOAD_ERROR_MSG = "file upload error";

    public final static int TIMEOUT = -2001;
    public final static String TIMEOUT_MSG = "timeout";

    /**
     * There are two success values: PROCESS_SUCCESS is 100 and MQTT_MESSAGE_SUCCESS is 0, both
     * with the message "success". A success check must therefore use the code that matches its
     * source.
     */
    public final static int  PROCESS_SUCCESS= 100;
    public final static String PROCESS_SUCCESS_MSG= "success";

    public final static int MQTT_MESSAGE_SUCCESS= 0;
    public final static String MQTT_MESSAGE_SUCCESS_MSG= "success";

    /**
     * -605 to -607 cover MQTT client init failure, disconnect and reconnect.
     */
    public final static int MQTT_DISCONNECT_CODE= -606;
    public final static String MQTT_DISCONNECT_MSG= "MQTT disconnect!";

    public final static int MQTT_RECONNECT_CODE= -607;
    public final static String MQTT_RECONNECT_MSG= "MQTT reconnect!";

    public final static int MQTT_INIT_CLIENT_FAIL_CODE = -605;
    public final static String MQTT_INIT_CLIENT_FAIL_MSG = "MQTT client init fail!";

    /**
     * The positive MQTT codes 1, 4, 6, 10 and 13 sit apart from the negative SDK codes, and their
     * messages are declared further down. MQTT_SERVER_ERROR_1 and MQTT_SERVER_ERROR_2 share the
     * one MQTT_SERVER_ERROR_MSG.
     */
    public final static int MQTT_SERVER_ERROR_1 = 1;

    public final static int MQTT_USER_TOKEN_ERROR = 4;

    public final static int MQTT_DEVICE_NOT_BIND = 13;

    public final static int MQTT_SERVER_ERROR_2 = 6;

    public final static int MQTT_DEVICE_NOT_ONLINE = 10;

    public final static String MQTT_DEVICE_NOT_ONLINE_MSG= "device not online";

    public final static String MQTT_SERVER_ERROR_MSG= "server error";

    public final static String MQTT_USER_TOKEN_ERROR_MSG= "user token invalid fail";

    public final static String MQTT_DEVICE_NOT_BIND_MSG= "device is not bind for user";

    /**
     * -610 to -616 give one failure code per MQTT send kind: command, push, get config, set
     * config, OTA, share and binary push.
     */
    public final static int MQTT_COMMAND_FAIL_CODE= -610;
    public final static String MQTT_COMMAND_FAIL_MSG= "Command send fail";

    public final static int MQTT_PUSH_FAIL_CODE= -611;
    public final static String MQTT_PUSH_FAIL_MSG= "Push send fail";

    public final static int MQTT_GET_CONFIG_FAIL_CODE= -612;
    public final static String MQTT_GET_CONFIG_FAIL_MSG= "Get config send fail";

    public final static int MQTT_SET_CONFIG_FAIL_CODE= -613;
    public final static String MQTT_SET_CONFIG_FAIL_MSG= "Set config send fail";

    public final static int MQTT_OTA_FAIL_CODE= -614;
    public final static String MQTT_OTA_FAIL_MSG= "OTA send fail";

    public final static int MQTT_SHARE_FAIL_CODE= -615;
    public final static String MQTT_SHARE_FAIL_MSG= "Share send fail";

    public final static int MQTT_BINARY_PUSH_FAIL_CODE= -616;
    public final static String MQTT_BINARY_PUSH_FAIL_MSG= "binary push send fail";

    public final static int ABNORMAL_OPERATION_FAIL_CODE= -251;
    /**
     * This is the one message in the class that is not in English.
     */
    public final static String ABNORMAL_OPERATION_FAIL_MSG= "非正常操作，我发操作默认的或者其他的数据";

    /** user token invalid fail code */
    public final static int USER_TOKEN_INVALID_FAIL_CODE= -220;
    /** user token invalid fail msg */
    public final static String USER_TOKEN_INVALID_FAIL_MSG= "user token validate fail!";

    /**
     * -600 pairs with a message saying the device manager is not initialised.
     */
    public final static int  DEVICE_MANAGER_NOT_INIT_CODE= -600;
    public final static String  DEVICE_MANAGER_NOT_INIT_MSG= "device manager is not init!";

    /**
     * -3001 stands on its own, outside every other code range here.
     */
    public static final int ZONE_TYPE_ERROR = -3001;
    public static final String ZONE_TYPE_ERROR_MSG = "zone type error";

}
