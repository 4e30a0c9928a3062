/*
 * Builds a themed dialog from the custom_dialog layout, with a title row, an icon, a content
 * container and a bar of up to two buttons. Callers fill the container through addContent, either
 * directly, through setContentView(View), or through the showMessage family, which inflates a
 * scrolling TextView. If the content holds an edit_custom_dialog field, typing in it enables the
 * negative button, and either button click copies its text into inputText for getInput to read.
 * show restyles the dividers and the title each time before displaying.
 */
package com.ixrivio.vacuum.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.util.CommonUtils;

public class CustomDialog extends Dialog {

    /**
     * Protected so subclasses can override addContent while filling the same view.
     */
    protected LinearLayout container;
    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;
    private LinearLayout buttonBar;
    private LinearLayout backgroundLayout;
    /**
     * Found by addContent, and null whenever the current content has no edit_custom_dialog field.
     */
    private EditText inputEdit;
    /**
     * Holds the last value captured by a button click or passed to setInput.
     */
    private String inputText;

    private RelativeLayout titleLayout;
    private Button positiveButton;
    private Button negativeButton;

    private Context context;
    private Resources resources;

    private Drawable iconDrawable;
    private Drawable backgroundDrawable;
    private int messageColor;

    public CustomDialog(Context context) {
        this(context, R.style.custom_dialog);
    }

    public CustomDialog(Context context, int theme) {
        // Only an Activity context is passed through to Dialog; any other context is replaced by
        // its application context, while the original is kept in the context field for strings and
        // resources.
        super(context instanceof Activity ? context : context.getApplicationContext(), theme);
        // This is the int overload inherited from Dialog, not the View overload overridden below,
        // so the whole layout becomes the window content. initViews must run after it, because it
        // looks up views in this layout.
        this.setContentView(R.layout.custom_dialog);
        this.context = context;
        resources = context.getResources();
        initViews();

        iconDrawable = resources.getDrawable( R.mipmap.ic_launcher);
        backgroundDrawable = resources.getDrawable(R.mipmap.ic_custom_dialog_bg);
        messageColor = resources.getColor(R.color.dialog_message);

        // Filters are cleared on both drawables before the icon is set as iconView's background.
        if (backgroundDrawable != null){
            backgroundDrawable.clearColorFilter();
        }

        if (iconDrawable != null){
            iconDrawable.clearColorFilter();
        }
        iconView.setBackgroundDrawable(iconDrawable);
        // Tapping outside the dialog cancels it unless a caller changes this.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Called from the constructor once the layout is set; later methods assume these lookups found
     * their views.
     */
    protected void initViews() {
        iconView = (ImageView) findViewById(R.id.dialog_icon);
        titleView = (TextView) findViewById(R.id.dialog_title);
        titleLayout = (RelativeLayout) findViewById(R.id.rel_dialog_title);
        container = (LinearLayout) findViewById(R.id.dialog_container);

        buttonBar = (LinearLayout) findViewById(R.id.bt_toolbar);
        backgroundLayout = (LinearLayout) findViewById(R.id.layout_background);
    }

    public void setTitleVisibility(int visibility) {
        titleLayout.setVisibility(visibility);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int resid) {
        String title = context.getString(resid);
        titleView.setText(title);
    }

    /**
     * Centres the text. showMessageColor and showDefaultMessage pass -100 so the text wraps its
     * height, and the default variants use the dialog_message color loaded in the constructor.
     */
    public void showMessage(String message,int color,int height){
        showMessageGravity(message, color, height, Gravity.CENTER);
    }
    public void showMessageGravity(String message,int color,int height,int gravity){
        // A new TextView is inflated on every call and replaces whatever the container held, so
        // messageView always points at the latest message.
        messageView = (TextView) App.getLayoutInflater().inflate(R.layout.text_view_bars, null);
        // Caps the height at the screen height minus dpToPx(200). ScrollingMovementMethod lets
        // longer text scroll inside the view instead of making the dialog grow.
        messageView.setMaxHeight(App.getScreenHeight()-CommonUtils.dpToPx(getContext(), 200.0F));
        messageView.setMovementMethod(new ScrollingMovementMethod());
        messageView.setTextColor(color);
        messageView.setText(message);
        messageView.setGravity(gravity);
        addContent(messageView,height);
    }

    public void showMessageColor(String message,int color) {
        showMessage(message,color,-100);
    }
    public void showDefaultColorMessage(String message, int gravity) {
        showMessageGravity(message, messageColor, -100, gravity);
    }
    public void showDefaultMessage(String message) {
        showMessageColor(message,messageColor);
    }

    public void setMessage(int resId) {
        String message = context.getString(resId);
        showDefaultMessage(message);
    }
    /**
     * Has no effect until a message has been shown.
     */
    public void setMessageTextSize(int size) {
        if (messageView != null) {
            messageView.setTextSize(size);
        }
    }

    // A height of -100 means the content wraps its height.
    public void addContent(View view,int height) {
        // The container holds one content view at a time. Width is two thirds of the screen in
        // integer math, for example 1080 * 2 / 3 = 720 pixels. Any height other than -100 is used
        // as given.
        container.removeAllViews();
        if(height != -100){
            container.addView(view, App.getScreenWidth()*2/3, height);
        }else {
            container.addView(view, App.getScreenWidth()*2/3, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        try {
            // When the content lacks edit_custom_dialog, inputEdit is set to null and the listener
            // call throws. The catch prints the trace and leaves inputEdit null, so button clicks
            // skip capturing input.
            inputEdit = (EditText) container.findViewById(R.id.edit_custom_dialog);
            inputEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The negative button may not be set yet. Once it is, each text change enables
                    // it only while the field holds text.
                    if(negativeButton == null){
                        return;
                    }
                    if(TextUtils.isEmpty(inputEdit.getText().toString())){
                        negativeButton.setEnabled(false);
                    }else{
                        negativeButton.setEnabled(true);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setContentView(View view) {
        // Puts a plain View into the container with wrapped height instead of replacing the whole
        // window content.
        addContent(view,-100);
    }

    public void setPositiveButton(int resId, final OnClickListener listener) {
        String operation = context.getString(resId);
        setPositiveButton(operation, listener);
    }

    public void setPositiveButton(String operation, final OnClickListener listener) {
        setPositiveButton(operation, listener, true);
    }

    /**
     * view_line2 copies the negative button's current visibility. If the negative button was set
     * first, the divider becomes VISIBLE here; otherwise it follows that button's layout default.
     */
    public void setPositiveButton(String operation, final OnClickListener listener, boolean enabled) {
        positiveButton = (Button) findViewById(R.id.positiveButton);
        positiveButton.setText(operation);
        ColorStateList colorStateList = resources
        .getColorStateList(R.color.custom_dialog_btn_textcolor_selector);
        if(colorStateList == null){
            colorStateList = context.getResources()
            .getColorStateList(R.color.custom_dialog_btn_textcolor_selector);
        }
        positiveButton.setTextColor(colorStateList);
        positiveButton.setVisibility(View.VISIBLE);
        buttonBar.setVisibility(View.VISIBLE);
        findViewById(R.id.view_line2).setVisibility(findViewById(R.id.negativeButton).getVisibility());

        // A positive click captures the field text first, then notifies the listener with
        // BUTTON_POSITIVE, and then always dismisses the dialog.
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(inputEdit != null){
                    inputText = inputEdit.getText().toString();
                }
                if (listener != null) {
                    listener.onClick(CustomDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            }
        });
        // With enabled false the button is shown but cannot be clicked until it is re-enabled.
        positiveButton.setEnabled(enabled);
    }

    /**
     * Looks up the button lazily, so its visibility can be set before setNegativeButton. It does
     * not update view_line2.
     */
    public void setNegativeVisibility(int visibility) {
        if (negativeButton == null) {
            negativeButton = (Button) findViewById(R.id.negativeButton);
        }
        negativeButton.setVisibility(visibility);
    }

    public void setNegativeButton(int resId, final OnClickListener listener) {
        String operation = context.getString(resId);
        setNegativeButton(operation, listener);
    }

    public void setNegativeButton(String operation, final OnClickListener listener) {
        setNegativeButton(operation, R.color.provicy_cancel_text_color_selector, listener);
    }

    /**
     * textColor is a color state list resource id, not a color value.
     */
    public void setNegativeButton(String operation, int textColor, final OnClickListener listener) {
        negativeButton = (Button) findViewById(R.id.negativeButton);
        negativeButton.setText(operation);
        ColorStateList colorStateList = context.getResources()
        .getColorStateList(textColor);
        if(colorStateList == null){
            colorStateList = context.getResources()
            .getColorStateList(textColor);
        }
        negativeButton.setTextColor(colorStateList);
        negativeButton.setVisibility(View.VISIBLE);
        buttonBar.setVisibility(View.VISIBLE);
        findViewById(R.id.view_line2).setVisibility(findViewById(R.id.positiveButton).getVisibility());
        // Unlike the positive button, a negative click does not dismiss the dialog; the listener
        // must do that if it is needed.
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(inputEdit != null){
                    inputText = inputEdit.getText().toString();
                }
                if (listener != null) {
                    listener.onClick(CustomDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
    }

    @Override
    public void show() {
        // Reapplied on every show: the two dividers get a fixed translucent grey and the title
        // gets the base_text_color list.
        final ColorStateList colorStateList = resources
        .getColorStateList(R.color.base_text_color);
        findViewById(R.id.view_line).setBackgroundColor(0x88AAAAAA);
        findViewById(R.id.view_line1).setBackgroundColor(0x88AAAAAA);
        titleView.setTextColor(colorStateList);
        super.show();
    }

    /**
     * Returns null until a button click with an input field present, or a call to setInput, stores
     * a value.
     */
    public String getInput() {
        return inputText;
    }
    /**
     * Also writes the text into the field when one exists. That change fires the watcher, which
     * updates the negative button.
     */
    public void setInput(String input) {
        inputText = input;
        if(inputEdit != null){
            inputEdit.setText(inputText);
        }
    }
    @Override
    public void dismiss() {
        // Any exception from Dialog.dismiss is swallowed here, so it never reaches the click
        // handler or other callers.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }
}
