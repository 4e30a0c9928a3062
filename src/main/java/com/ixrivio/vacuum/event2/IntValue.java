/*
 * Mutable holder for one int; callers read and write the public value field.
 */
package com.ixrivio.vacuum.event2;

public class IntValue {
    public int value;
    public IntValue(int value) {
        this.value = value;
    }
}
