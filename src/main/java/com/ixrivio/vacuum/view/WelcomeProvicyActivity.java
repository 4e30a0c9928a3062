/*
 * Shows a full-screen consent text with two embedded links, each opening ProvicyActivity, one with
 * typeAgreement and one with typeClause, and lets the user accept or decline. Layout and view
 * setup come through the base class hooks getLayoutId and initView, and
 * WelcomeProvicyActivity_ViewBinding fills in the bound views. The OK button, the cancel button
 * and the back key all end in finishWithResult, which returns RESULT_OK with the boolean extra
 * "isagreeprovicy" telling the caller whether the user agreed.
 */
package com.ixrivio.vacuum.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.HomeView;

/**
 * Uses the plain BasePresenter type and initPresenter assigns nothing, so the screen relies only
 * on its bound views and the inherited resources and activity members.
 */
public class WelcomeProvicyActivity extends BaseActivity<HomeView, com.ixrivio.vacuum.presenter.base.BasePresenter<HomeView>> implements HomeView {


    @BindView(R.id.tv_welcome_provicy)
    TextView mTvWelcomeProvicy;
    @BindView(R.id.btn_provicy_cancel)
    Button mBtnProvicyCancel;
    @BindView(R.id.btn_provicy_ok)
    Button mBtnProvicyOk;
    @BindView(R.id.rel_provicy_check)
    LinearLayout relProvicyCheck;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome_provicy;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a full-screen window so the status bar is hidden while the consent text is
        // shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        initProvicyText();
    }

    // Builds the text with clickable links to the user agreement and the privacy clause
    private void initProvicyText() {
        // Both links are built the same way: one ClickableSpan and one ForegroundColorSpan each
        // cover the whole string, so every character of the link text can be tapped.
        SpannableStringBuilder spanProvicy = new SpannableStringBuilder(resources.getString(R.string.user_agreement));
        ClickableSpan spanLisenter1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent(activity, ProvicyActivity.class);
                    intent.putExtra(ProvicyActivity.typeKey, ProvicyActivity.typeAgreement);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Sets only the colour and does not call super, so the default link underline is
                // not applied; the ForegroundColorSpan on the same range also sets the colour.
                ds.setColor(resources.getColor(R.color.edit_hint_color));
            }
        };
        spanProvicy.setSpan(spanLisenter1, 0, spanProvicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanProvicy.setSpan(new ForegroundColorSpan(resources.getColor(R.color.base_green_color)), 0, spanProvicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder spanAgreement = new SpannableStringBuilder(resources.getString(R.string.provicy_clause));
        ClickableSpan spanLisenter = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent(activity, ProvicyActivity.class);
                    intent.putExtra(ProvicyActivity.typeKey, ProvicyActivity.typeClause);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(resources.getColor(R.color.edit_hint_color));
            }
        };
        spanAgreement.setSpan(spanLisenter, 0, spanAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanAgreement.setSpan(new ForegroundColorSpan(resources.getColor(R.color.base_green_color)), 0, spanAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Order matters here: setText replaces any earlier content, then the appends add the start
        // text, the agreement link, the joining word, the clause link and the end text in reading
        // order.
        mTvWelcomeProvicy.setText(resources.getString(R.string.provicy_upgrade_start));
        mTvWelcomeProvicy.append(spanProvicy);
        mTvWelcomeProvicy.append(resources.getString(R.string.and));
        mTvWelcomeProvicy.append(spanAgreement);
        mTvWelcomeProvicy.append(resources.getString(R.string.provicy_upgrade_end));
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans, so
        // the links would not open.
        mTvWelcomeProvicy.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning true consumes every long press, so the TextView's default long-press handling
        // does not run on the consent text.
        mTvWelcomeProvicy.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    public void initPresenter() {
    }


    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_provicy_cancel, R.id.btn_provicy_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_provicy_cancel:
                finishWithResult(false);
                break;
            case R.id.btn_provicy_ok:
                finishWithResult(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Reports a decline before letting the default back handling finish the screen.
        finishWithResult(false);
        super.onBackPressed();
    }

    /**
     * The result code is RESULT_OK in every case, so callers must read the "isagreeprovicy" extra
     * to tell accept from decline; closeActivity comes from the base class.
     */
    private void finishWithResult(boolean result) {
        Intent intent = new Intent();
        intent.putExtra("isagreeprovicy", result);
        setResult(Activity.RESULT_OK, intent);
        closeActivity();
    }
}
