/*
 * Generic base holding a view of type V. Lifecycle hooks are empty for subclasses to override, and
 * every result helper funnels into sendMessage, which forwards to the view.
 */
package com.ixrivio.vacuum.presenter.base;

import com.ixrivio.vacuum.view.base.BaseView;

/**
 * Base of every presenter. It keeps the view and hands results to the view's handler, where the
 * screen's onMessage picks them up by code.
 */
public class BasePresenter<V extends BaseView> {

    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * Drops the message when view is null instead of throwing.
     */
    public void sendMessage(int what, Object obj) {
        if (view != null) {
            view.sendMessage(what, obj);
        }
    }

    /**
     * sendResult, notifyResult and handleResult all pass straight to sendMessage. They differ only
     * in name.
     */
    public void sendResult(int what, String obj) {
        sendMessage(what, obj);
    }

    public void notifyResult(int what, String obj) {
        sendMessage(what, obj);
    }

    public void handleResult(int what, String obj) {
        sendMessage(what, obj);
    }
}
