package com.yanzhenjie.recyclerview.swipe.bean;

/**
 * Stand-in for the event of a forked recyclerview-swipe (1.1.4 on Maven Central has no bean
 * package): posted on the EventBus when a swipe menu opens (1) or closes (0).
 */
public class SwipeStatusEvent {
    private final int openStatus;

    public SwipeStatusEvent(int openStatus) {
        this.openStatus = openStatus;
    }

    public int getOpenStatus() {
        return openStatus;
    }
}
