/*
 * Connects ManCtrlActivity's fields to the views of an inflated layout and sends their clicks to
 * the activity, using the ButterKnife library. The constructor runs once, on the UI thread. It
 * looks up each view by resource id, casts it to the field's declared type and stores it on the
 * activity. For clickable views it also attaches a debounced listener that calls the activity's
 * single onViewClicked(View) handler. Each clickable view is kept in a field here so that unbind()
 * can detach its listener, clear every bound field and then let the base binding clear its own
 * views.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

import gcrobot.perceptin.photoview.PhotoView;

/**
 * Extends the base activity's binding, so the base class's views are bound as well as the ones
 * listed here.
 */
public class ManCtrlActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to the activity in the constructor and set back to null by unbind(); a null value means
   * the bindings are already cleared.
   */
  private ManCtrlActivity target;

  /**
   * Each view* field holds a view that received a click listener, so unbind() can remove that
   * listener without looking the view up again.
   */
  private View viewSurManCtrlPlayVideo;

  private View viewIvManCtrlBack;

  private View viewIvManCtrlPlayStop;

  private View viewIvManCtrlCaptureImg;

  private View viewIvManCtrlRecord;

  private View viewCircleMenuModeh;

  private View viewCircleMenuModem;

  private View viewCircleMenuModel;

  private View viewCircleMenuModeclose;

  private View viewRelVideoView;

  private View viewRelMapView;

  private View viewIvManctrlPhoto;

  private View viewIvP2pStart;

  private View viewIvManCtrlClose;

  private View viewRelTipsMain;

  private View viewTvKnowTips;

  private View viewRelManctrlFixClean;

  @UiThread
  public ManCtrlActivity_ViewBinding(final ManCtrlActivity target, View source) {
    // The base binding does its lookups first. unbind() reverses this order and calls
    // super.unbind() last.
    super(target, source);

    this.target = target;

    // If the id is missing from the layout or the view is not a RelativeLayout, the lookup throws,
    // and the quoted description names the field in the error message.
    target.mRelMainView = Utils.findRequiredViewAsType(source, R.id.rel_main_view, "field 'mRelMainView'", RelativeLayout.class);
    // One local variable is reused for every view that needs both a field and a listener.
    View view;
    // The lookup and the cast are separate steps because the uncast view is also stored and given
    // a listener. The description names both uses so a failure message points at the field and at
    // the handler.
    view = Utils.findRequiredView(source, R.id.sur_man_ctrl_play_video, "field 'mSurManCtrlPlayVideo' and method 'onViewClicked'");
    target.mSurManCtrlPlayVideo = Utils.castView(view, R.id.sur_man_ctrl_play_video, "field 'mSurManCtrlPlayVideo'", SurfaceView.class);
    // Kept so unbind() can call setOnClickListener(null) on this same view.
    viewSurManCtrlPlayVideo = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread has
    // handled its re-enable post. The guard is shared by all debounced views, so two quick taps on
    // different buttons here produce only one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view in this binding calls this one handler, so onViewClicked has to
        // tell them apart, for example by v.getId().
        target.onViewClicked(v);
      }
    });
    target.mIvRecoverySurfaceView = Utils.findRequiredViewAsType(source, R.id.iv_recovery_surfaceview, "field 'mIvRecoverySurfaceView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_man_ctrl_back, "field 'mIvManCtrlBack' and method 'onViewClicked'");
    target.mIvManCtrlBack = Utils.castView(view, R.id.iv_man_ctrl_back, "field 'mIvManCtrlBack'", ImageView.class);
    viewIvManCtrlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_man_ctrl_play_stop, "field 'mIvManCtrlPlayStop' and method 'onViewClicked'");
    target.mIvManCtrlPlayStop = Utils.castView(view, R.id.iv_man_ctrl_play_stop, "field 'mIvManCtrlPlayStop'", ImageView.class);
    viewIvManCtrlPlayStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_man_ctrl_capture_img, "field 'mIvManCtrlCaptureImg' and method 'onViewClicked'");
    target.mIvManCtrlCaptureImg = Utils.castView(view, R.id.iv_man_ctrl_capture_img, "field 'mIvManCtrlCaptureImg'", ImageView.class);
    viewIvManCtrlCaptureImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_man_ctrl_record, "field 'mIvManCtrlRecord' and method 'onViewClicked'");
    target.mIvManCtrlRecord = Utils.castView(view, R.id.iv_man_ctrl_record, "field 'mIvManCtrlRecord'", ImageView.class);
    viewIvManCtrlRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The four circle_menu_mode* views bind to mManBlowerCtrl* fields. The field suffix comes from
    // the id suffix, so circle_menu_model goes to mManBlowerCtrll.
    view = Utils.findRequiredView(source, R.id.circle_menu_modeh, "field 'mManBlowerCtrlh' and method 'onViewClicked'");
    target.mManBlowerCtrlh = Utils.castView(view, R.id.circle_menu_modeh, "field 'mManBlowerCtrlh'", ImageView.class);
    viewCircleMenuModeh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_menu_modem, "field 'mManBlowerCtrlm' and method 'onViewClicked'");
    target.mManBlowerCtrlm = Utils.castView(view, R.id.circle_menu_modem, "field 'mManBlowerCtrlm'", ImageView.class);
    viewCircleMenuModem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_menu_model, "field 'mManBlowerCtrll' and method 'onViewClicked'");
    target.mManBlowerCtrll = Utils.castView(view, R.id.circle_menu_model, "field 'mManBlowerCtrll'", ImageView.class);
    viewCircleMenuModel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_menu_modeclose, "field 'mManBlowerCtrlclose' and method 'onViewClicked'");
    target.mManBlowerCtrlclose = Utils.castView(view, R.id.circle_menu_modeclose, "field 'mManBlowerCtrlclose'", ImageView.class);
    viewCircleMenuModeclose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a listener here, so any click handling for this view has to be set up by the
    // activity.
    target.mManBlowerCtrlOpen = Utils.findRequiredViewAsType(source, R.id.man_ctrl_circle_menu_open, "field 'mManBlowerCtrlOpen'", ImageView.class);
    target.mIvCapturePicShow = Utils.findRequiredViewAsType(source, R.id.iv_capture_pic_show, "field 'mIvCapturePicShow'", ImageView.class);
    target.mTvRecDuration = Utils.findRequiredViewAsType(source, R.id.tv_rec_duration, "field 'mTvRecDuration'", TextView.class);
    target.mLinRec = Utils.findRequiredViewAsType(source, R.id.lin_rec, "field 'mLinRec'", LinearLayout.class);
    target.mTvRtspRtmp = Utils.findRequiredViewAsType(source, R.id.tv_rtsp_rtmp, "field 'mTvRtspRtmp'", TextView.class);
    // JoystickView, MapBitmapView and P2pView are used without imports, so they resolve to classes
    // in this package. The layout must declare those exact classes or the cast fails.
    target.mJoystickView = Utils.findRequiredViewAsType(source, R.id.joystickView, "field 'mJoystickView'", JoystickView.class);
    target.mIvJoyStickBg = Utils.findRequiredViewAsType(source, R.id.iv_joystick_bg, "field 'mIvJoyStickBg'", ImageView.class);
    target.mTvBackHint = Utils.findRequiredViewAsType(source, R.id.tv_back_hint, "field 'mTvBackHint'", TextView.class);
    target.mImgReocordDot = Utils.findRequiredViewAsType(source, R.id.img_record_dot, "field 'mImgReocordDot'", ImageView.class);
    // rel_video_view and rel_map_view are containers, and their clicks go to the same handler as
    // the buttons.
    view = Utils.findRequiredView(source, R.id.rel_video_view, "field 'mRelVideoView' and method 'onViewClicked'");
    target.mRelVideoView = Utils.castView(view, R.id.rel_video_view, "field 'mRelVideoView'", RelativeLayout.class);
    viewRelVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_map_view, "field 'mRelMapView' and method 'onViewClicked'");
    target.mRelMapView = Utils.castView(view, R.id.rel_map_view, "field 'mRelMapView'", RelativeLayout.class);
    viewRelMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mManctrlMapview = Utils.findRequiredViewAsType(source, R.id.manctrl_mapview, "field 'mManctrlMapview'", MapBitmapView.class);
    view = Utils.findRequiredView(source, R.id.iv_manctrl_photo, "field 'mIvManctrlPhoto' and method 'onViewClicked'");
    // PhotoView comes from the imported photoview package, so the layout element must be that
    // class or a subclass.
    target.mIvManctrlPhoto = Utils.castView(view, R.id.iv_manctrl_photo, "field 'mIvManctrlPhoto'", PhotoView.class);
    viewIvManctrlPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mViewP2p = Utils.findRequiredViewAsType(source, R.id.view_p2p, "field 'mViewP2p'", P2pView.class);
    target.mImgFixPointClean = Utils.findRequiredViewAsType(source, R.id.iv_fix_point_clean, "field 'mImgFixPointClean'", ImageView.class);
    target.mProFixPointClean = Utils.findRequiredViewAsType(source, R.id.pro_fix_point_clean, "field 'mProFixPointClean'", ProgressBar.class);
    // The id rel_org_view is bound to the field mRootView; the names do not match, so search by id
    // when editing the layout.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rel_org_view, "field 'mRootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_p2p_start, "field 'mIvP2pStart' and method 'onViewClicked'");
    target.mIvP2pStart = Utils.castView(view, R.id.iv_p2p_start, "field 'mIvP2pStart'", ImageView.class);
    viewIvP2pStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_man_ctrl_close is stored in mIvBack, which is a different view from mIvManCtrlBack
    // (iv_man_ctrl_back). Both call onViewClicked, so a handler that tests ids must keep the two
    // apart.
    view = Utils.findRequiredView(source, R.id.iv_man_ctrl_close, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_man_ctrl_close, "field 'mIvBack'", ImageView.class);
    viewIvManCtrlClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvLocatLogoOnMap = Utils.findRequiredViewAsType(source, R.id.iv_man_ctrl_locat_logo, "field 'mIvLocatLogoOnMap'", ImageView.class);
    target.mTvSelectPosition = Utils.findRequiredViewAsType(source, R.id.tv_hint_local_postion, "field 'mTvSelectPosition'", TextView.class);
    // The tips overlay container is itself clickable. The inner regions bound just after it are
    // only stored, so taps on them reach onViewClicked only if they fall through to this
    // container.
    view = Utils.findRequiredView(source, R.id.rel_tips_main, "field 'mRelTipsMain' and method 'onViewClicked'");
    target.mRelTipsMain = Utils.castView(view, R.id.rel_tips_main, "field 'mRelTipsMain'", RelativeLayout.class);
    viewRelTipsMain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRelTipsMiddle = Utils.findRequiredViewAsType(source, R.id.rel_tips_middle_region, "field 'mRelTipsMiddle'", RelativeLayout.class);
    target.mLinTipsp2p = Utils.findRequiredViewAsType(source, R.id.lin_tips_p2p, "field 'mLinTipsp2p'", LinearLayout.class);
    target.mLinTipsFixPointClean = Utils.findRequiredViewAsType(source, R.id.lin_tips_fix_point_clean, "field 'mLinTipsFixPointClean'", LinearLayout.class);
    target.mLinTipsCtrl = Utils.findRequiredViewAsType(source, R.id.lin_tips_ctrl, "field 'mLinTipsCtrl'", LinearLayout.class);
    target.mLinTipspBlower = Utils.findRequiredViewAsType(source, R.id.lin_tips_blower, "field 'mLinTipspBlower'", LinearLayout.class);
    target.mLinTipspOpenVideo = Utils.findRequiredViewAsType(source, R.id.lin_tips_open_video, "field 'mLinTipspOpenVideo'", LinearLayout.class);
    // This is the last clickable view that is also stored in a field; the next one is only given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_know_tips, "field 'mTvTipsKnow' and method 'onViewClicked'");
    target.mTvTipsKnow = Utils.castView(view, R.id.tv_know_tips, "field 'mTvTipsKnow'", TextView.class);
    viewTvKnowTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a listener is attached, with no activity field, so unbind() clears nothing on the
    // activity for this view.
    view = Utils.findRequiredView(source, R.id.rel_manctrl_fix_clean, "method 'onViewClicked'");
    viewRelManctrlFixClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must be called at most once. A second call finds target already null and throws, before any
   * fields or listeners are touched.
   */
  @Override
  public void unbind() {
    ManCtrlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later call fail the null check above instead of
    // running a partial second cleanup.
    this.target = null;

    // Nulling each field keeps the activity from holding views after unbind(). Code that reads
    // these fields afterwards will see null.
    target.mRelMainView = null;
    target.mSurManCtrlPlayVideo = null;
    target.mIvRecoverySurfaceView = null;
    target.mIvManCtrlBack = null;
    target.mIvManCtrlPlayStop = null;
    target.mIvManCtrlCaptureImg = null;
    target.mIvManCtrlRecord = null;
    target.mManBlowerCtrlh = null;
    target.mManBlowerCtrlm = null;
    target.mManBlowerCtrll = null;
    target.mManBlowerCtrlclose = null;
    target.mManBlowerCtrlOpen = null;
    target.mIvCapturePicShow = null;
    target.mTvRecDuration = null;
    target.mLinRec = null;
    target.mTvRtspRtmp = null;
    target.mJoystickView = null;
    target.mIvJoyStickBg = null;
    target.mTvBackHint = null;
    target.mImgReocordDot = null;
    target.mRelVideoView = null;
    target.mRelMapView = null;
    target.mManctrlMapview = null;
    target.mIvManctrlPhoto = null;
    target.mViewP2p = null;
    target.mImgFixPointClean = null;
    target.mProFixPointClean = null;
    target.mRootView = null;
    target.mIvP2pStart = null;
    target.mIvBack = null;
    target.mIvLocatLogoOnMap = null;
    target.mTvSelectPosition = null;
    target.mRelTipsMain = null;
    target.mRelTipsMiddle = null;
    target.mLinTipsp2p = null;
    target.mLinTipsFixPointClean = null;
    target.mLinTipsCtrl = null;
    target.mLinTipspBlower = null;
    target.mLinTipspOpenVideo = null;
    target.mTvTipsKnow = null;

    // Every listener's anonymous class captures the final target parameter, so removing it stops a
    // view that is still alive from keeping the activity reachable.
    viewSurManCtrlPlayVideo.setOnClickListener(null);
    viewSurManCtrlPlayVideo = null;
    viewIvManCtrlBack.setOnClickListener(null);
    viewIvManCtrlBack = null;
    viewIvManCtrlPlayStop.setOnClickListener(null);
    viewIvManCtrlPlayStop = null;
    viewIvManCtrlCaptureImg.setOnClickListener(null);
    viewIvManCtrlCaptureImg = null;
    viewIvManCtrlRecord.setOnClickListener(null);
    viewIvManCtrlRecord = null;
    viewCircleMenuModeh.setOnClickListener(null);
    viewCircleMenuModeh = null;
    viewCircleMenuModem.setOnClickListener(null);
    viewCircleMenuModem = null;
    viewCircleMenuModel.setOnClickListener(null);
    viewCircleMenuModel = null;
    viewCircleMenuModeclose.setOnClickListener(null);
    viewCircleMenuModeclose = null;
    viewRelVideoView.setOnClickListener(null);
    viewRelVideoView = null;
    viewRelMapView.setOnClickListener(null);
    viewRelMapView = null;
    viewIvManctrlPhoto.setOnClickListener(null);
    viewIvManctrlPhoto = null;
    viewIvP2pStart.setOnClickListener(null);
    viewIvP2pStart = null;
    viewIvManCtrlClose.setOnClickListener(null);
    viewIvManCtrlClose = null;
    viewRelTipsMain.setOnClickListener(null);
    viewRelTipsMain = null;
    viewTvKnowTips.setOnClickListener(null);
    viewTvKnowTips = null;
    // This view has no activity field, so removing its listener and dropping the local reference
    // is all the cleanup it needs.
    viewRelManctrlFixClean.setOnClickListener(null);
    viewRelManctrlFixClean = null;

    // Runs last so the base binding clears its own fields and listeners after this subclass has
    // finished.
    super.unbind();
  }
}
