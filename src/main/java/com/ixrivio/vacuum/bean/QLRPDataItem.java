/*
 * JSON-mapped bean for one robot message. key, cmd and data have setters for outgoing messages.
 * sum and index have only getters, so they come from parsed incoming map parts.
 */
package com.ixrivio.vacuum.bean;

/**
 * A robot message as JSON: head ("rp" reply, "rq" request), key (data-point group), cmd, data,
 * and for maps sent in parts, sum (part count, "0" for a single message) and index (part number).
 */
public class QLRPDataItem {
    /**
     * Preset to "rp", with no setter. It is protected, so only a subclass or a parser can change
     * it to "rq".
     */
    protected String head = "rp";
    private String key;
    private String cmd;
    private String data;
    /**
     * sum and index are Strings, not numbers. Callers must compare or parse them as text, for
     * example checking sum against "0".
     */
    private String sum;
    private String index;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSum() {
        return sum;
    }

    public String getIndex() {
        return index;
    }
}
