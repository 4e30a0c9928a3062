package com.iot.cloud.sdk.bean;

/**
 * 分享用户信息类
 * 分享人及被分享人信息类
 */
public class DeviceShareUserInfo {
    /**
     * 用户id
     */
    public int id;
    /**
     * 用户email
     */
    public String email;
    /**
     * 用户tel
     */
    public String tel;

    /**
     * 用户nickname
     */
    public String nickName;

    /**
     * 用户头像
     */
    public String headimag;
}
