/*
 * Immutable holder for one int, set at construction and read through getValue.
 */
package com.ixrivio.vacuum.event2;

public class IntHolder {

    private int value = 0;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
