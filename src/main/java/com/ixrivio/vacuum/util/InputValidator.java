/*
 * Checks a typed input field and reports a failure to the user through BaseView.showMessage. Type
 * 2 is checked as an email address and type 1 goes through isPhoneNumber. Any other type passes.
 */
package com.ixrivio.vacuum.util;

import android.content.res.Resources;
import android.text.TextUtils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {

    public static class InputField {
        public int type;
        public String value;

        public InputField(int type, String value) {
            this.type = type;
            this.value = value;
        }
    }

    public static boolean isEmail(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            Pattern pattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
            Matcher matcher = pattern.matcher(str);
            return matcher.matches();
        }

    }

    public static boolean validate(BaseView view, InputField inputField) {
        // A null field fails without showing any message.
        if (inputField == null) {
            return false;
        }

        // The view supplies both the context for the message strings and the place they are shown.
        Resources resources = view.getViewContext().getResources();
        switch (inputField.type) {
            // email
            case 2:
                if (!isEmail(inputField.value)) {
                    view.showMessage(resources.getString(R.string.email_is_incorrect));
                    return false;
                }
                break;
            // phone number
            case 1:
                if (!isPhoneNumber(inputField.value)) {
                    view.showMessage(resources.getString(R.string.phone_number_format_error));
                    return true;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Accepts every string, including null.
     */
    public static boolean isPhoneNumber(String phoneInfo) {
        return true;
    }
}
