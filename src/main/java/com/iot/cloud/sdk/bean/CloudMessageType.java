/*
 * Defines the message types used inside the SDK and the operation codes carried with them, and
 * converts in both directions. A request type and its reply type often share one operation code,
 * so type2OPCode maps both to that code while opCode2Type resolves the code to the reply type
 * only. Types or codes without a case convert to 0.
 */
package com.iot.cloud.sdk.bean;

/**
 * @Description:消息类型与操作码定义
 */
@SuppressWarnings("unused")
public class CloudMessageType {

    /***********************以下是mType定义************************/
    /**
     * 错误消息类型
     */
    public static final int TYPE_ERROR = 0x1050;
    /**
     * TYPE_MQTT, TYPE_SEND_TIMEOUT and TYPE_ERROR have no case in either conversion, so
     * type2OPCode returns 0 for them.
     */
    public static final int TYPE_MQTT = 0x1051;
    public static final int TYPE_SEND_TIMEOUT = 0x1060;
    /**
     * 旧版命令
     */
    public static final int TYPE_OLD_CMD = 0x1001;
    public static final int TYPE_OLD_CMD_REV = 0x1033;

    /**
     * 推送
     */
    public static final int TYPE_PUSH = 0x1002;
    public static final int TYPE_PUSH_REV = 0x1031;
    public static final int TYPE_PUSH_BINARY = 0x1008;
    public static final int TYPE_PUSH_BINARY_REV = 0x1038;

    /**
     * 拉取配置
     */
    public static final int TYPE_GET_CONFIG = 0x1003;
    public static final int TYPE_GET_CONFIG_REV = 0x1035;
    /**
     * 设置配置
     */
    public static final int TYPE_SET_CONFIG = 0x1004;
    public static final int TYPE_SET_CONFIG_REV = 0x1036;

    /**
     * OTA
     */
    public static final int TYPE_OTA = 0x1005;
    public static final int TYPE_OTA_REV = 0x1032;
    public static final int TYPE_OTA_SUC_REV = 0x1034;

    /**
     * 分享 具体类型见{@link CloudShareMessageType}
     */
    public static final int TYPE_SHARE = 0x1006;
    public static final int TYPE_SHARE_REV = 0x1037;
    /**
     * 命令透传
     */
    public static final int TYPE_COMMAND = 0x1007;
    public static final int TYPE_CMD_REV = 0x1039;
    /**
     * Has the same value as TYPE_PUSH_BINARY_REV, so any comparison against one also matches the
     * other, and type2OPCode returns OPCODE_PUSH_BINARY_REV for it.
     */
    public static final int TYPE_PUSH_SERVER_REV = 0x1038;
    /**
     * 设备状态DP点上报
     */
    public static final int TYPE_DP_REV = 0x103A;
    /**
     * 设备上线通知
     */
    public static final int TYPE_DEV_ON_LINE = 0x103B;

    /**
     * Several reply codes equal their request codes (old command, get and set config, OTA success,
     * command), and OPCODE_PUSH_SERVER_REV equals OPCODE_PUSH. Values within each switch below
     * must stay distinct, or the switch will not compile.
     */
    private static final int OPCODE_OLD_COMMAND = 0xE003;
    private static final int OPCODE_OLD_COMMAND_REV = 0xE003;

    private static final int OPCODE_PUSH = 0xE008;
    private static final int OPCODE_PUSH_REV = 0xE001;
    private static final int OPCODE_PUSH_BINARY = 0xE010;
    private static final int OPCODE_PUSH_BINARY_REV = 0xE00F;
    private static final int OPCODE_PUSH_SERVER_REV = 0xE008;

    private static final int OPCODE_GET_CONFIG = 0xE006;
    private static final int OPCODE_GET_CONFIG_REV = 0xE006;
    private static final int OPCODE_SET_CONFIG = 0xE007;
    private static final int OPCODE_SET_CONFIG_REV = 0xE007;

    private static final int OPCODE_OTA = 0xE004;
    private static final int OPCODE_OTA_REV = 0xE002;
    private static final int OPCODE_OTA_SUC_REV = 0xE004;

    private static final int OPCODE_SHARED = 0xE009;
    private static final int OPCODE_SHARE_REV = 0xE00A;
    private static final int OPCODE_SHARE_SERVER_REV = 0xE009;

    private static final int OPCODE_COMMAND = 0xE00C;
    private static final int OPCODE_CMD_REV = 0xE00C;
    private static final int OPCODE_DEV_ON_LINE = 0xE00D;

    private static final int OPCODE_DP_REV = 0xE00B;

    /**
     * The share server reply code has no case in opCode2Type, so callers test for it here; it has
     * the same value as OPCODE_SHARED.
     */
    public static boolean isShareServerRevOPCode(final int opcode) {
        return opcode == OPCODE_SHARE_SERVER_REV;
    }

    /**
     * Maps an incoming code to its type, or 0 when the code has no case. Because request and reply
     * share codes, 0xE006 yields TYPE_GET_CONFIG_REV, never TYPE_GET_CONFIG. OPCODE_PUSH_BINARY
     * maps to TYPE_PUSH_BINARY rather than a reply type, while 0xE008 and 0xE009 have no case and
     * give 0.
     */
    public static int opCode2Type(final int opCode) {
        int type = 0;
        switch (opCode) {
            case OPCODE_PUSH_REV:
                type = TYPE_PUSH_REV;
                break;
            case OPCODE_OTA_REV:
                type = TYPE_OTA_REV;
                break;
            case OPCODE_OLD_COMMAND_REV:
                type = TYPE_OLD_CMD_REV;
                break;
            case OPCODE_OTA_SUC_REV:
                type = TYPE_OTA_SUC_REV;
                break;
            case OPCODE_SHARE_REV:
                type = TYPE_SHARE_REV;
                break;
            case OPCODE_GET_CONFIG_REV:
                type = TYPE_GET_CONFIG_REV;
                break;
            case OPCODE_SET_CONFIG_REV:
                type = TYPE_SET_CONFIG_REV;
                break;
            case OPCODE_PUSH_BINARY_REV:
                type = TYPE_PUSH_BINARY_REV;
                break;
            case OPCODE_PUSH_BINARY:
                type = TYPE_PUSH_BINARY;
                break;
            case OPCODE_CMD_REV:
                type = TYPE_CMD_REV;
                break;
            case OPCODE_DP_REV:
                type = TYPE_DP_REV;
                break;
            case OPCODE_DEV_ON_LINE:
                type = TYPE_DEV_ON_LINE;
                break;
        }
        return type;
    }

    /**
     * Maps a type to its operation code, or 0 for unmapped types. Example: TYPE_SET_CONFIG and
     * TYPE_SET_CONFIG_REV both give 0xE007, and opCode2Type(0xE007) returns TYPE_SET_CONFIG_REV,
     * so a request type does not survive a round trip. TYPE_SHARE gives 0xE009, which opCode2Type
     * turns into 0.
     */
    public static int type2OPCode(final int type) {
        int opCode = 0;
        switch (type) {
            case TYPE_PUSH_REV:
                opCode = OPCODE_PUSH_REV;
                break;
            case TYPE_PUSH_BINARY_REV:
                opCode = OPCODE_PUSH_BINARY_REV;
                break;
            case TYPE_OTA_REV:
                opCode = OPCODE_OTA_REV;
                break;
            case TYPE_OLD_CMD_REV:
                opCode = OPCODE_OLD_COMMAND_REV;
                break;
            case TYPE_OTA_SUC_REV:
                opCode = OPCODE_OTA_SUC_REV;
                break;
            case TYPE_SET_CONFIG_REV:
                opCode = OPCODE_SET_CONFIG_REV;
                break;
            case TYPE_SHARE_REV:
                opCode = OPCODE_SHARE_REV;
                break;
            case TYPE_OLD_CMD:
                opCode = OPCODE_OLD_COMMAND;
                break;
            case TYPE_PUSH:
                opCode = OPCODE_PUSH;
                break;
            case TYPE_PUSH_BINARY:
                opCode = OPCODE_PUSH_BINARY;
                break;
            case TYPE_GET_CONFIG:
                opCode = OPCODE_GET_CONFIG;
                break;
            case TYPE_GET_CONFIG_REV:
                opCode = OPCODE_GET_CONFIG_REV;
                break;
            case TYPE_SET_CONFIG:
                opCode = OPCODE_SET_CONFIG;
                break;
            case TYPE_OTA:
                opCode = OPCODE_OTA;
                break;
            case TYPE_SHARE:
                opCode = OPCODE_SHARED;
                break;
            case TYPE_COMMAND:
                opCode = OPCODE_COMMAND;
                break;
            case TYPE_CMD_REV:
                opCode = OPCODE_CMD_REV;
                break;
            case TYPE_DP_REV:
                opCode = OPCODE_DP_REV;
                break;
            case TYPE_DEV_ON_LINE:
                opCode = OPCODE_DEV_ON_LINE;
                break;
        }
        return opCode;
    }
}
