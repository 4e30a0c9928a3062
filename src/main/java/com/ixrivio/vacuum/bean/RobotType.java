/*
 * Two string tags for the robot type, one per language group.
 */
package com.ixrivio.vacuum.bean;

public class RobotType {
    //中文机器人
    public static final String zh_robot = "z_bot";
    //外文机器人
    public static final String ww_robot = "w_bot";
}
