/*
 * Carries a pushed message: a result block, a string payload and routing ids, plus a check on how
 * far a given time lies from the expire field.
 */
package com.iot.cloud.sdk.bean;

public class MessageBean {
    public Res res;
    public String data;
    public static final long sOffsetTime = 2000;
    public int expire;
    public String iot_id;
    public String subid;

    /**
     * 判断给定时间与 expire 的差值是否小于 sOffsetTime
     *
     * @param time 系统时间
     * @return boolean
     */
    @Deprecated
    public boolean isPushDelayed(long time) {
        // Uses the absolute difference, so time 5000 with expire 3500 gives 1500, under 2000, and
        // returns true, as does time 3500 with expire 5000.
        return Math.abs(time - expire) < sOffsetTime;
    }

    public static class Res {
        public String iot_id;
        public int errno;
        public String errmsg;
        public String subid;

        @Override
        public String toString() {
            return "Res{" +
                    "iot_id='" + iot_id + '\'' +
                    ", errno=" + errno +
                    ", errmsg='" + errmsg + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "MessageBean{" +
                "res=" + res +
                ", data='" + data + '\'' +
                '}';
    }
}
