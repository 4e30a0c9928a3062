/*
 * Int codes 1 to 3 identify the main brush, the edge brush and the filter.
 */
package com.ixrivio.vacuum.bean;

public interface ComponentKey {

    int MAIN_BRASH = 1;
    int EDGE_BRASH = 2;
    int FILTER_NET = 3;
}
