package com.ixrivio.vacuum.bean;

/**
 * A sensor point of a map.
 */
public class MapItem {
}
