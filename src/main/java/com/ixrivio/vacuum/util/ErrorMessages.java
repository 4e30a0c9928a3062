/*
 * Turns numeric error codes into localized text from the app's string resources, falling back to
 * the message the caller passes when a code has no entry.
 */
package com.ixrivio.vacuum.util;

import android.content.res.Resources;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;

public class ErrorMessages {
    /**
     * Read once at class load, so App.getAppContext() must already return a context when this
     * class is first used.
     */
    public static Resources resources = App.getAppContext().getResources();

    public static String getErrorMessage(int code, String message) {
        // Any non-null lookup wins, so code -301 yields empty text and drops the caller's message.
        String errorMessage = lookupErrorMessage(code);
        if (errorMessage != null) {
            return errorMessage;
        }
        return message;
    }
    private static String lookupErrorMessage(int code) {
        switch (code) {
            case -201:
                return resources.getString(R.string.phone_number_registered);
            case -200:
                return resources.getString(R.string.smscode_is_incorrect);
            case -231:
                return resources.getString(R.string.device_has_binded);
            case -214:
                return resources.getString(R.string.email_not_registered);
            case -211:
                return resources.getString(R.string.password_error);
            case -210:
                return resources.getString(R.string.phone_number_not_registered);
            case -2:
                return resources.getString(R.string.net_connect_failure);
            case -301:
                return "";
        }
        return null;
    }
}
