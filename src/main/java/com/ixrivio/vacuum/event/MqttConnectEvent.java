/*
 * Event object that carries an MQTT connection state as a string. The two public static constants
 * hold the values for connected and disconnected.
 */
package com.ixrivio.vacuum.event;

public class MqttConnectEvent {
    public static String  MQTT_CONNECTED     = "2";
    public static String  MQTT_DISCONNECT     = "3";
    private String connectStatus  ;

    public MqttConnectEvent(String connectStatus) {
        this.connectStatus = connectStatus;
    }

    public String getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(String connectStatus) {
        this.connectStatus = connectStatus;
    }
}
