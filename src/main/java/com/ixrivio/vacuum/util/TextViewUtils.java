/*
 * Returns a TextView's text without leading and trailing whitespace, or null for a null view.
 */
package com.ixrivio.vacuum.util;

import android.widget.TextView;

public class TextViewUtils {
    public static String getTrimmedText(TextView view) {
        if (view != null) {
            return view.getText().toString().trim();
        }
        return null;
    }
}
