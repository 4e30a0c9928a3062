/*
 * Shows either the user agreement or the privacy clause, chosen by the string extra under typeKey.
 * It returns RESULT_OK with the boolean extra "isagreeprovicy": true from the OK button, and false
 * from cancel or the system back key. The title-bar back icon calls closeActivity without setting
 * a result here.
 */
package com.ixrivio.vacuum.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.ScheduleView;

/**
 *用户协议与隐私条款界面
 */
public class ProvicyActivity extends BaseActivity<ScheduleView, com.ixrivio.vacuum.presenter.base.BasePresenter<ScheduleView>> implements ScheduleView {
    @BindView(R.id.tv_provicy_content)
    JustifyTextView mTvProvicyContent;
    @BindView(R.id.btn_provicy_cancel)
    Button mBtnProvicyCancel;
    @BindView(R.id.btn_provicy_ok)
    Button mBtnProvicyOk;
    @BindView(R.id.rel_provicy_check)
    RelativeLayout mRelProvicyCheck;

    /**
     * Overwritten in initViews by the intent extra. If the extra is absent, type becomes null and
     * type.equals throws NullPointerException.
     */
    private String type = typeAgreement;//初始化默认为用户协议
    /**
     * Callers put typeAgreement or typeClause under this key.
     */
    public static String typeKey = "provicy_type_key";
    public static String typeAgreement = "1";//用户协议
    public static String typeClause = "2";//隐私条款

    @Override
    protected int getLayoutId() {
        return R.layout.activity_provicy;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));


        StatusBarTinter.create(this)
                .setStatusBarColor2(resources.getColor(R.color.base_color))
                .apply();
    }

    @Override
    protected void initViews() {
        type = getIntent().getStringExtra(typeKey);
        // Any value other than typeAgreement shows the privacy clause.
        if (type.equals(typeAgreement)){
            mTvProvicyContent.setText(resources.getString(R.string.user_agreement_content));
            setTitleText(resources.getString(R.string.user_agreement_title));
        }else {
            mTvProvicyContent.setText(resources.getString(R.string.provicy_clause_content));
            setTitleText(resources.getString(R.string.provicy_clause_title));
        }
    }

    @Override
    public void initPresenter() {

    }

    @OnClick({R.id.title_bar_iv_back,R.id.btn_provicy_cancel,R.id.btn_provicy_ok})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.btn_provicy_cancel:
                finishWithResult(false);
                break;
            case R.id.title_bar_iv_back:
                closeActivity();
                break;
            case R.id.btn_provicy_ok:
                finishWithResult(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The false result is set before both closeActivity and the system back handling run.
        finishWithResult(false);
        super.onBackPressed();
    }

    /**
     * 返回是否同意协议
     */
    private void finishWithResult(boolean isAgree){
        // The result code is always RESULT_OK, and the choice is carried only by the boolean
        // extra.
        Intent intent = new Intent();
        intent.putExtra("isagreeprovicy",isAgree);
        setResult(RESULT_OK,intent);
        closeActivity();
    }

}
