/*
 * A plain serializable record of one device group: its id, its name and the owning user's id.
 */
package com.iot.cloud.sdk.bean;

import java.io.Serializable;

/**
 * A device group of the user, as listed by /group/getgroup.
 */
public class Group implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String name;
    /**
     * The owning user's id.
     */
    public int pid;
}
