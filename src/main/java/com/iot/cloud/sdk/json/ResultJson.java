/*
 * Generic response envelope that Gson fills from a reply, with res holding the status code and
 * message and data holding the typed payload chosen by EasyJSON.
 */
package com.iot.cloud.sdk.json;

public class ResultJson<T> {

    public Res res;

    public T data;

    /**
     * 返回值信息
     */
    public static class Res {
        public int errno;

        public String errmsg;

        @Override
        public String toString() {
            return "Res{" +
                    "errno=" + errno +
                    ", errmsg='" + errmsg + '\'' +
                    '}';
        }
    }

    /**
     * 判断请求是否成功
     *
     * @return true成功，false失败
     */
    public boolean isSuccess() {
        // Only errno 100 counts as success; a missing res object gives false rather than throwing.
        return res != null && 100 == res.errno;
    }
}
