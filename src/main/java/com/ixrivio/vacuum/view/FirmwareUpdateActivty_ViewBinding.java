/*
 * Binds FirmwareUpdateActivty's view fields and click handlers to the inflated layout in the
 * ButterKnife style. The constructor looks up each id in source, casts it to the field's type and
 * stores it on the activity. It also routes taps on the start button and on the title-bar back
 * icon to onViewClicked. unbind reverses all of this, nulling every field and listener, and may
 * run only once per binding.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class FirmwareUpdateActivty_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private FirmwareUpdateActivty target;

  /**
   * Kept so that unbind can detach the listener after the activity field has been nulled.
   */
  private View viewStartFirmUpdate;

  private View viewTitleBarBack;

  @UiThread
  public FirmwareUpdateActivty_ViewBinding(final FirmwareUpdateActivty target, View source) {
    // The base binding runs first, so anything it binds is set before these fields.
    super(target, source);

    this.target = target;

    View view;
    // A missing id or a wrong view type fails here, with the quoted field name in the error, so
    // the layout and the fields must match.
    target.mTvCurFirmVersion = Utils.findRequiredViewAsType(source, R.id.tv_cur_firm_version, "field 'mTvCurFirmVersion'", TextView.class);
    target.mTvNewFirmVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_firm_version, "field 'mTvNewFirmVersion'", TextView.class);
    // The button is first looked up untyped because the same View receives the click listener and
    // is then cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_start_firm_update, "field 'mBtnStartFirmUpdate' and method 'onViewClicked'");
    target.mBtnStartFirmUpdate = Utils.castView(view, R.id.btn_start_firm_update, "field 'mBtnStartFirmUpdate'", Button.class);
    viewStartFirmUpdate = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, so a double tap can't trigger onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLinFirmInfoShow = Utils.findRequiredViewAsType(source, R.id.lin_firm_info_show, "field 'mLinFirmInfoShow'", LinearLayout.class);
    target.titleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'titleBarBack'", TextView.class);
    target.mCircleProgressView = Utils.findRequiredViewAsType(source, R.id.circle_progress_view, "field 'mCircleProgressView'", CircleLoadingView.class);
    target.linCurFirmVersion = Utils.findRequiredViewAsType(source, R.id.lin_cur_firm_version, "field 'linCurFirmVersion'", LinearLayout.class);
    target.viewLineCurFirmVersion = Utils.findRequiredView(source, R.id.view_line_cur_firm_version, "field 'viewLineCurFirmVersion'");
    target.linNewFirmVersion = Utils.findRequiredViewAsType(source, R.id.lin_new_firm_version, "field 'linNewFirmVersion'", LinearLayout.class);
    target.mLinVersionInfo = Utils.findRequiredViewAsType(source, R.id.lin_version_info, "field 'mLinVersionInfo'", LinearLayout.class);
    target.mLinProgressInfo = Utils.findRequiredViewAsType(source, R.id.lin_progress_info, "field 'mLinProgressInfo'", LinearLayout.class);
    target.mLinBtnUpgrade = Utils.findRequiredViewAsType(source, R.id.lin_btn_upgrade, "field 'mLinBtnUpgrade'", LinearLayout.class);
    target.mTvUpgradeResult = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_result, "field 'mTvUpgradeResult'", TextView.class);
    target.mTvUpgradeNotShutdown = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_hint_not_shutdown, "field 'mTvUpgradeNotShutdown'", TextView.class);
    target.getmTvUpgradeResultFailure = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_result_failure, "field 'getmTvUpgradeResultFailure'", TextView.class);
    target.mTvNoNeedUpgrade = Utils.findRequiredViewAsType(source, R.id.tv_firm_no_need_upgrade, "field 'mTvNoNeedUpgrade'", TextView.class);
    target.mScrollViewUpgradeDesc = Utils.findRequiredViewAsType(source, R.id.scrollView_upgrade_info, "field 'mScrollViewUpgradeDesc'", ScrollView.class);
    target.mTvUpgradeDesc = Utils.findRequiredViewAsType(source, R.id.justTv_upgrade_info, "field 'mTvUpgradeDesc'", TextView.class);
    // The back icon gets only a click listener and no field. The title_bar_back text above is
    // bound without a listener.
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
    viewTitleBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FirmwareUpdateActivty target = this.target;
    // A second call throws instead of working on views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCurFirmVersion = null;
    target.mTvNewFirmVersion = null;
    target.mBtnStartFirmUpdate = null;
    target.mLinFirmInfoShow = null;
    target.titleBarBack = null;
    target.mCircleProgressView = null;
    target.linCurFirmVersion = null;
    target.viewLineCurFirmVersion = null;
    target.linNewFirmVersion = null;
    target.mLinVersionInfo = null;
    target.mLinProgressInfo = null;
    target.mLinBtnUpgrade = null;
    target.mTvUpgradeResult = null;
    target.mTvUpgradeNotShutdown = null;
    target.getmTvUpgradeResultFailure = null;
    target.mTvNoNeedUpgrade = null;
    target.mScrollViewUpgradeDesc = null;
    target.mTvUpgradeDesc = null;

    // The listeners are removed so that the views stop referring back to the activity through
    // them.
    viewStartFirmUpdate.setOnClickListener(null);
    viewStartFirmUpdate = null;
    viewTitleBarBack.setOnClickListener(null);
    viewTitleBarBack = null;

    // The base class is unbound last, the reverse of the constructor order.
    super.unbind();
  }
}
