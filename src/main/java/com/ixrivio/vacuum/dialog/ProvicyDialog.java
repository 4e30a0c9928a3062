/*
 * Shows a full-width consent notice built on CustomDialog. Its text puts two tappable phrases, for
 * the user agreement and the privacy clause, between fixed opening, joining and closing strings.
 * showMessageGravity inflates the dailog_provicy layout, setupLinks writes the linked text into
 * it, and addContent places it without the parent's input-field watcher. Tapping a phrase opens
 * ProvicyPolicyActivity with the matching URL and title, and buttons come from the parent's
 * setters.
 */
package com.ixrivio.vacuum.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.UrlConstants;
import com.ixrivio.vacuum.view.ProvicyPolicyActivity;

public class ProvicyDialog extends CustomDialog {
    /**
     * The parent's context, resources and messageView are private, so this class keeps its own
     * copies. messageView2 is the text view that setupLinks writes to.
     */
    private TextView messageView2;
    private Context context2;
    private Resources resources2;

    public ProvicyDialog(Context context) {
        super(context);
        this.context2 = context;
        resources2 = context2.getResources();

        // Widens the dialog window to the full screen width once the parent constructor has
        // finished.
        Window window = getWindow();
        WindowManager.LayoutParams paramsD = window.getAttributes();
        paramsD.width = App.getScreenWidth();
        window.setAttributes(paramsD);
    }

    @Override
    public void addContent(View view, int height) {
        container.removeAllViews();
        if (height != -100) {
            container.addView(view, App.getScreenWidth() * 2 / 3, height);
        }
        else {
            container.addView(view, App.getScreenWidth() * 2 / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }
    
    /**
     * The empty message is enough, because setupLinks replaces the text anyway.
     */
    public void showEmptyMessage(){
    	showMessageGravity("", Color.BLACK, -100, Gravity.LEFT);
    }

    @Override
    public void showMessageGravity(String message, int color, int height, int gravity) {
        // The color argument is ignored in favour of base_text_color. setupLinks then overwrites
        // the message text, so only gravity and height keep their effect.
        View view = App.getLayoutInflater().inflate(R.layout.dailog_provicy, null);
        TextView messageView = (TextView) view.findViewById(R.id.tv_provicy_dialog);
        messageView.setMaxHeight(App.getScreenHeight() - CommonUtils.dpToPx(getContext(), 200.0F));
        messageView.setMovementMethod(new ScrollingMovementMethod());
        messageView.setTextColor(resources2.getColor(R.color.base_text_color));
        messageView.setText(message);
        messageView.setGravity(gravity);
        messageView2 = messageView;
        setupLinks();
        addContent(view, height);
    }

    private void setupLinks() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(resources2.getString(R.string.user_agreement));
        // updateDrawState is overridden without calling super, so it sets only the color and the
        // link is drawn without the default underline.
        ssb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Any failure to start the activity is printed instead of being thrown out of the
                // touch handling.
                try {
                    openUserAgreement(context2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(resources2.getColor(R.color.edit_hint_color));
            }
        }, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(resources2.getColor(R.color.base_green_color)), 0, ssb.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb1 = new SpannableStringBuilder(resources2.getString(R.string.provicy_clause));
        ssb1.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                try {
                    openProvicyClause(context2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(resources2.getColor(R.color.edit_hint_color));
            }
        }, 0, ssb1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb1.setSpan(new ForegroundColorSpan(resources2.getColor(R.color.base_green_color)), 0, ssb1.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText resets the view, then append adds the pieces in this order: opening text,
        // agreement link, joining word, clause link and closing text. Calling setupLinks again
        // rebuilds the text instead of duplicating it.
        messageView2.setText(resources2.getString(R.string.provicy_upgrade_start));
        messageView2.append(ssb);
        messageView2.append(resources2.getString(R.string.and));
        messageView2.append(ssb1);
        messageView2.append(resources2.getString(R.string.provicy_upgrade_end));
        // LinkMovementMethod lets the ClickableSpans receive taps. It replaces the
        // ScrollingMovementMethod set earlier and, as a subclass of it, still scrolls.
        messageView2.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the color drawn behind a link while it is pressed.
        messageView2.setHighlightColor(resources2.getColor(R.color.provicy_press_bg_color));
        // Consume long clicks so no text selection or context menu appears
        messageView2.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Receives the constructor's context from the span. The activity gets the terms URL and the
     * agreement title as extras.
     */
    protected void openUserAgreement(Context context) {
        Intent intent = new Intent(context, ProvicyPolicyActivity.class);
        intent.putExtra(ProvicyPolicyActivity.EXTRA_URL, UrlConstants.getTermsUrl());
        intent.putExtra(ProvicyPolicyActivity.EXTRA_TITLE, resources2.getString(R.string.user_agreement_title));
        context.startActivity(intent);

    }

    /**
     * Works the same way as openUserAgreement, but sends the privacy policy URL and the clause
     * title.
     */
    protected void openProvicyClause(Context context) {
        Intent intent = new Intent(context, ProvicyPolicyActivity.class);
        intent.putExtra(ProvicyPolicyActivity.EXTRA_URL, UrlConstants.getPrivacyPolicyUrl());
        intent.putExtra(ProvicyPolicyActivity.EXTRA_TITLE, resources2.getString(R.string.provicy_clause_title));
        context.startActivity(intent);

    }
}
