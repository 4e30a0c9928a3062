/*
 * Subclass of QLRPDataItem whose constructor sets the inherited head to "rq".
 */
package com.ixrivio.vacuum.bean;

public class QLRQDataItem extends QLRPDataItem {

    public QLRQDataItem() {
        super();
        head = "rq";
    }
}
