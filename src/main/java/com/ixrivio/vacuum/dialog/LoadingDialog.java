/*
 * Builds a dialog that shows the dialog_loading layout with an optional message line. A fluent
 * Builder collects the settings, and create applies them in one step. By default the dialog cannot
 * be cancelled by the back key or by touching outside it.
 */
package com.ixrivio.vacuum.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixrivio.vacuum.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each setter returns the builder for chaining. Settings take effect only in create, so later
     * setter calls do not change dialogs already created.
     */
    public static class Builder {
        private Context context;
        private String message;
        private boolean showMessage = true;
        private boolean cancelable;
        /**
         * No setter changes this field, so it always stays false.
         */
        private boolean canceledOnTouchOutside;

        public Builder(Context context) {
            this.context = context;
            this.cancelable = false;
            this.canceledOnTouchOutside = false;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Inflates a fresh layout on each call, so every create returns a separate dialog. When
         * showMessage is true the text is set even if message is null, which leaves the line
         * empty. When it is false the TextView is GONE and takes no space.
         */
        public LoadingDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.dialog_loading, null);
            final LoadingDialog dialog = new LoadingDialog(context, R.style.MyDialogStyle);

            TextView tvMessage = (TextView) layout.findViewById(R.id.tipTextView);
            if (showMessage) {
                tvMessage.setText(message);
            }
            else {
                tvMessage.setVisibility(View.GONE);
            }

            ((LoadingDialog) dialog).setContentView(layout);

            ((LoadingDialog) dialog).setCancelable(cancelable);
            ((LoadingDialog) dialog).setCanceledOnTouchOutside(canceledOnTouchOutside);

            return dialog;
        }
    }
}
