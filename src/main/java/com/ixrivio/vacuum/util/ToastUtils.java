/*
 * Shows short toasts through one shared Toast, so a new message updates the existing toast's text
 * instead of queuing another. The context is taken from App when the class loads, so App must have
 * its context ready by then.
 */
package com.ixrivio.vacuum.util;

import android.content.Context;
import android.widget.Toast;

import com.ixrivio.vacuum.App;

public class ToastUtils
{
    private static Context context = App.getAppContext();

    private static Toast toast;

    public static void show(String message)
    {
        if (toast == null)
        {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            toast.setText(message);
        }
        else
        {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
