/*
 * Contract presenters use to reach a screen: clicks, message posting, toasts, loading state and a
 * Context; BaseActivity implements it.
 */
package com.ixrivio.vacuum.view.base;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;

public interface BaseView extends View.OnClickListener {

    /**
     * Interface fields are implicitly static and final, so all implementers share this one Gson
     * instance.
     */
    Gson gson = new Gson();

    void sendMessage(int what, Object obj);

    void sendMessageDelayed(int what, Object obj, long delayMillis);

    void onMessage(Message msg);

    void initPresenter();

    void openDeviceList();

    void showErrorToast(String error);

    void showToast(String toast);

    void showMessage(String text);

    Context getViewContext();

    void showLoading();

    void hideLoading();
}
