/*
 * Shows a full-screen popup with a text message and a close icon. setContent and setCloseListener
 * only store values; show writes the text and attaches the close handler. The popup is then
 * displayed as a dropdown below the anchor.
 */
package com.ixrivio.vacuum.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;

public class WifiConfigInfoPopup extends PopupWindow {
    private TextView contentText;
    private ImageView closeButton;
    /**
     * FILL_PARENT is the platform's old name for MATCH_PARENT, so the popup fills both dimensions.
     */
    private int width = WindowManager.LayoutParams.FILL_PARENT;
    private int height = WindowManager.LayoutParams.FILL_PARENT;
    private String content;
    private View.OnClickListener closeListener;

    public WifiConfigInfoPopup(Context context) {
        super(context);
        initView(context);
    }

    public void setContent(String value) {
        content = value;
    }

    public void setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }

    private void initView(Context context) {
        View root = App.getLayoutInflater().inflate(R.layout.wifi_config_info_popupwindows, null);

        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(root);
        setWidth(width);
        setHeight(height);

        contentText = root.findViewById(R.id.tv_wifi_config_popupwindow_content);
        closeButton = root.findViewById(R.id.popupwindow_closed);

        // Transparent colour 0, so only the layout's own drawing is visible.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void show(View anchor) {
        // Text set after show does not appear until the next show.
        contentText.setText(content);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    // The popup does not dismiss itself here; the listener has to call dismiss if
                    // closing is wanted.
                    closeListener.onClick(v);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAsDropDown(anchor);
        } else {
            showAsDropDown(anchor);
        }
    }

}
