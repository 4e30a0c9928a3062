package com.hiflying.smartlink;

/**
 * Stand-in for the HF (Hi-Flying) SmartLink vendor library, which no registry serves: a module that
 * answered a SmartLink run. The app reads none of its members.
 */
public class SmartLinkedModule {
}
