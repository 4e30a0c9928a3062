/*
 * Binds the robot detail screen's views to fields of RobotDetailActivity and sends taps on many of
 * them to that activity's single onViewClicked method. The constructor finds each view in source
 * by id, checks its type, and stores it on the target. Each clickable view also gets a
 * DebouncingOnClickListener and is kept in a field here, so unbind can later remove the listener.
 * unbind clears the target's fields, detaches every listener and then calls super.unbind. It works
 * only once per instance: a second call finds target null and throws.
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
 * Adds this screen's bindings on top of the base activity bindings: the superclass constructor
 * runs before any lookup here, and its unbind runs after all of this class's cleanup.
 */
public class RobotDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The bound activity. unbind sets it to null, and that null is the marker a repeated unbind
   * checks before throwing.
   */
  private RobotDetailActivity target;

  /**
   * Fields from here to the end of the list hold the raw View behind each click binding. They
   * exist only so unbind can call setOnClickListener(null) on the same objects, because the
   * target's fields are cleared first and one view has no target field at all.
   */
  private View titleBarIvAddView;

  private View tvCleanAreaView;

  private View tvCleanTimeView;

  private View tvBatteryCapacityView;

  private View surPlayVideoView;

  private View ivCapturePicView;

  private View ivSwitchHalfFullSreenView;

  private View linVideoPlayView;

  /**
   * Same role as the other listener-holder fields despite its different suffix: it keeps the map
   * view so its click listener can be removed in unbind.
   */
  private View mapViewWidget;

  private View ivPlayBackView;

  private View linPlayControlView;

  private View linCleanControlView;

  private View linChargeControlView;

  private View ivPhotoView;

  private View ivCaptureVideoView;

  private View circleMenuOpenView;

  private View circleMenuModehView;

  private View circleMenuModemView;

  private View circleMenuModelView;

  private View ivFixPointCleanView;

  /**
   * Holds the map panel layout for listener removal. It is a separate object from mapViewWidget,
   * because each came from its own id.
   */
  private View relMapViewPanel;

  private View relAppUseTipsView;

  private View ivManctrolView;

  private View tvKnowTipsView;

  /**
   * The back button's only reference in this class: the activity has no field for it, so losing
   * this field would leave its listener attached after unbind.
   */
  private View titleBarIvBackView;

  /**
   * Must run on the UI thread. Every id below must exist in source with a compatible type; if a
   * lookup misses or a cast fails, the Butter Knife helper throws an exception quoting the
   * description string, and the remaining bindings are not made.
   */
  @UiThread
  public RobotDetailActivity_ViewBinding(RobotDetailActivity target, View source) {
    // Calls the base binding first, so views the superclass binds are ready before this class's
    // bindings and listeners are added.
    super(target, source);

    // Kept so unbind can find the activity. The anonymous listeners below capture the constructor
    // parameter, not this field, so nulling the field alone would not stop them from reaching the
    // activity.
    this.target = target;

    // Scratch variable reused by every find-then-cast pair. Each value is copied into a named
    // field before the variable is reassigned.
    View view;
    // Views with no click handler use one call that finds and casts together. No holder field is
    // needed because nothing has to be detached later.
    target.mTitleBarBack = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'mTitleBarBack'", TextView.class);
    // The description names both the field and the method, so an error from a missing id shows
    // which binding broke.
    view = Utils.findRequiredView(source, R.id.title_bar_iv_add, "field 'mTitleBarIvAdd' and method 'onViewClicked'");
    target.mTitleBarIvAdd = Utils.castView(view, R.id.title_bar_iv_add, "field 'mTitleBarIvAdd'", ImageView.class);
    titleBarIvAddView = view;
    // A debouncing listener drops a repeat click that arrives before its reset, so a fast double
    // tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor calls the same method with the tapped view. The
        // activity must tell the sources apart from that view argument, so a listener added here
        // for a new view reaches the same handler.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clean_area, "field 'mTvCleanArea' and method 'onViewClicked'");
    target.mTvCleanArea = Utils.castView(view, R.id.tv_clean_area, "field 'mTvCleanArea'", TextView.class);
    tvCleanAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clean_time, "field 'mTvCleanTime' and method 'onViewClicked'");
    target.mTvCleanTime = Utils.castView(view, R.id.tv_clean_time, "field 'mTvCleanTime'", TextView.class);
    tvCleanTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_battery_capacity, "field 'mTvBatteryCapacity' and method 'onViewClicked'");
    target.mTvBatteryCapacity = Utils.castView(view, R.id.tv_battery_capacity, "field 'mTvBatteryCapacity'", TextView.class);
    tvBatteryCapacityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The video surface is clickable as well. Its listener is set on the same object that is cast
    // to SurfaceView, since castView returns the found view rather than a new one.
    view = Utils.findRequiredView(source, R.id.sur_play_video, "field 'mSurfaceView' and method 'onViewClicked'");
    target.mSurfaceView = Utils.castView(view, R.id.sur_play_video, "field 'mSurfaceView'", SurfaceView.class);
    surPlayVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_capture_pic, "field 'mIvCapturePic' and method 'onViewClicked'");
    target.mIvCapturePic = Utils.castView(view, R.id.iv_capture_pic, "field 'mIvCapturePic'", ImageView.class);
    ivCapturePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_half_full_sreen, "field 'mIvSwitchHalfFullSreen' and method 'onViewClicked'");
    target.mIvSwitchHalfFullSreen = Utils.castView(view, R.id.iv_switch_half_full_sreen, "field 'mIvSwitchHalfFullSreen'", ImageView.class);
    ivSwitchHalfFullSreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_video_play, "field 'mLinVideoPlay' and method 'onViewClicked'");
    target.mLinVideoPlay = Utils.castView(view, R.id.lin_video_play, "field 'mLinVideoPlay'", RelativeLayout.class);
    linVideoPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A run of display-only views. Each one must still exist, because findRequiredViewAsType fails
    // on a missing id just as findRequiredView does.
    target.mLinMapDisplay = Utils.findRequiredViewAsType(source, R.id.lin_map_display, "field 'mLinMapDisplay'", LinearLayout.class);
    target.mTvCleanControl = Utils.findRequiredViewAsType(source, R.id.tv_clean_control, "field 'mTvCleanControl'", TextView.class);
    target.mTvChargeControl = Utils.findRequiredViewAsType(source, R.id.tv_charge_control, "field 'mTvChargeControl'", TextView.class);
    target.mTvVideoControl = Utils.findRequiredViewAsType(source, R.id.tv_video_control, "field 'mTvVideoControl'", TextView.class);
    target.mLinCleanInfo = Utils.findRequiredViewAsType(source, R.id.lin_clean_info, "field 'mLinCleanInfo'", LinearLayout.class);
    target.mLinControl = Utils.findRequiredViewAsType(source, R.id.lin_control, "field 'mLinControl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.map_view, "field 'mMapView' and method 'onViewClicked'");
    // MapBitmapView is in this package, so no import is needed. The cast fails if the layout
    // places another view type at this id.
    target.mMapView = Utils.castView(view, R.id.map_view, "field 'mMapView'", MapBitmapView.class);
    mapViewWidget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSquareMeter = Utils.findRequiredViewAsType(source, R.id.tv_square_meter, "field 'mTvSquareMeter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_back, "field 'mIvPlayBack' and method 'onViewClicked'");
    target.mIvPlayBack = Utils.castView(view, R.id.iv_play_back, "field 'mIvPlayBack'", ImageView.class);
    ivPlayBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvPlayStatus = Utils.findRequiredViewAsType(source, R.id.iv_play_status, "field 'mIvPlayStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_play_control, "field 'mLinPlayControl' and method 'onViewClicked'");
    target.mLinPlayControl = Utils.castView(view, R.id.lin_play_control, "field 'mLinPlayControl'", LinearLayout.class);
    linPlayControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvCleanControl = Utils.findRequiredViewAsType(source, R.id.iv_clean_control, "field 'mIvCleanControl'", ImageView.class);
    target.mIvChargeControl = Utils.findRequiredViewAsType(source, R.id.iv_charge_control, "field 'mIvChargeControl'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_clean_control, "field 'linCleanControl' and method 'onViewClicked'");
    target.linCleanControl = Utils.castView(view, R.id.lin_clean_control, "field 'linCleanControl'", LinearLayout.class);
    linCleanControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_charge_control, "field 'linChargeControl' and method 'onViewClicked'");
    target.linChargeControl = Utils.castView(view, R.id.lin_charge_control, "field 'linChargeControl'", LinearLayout.class);
    linChargeControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvCapturePicShow = Utils.findRequiredViewAsType(source, R.id.iv_capture_pic_show, "field 'mIvCapturePicShow'", ImageView.class);
    // The id and the field name differ. Lookup uses only the id, so renaming the field does not
    // affect which view is found.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvScaleMap' and method 'onViewClicked'");
    target.mIvScaleMap = Utils.castView(view, R.id.iv_photo, "field 'mIvScaleMap'", PhotoView.class);
    ivPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field is filled from an id whose name differs from the field's. Any change to the layout
    // id has to be made here as well.
    target.mIvBatteryStatus = Utils.findRequiredViewAsType(source, R.id.iv_battery_charging, "field 'mIvBatteryStatus'", ImageView.class);
    target.mTvCleanAreaText = Utils.findRequiredViewAsType(source, R.id.tv_clean_area_text, "field 'mTvCleanAreaText'", TextView.class);
    target.mTvCleanTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_clean_time_unit, "field 'mTvCleanTimeUnit'", TextView.class);
    target.mTvCleanTimeText = Utils.findRequiredViewAsType(source, R.id.tv_clean_time_text, "field 'mTvCleanTimeText'", TextView.class);
    target.mTvBatteryCapacityUnit = Utils.findRequiredViewAsType(source, R.id.tv_battery_capacity_unit, "field 'mTvBatteryCapacityUnit'", TextView.class);
    target.mTvLeftBatteryText = Utils.findRequiredViewAsType(source, R.id.tv_left_battery_text, "field 'mTvLeftBatteryText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_capture_video, "field 'mIvCaptureVideo' and method 'onViewClicked'");
    target.mIvCaptureVideo = Utils.castView(view, R.id.iv_capture_video, "field 'mIvCaptureVideo'", ImageView.class);
    ivCaptureVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvRecDuration = Utils.findRequiredViewAsType(source, R.id.tv_rec_duration, "field 'mTvRecDuration'", TextView.class);
    target.mLinRec = Utils.findRequiredViewAsType(source, R.id.lin_rec, "field 'mLinRec'", LinearLayout.class);
    target.tvDeviceOnlineStatus = Utils.findRequiredViewAsType(source, R.id.tv_device_online_status, "field 'tvDeviceOnlineStatus'", TextView.class);
    target.mRelDeviceOnlineStatus = Utils.findRequiredViewAsType(source, R.id.rel_device_online_status, "field 'mRelDeviceOnlineStatus'", RelativeLayout.class);
    target.mProCleanControl = Utils.findRequiredViewAsType(source, R.id.pro_clean_control, "field 'mProCleanControl'", ProgressBar.class);
    target.mProChargeControl = Utils.findRequiredViewAsType(source, R.id.pro_charge_control, "field 'mProChargeControl'", ProgressBar.class);
    target.mIvDeviceUpgradeDot = Utils.findRequiredViewAsType(source, R.id.iv_device_upgrade_dot, "field 'mIvDeviceUpgradeDot'", ImageView.class);
    target.mTvRtspRtmp = Utils.findRequiredViewAsType(source, R.id.tv_rtsp_rtmp, "field 'mTvRtspRtmp'", TextView.class);
    // The cast checks the real class of the view at this id, so the layout element must be a
    // RelativeLayout or a subclass, whatever its id suggests.
    target.mFrmBlowerControl = Utils.findRequiredViewAsType(source, R.id.fra_blower_manuanl, "field 'mFrmBlowerControl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.circle_menu_open, "field 'mIvCircleMenuOpen' and method 'onViewClicked'");
    target.mIvCircleMenuOpen = Utils.castView(view, R.id.circle_menu_open, "field 'mIvCircleMenuOpen'", ImageView.class);
    circleMenuOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three circle menu ids below map one to one onto the mIvBlowerH, mIvBlowerM and
    // mIvBlowerL fields. Each gets its own listener, but all three reach the same handler.
    view = Utils.findRequiredView(source, R.id.circle_menu_modeh, "field 'mIvBlowerH' and method 'onViewClicked'");
    target.mIvBlowerH = Utils.castView(view, R.id.circle_menu_modeh, "field 'mIvBlowerH'", ImageView.class);
    circleMenuModehView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_menu_modem, "field 'mIvBlowerM' and method 'onViewClicked'");
    target.mIvBlowerM = Utils.castView(view, R.id.circle_menu_modem, "field 'mIvBlowerM'", ImageView.class);
    circleMenuModemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_menu_model, "field 'mIvBlowerL' and method 'onViewClicked'");
    target.mIvBlowerL = Utils.castView(view, R.id.circle_menu_model, "field 'mIvBlowerL'", ImageView.class);
    circleMenuModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as plain View with no cast, so the layout may use any view type at these two ids.
    target.mLineCleanControl = Utils.findRequiredView(source, R.id.view_line_clean_control, "field 'mLineCleanControl'");
    target.mViewForAbnormalPop = Utils.findRequiredView(source, R.id.view_for_abnormal_pop, "field 'mViewForAbnormalPop'");
    target.mImgReocordDot = Utils.findRequiredViewAsType(source, R.id.img_record_dot, "field 'mImgReocordDot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_fix_point_clean, "field 'mImgFixPointClean' and method 'onViewClicked'");
    target.mImgFixPointClean = Utils.castView(view, R.id.iv_fix_point_clean, "field 'mImgFixPointClean'", ImageView.class);
    ivFixPointCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProFixPointClean = Utils.findRequiredViewAsType(source, R.id.pro_fix_point_clean, "field 'mProFixPointClean'", ProgressBar.class);
    // This panel's click listener is separate from the map view's. A tap on the map view itself
    // goes to the map view's listener, and the panel gets only taps on its other areas.
    view = Utils.findRequiredView(source, R.id.rel_map_view, "field 'mRelMapView' and method 'onViewClicked'");
    target.mRelMapView = Utils.castView(view, R.id.rel_map_view, "field 'mRelMapView'", RelativeLayout.class);
    relMapViewPanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name and the id name differ here too. The small video container is found through
    // lin_video_play_small.
    target.mRelVideoViewCopy = Utils.findRequiredViewAsType(source, R.id.lin_video_play_small, "field 'mRelVideoViewCopy'", RelativeLayout.class);
    target.mLinRecSmall = Utils.findRequiredViewAsType(source, R.id.lin_rec_small, "field 'mLinRecSmall'", LinearLayout.class);
    target.mImgReocordDotSmall = Utils.findRequiredViewAsType(source, R.id.img_record_dot_small, "field 'mImgReocordDotSmall'", ImageView.class);
    target.mTvRecDurationSmall = Utils.findRequiredViewAsType(source, R.id.tv_rec_duration_small, "field 'mTvRecDurationSmall'", TextView.class);
    // The tips overlay and the button below it both route to onViewClicked, so the activity
    // decides from the view which tap dismisses or keeps the tips.
    view = Utils.findRequiredView(source, R.id.rel_app_use_tips, "field 'mRelTips' and method 'onViewClicked'");
    target.mRelTips = Utils.castView(view, R.id.rel_app_use_tips, "field 'mRelTips'", RelativeLayout.class);
    relAppUseTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImgManctrlTips = Utils.findRequiredViewAsType(source, R.id.iv_manctrl_tips, "field 'mImgManctrlTips'", ImageView.class);
    target.mImgBlowerTips = Utils.findRequiredViewAsType(source, R.id.iv_blower_tips, "field 'mImgBlowerTips'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_manctrol, "field 'mImgManctrl' and method 'onViewClicked'");
    target.mImgManctrl = Utils.castView(view, R.id.iv_manctrol, "field 'mImgManctrl'", ImageView.class);
    ivManctrolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvBlowerTips = Utils.findRequiredViewAsType(source, R.id.tv_blower_tips, "field 'mTvBlowerTips'", TextView.class);
    target.mTvManctrlTips = Utils.findRequiredViewAsType(source, R.id.tv_manctrl_tips, "field 'mTvManctrlTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_know_tips, "field 'mTvKnowTips' and method 'onViewClicked'");
    target.mTvKnowTips = Utils.castView(view, R.id.tv_know_tips, "field 'mTvKnowTips'", TextView.class);
    tvKnowTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a method is bound to this id, so there is no cast and no target field.
    // titleBarIvBackView is the only place this view is kept.
    view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
    titleBarIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Undoes the constructor's work in reverse layers: this class's fields and listeners first, then
   * the base bindings.
   */
  @Override
  public void unbind() {
    // Reads target into a local before clearing it, so the lines below can still reach the
    // activity after the field is null.
    RobotDetailActivity target = this.target;
    // Guards against a second unbind: once the field is null, every later call throws here before
    // touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so the instance counts as unbound even if a later line
    // throws.
    this.target = null;

    // Nulls every field that the constructor set on the activity. Activity code that reads one of
    // them after unbind gets null, so code running late must check for null first.
    target.mTitleBarBack = null;
    target.mTitleBarIvAdd = null;
    target.mTvCleanArea = null;
    target.mTvCleanTime = null;
    target.mTvBatteryCapacity = null;
    target.mSurfaceView = null;
    target.mIvCapturePic = null;
    target.mIvSwitchHalfFullSreen = null;
    target.mLinVideoPlay = null;
    target.mLinMapDisplay = null;
    target.mTvCleanControl = null;
    target.mTvChargeControl = null;
    target.mTvVideoControl = null;
    target.mLinCleanInfo = null;
    target.mLinControl = null;
    target.mMapView = null;
    target.mTvSquareMeter = null;
    target.mIvPlayBack = null;
    target.mIvPlayStatus = null;
    target.mLinPlayControl = null;
    target.mIvCleanControl = null;
    target.mIvChargeControl = null;
    target.linCleanControl = null;
    target.linChargeControl = null;
    target.mIvCapturePicShow = null;
    target.mIvScaleMap = null;
    target.mIvBatteryStatus = null;
    target.mTvCleanAreaText = null;
    target.mTvCleanTimeUnit = null;
    target.mTvCleanTimeText = null;
    target.mTvBatteryCapacityUnit = null;
    target.mTvLeftBatteryText = null;
    target.mIvCaptureVideo = null;
    target.mTvRecDuration = null;
    target.mLinRec = null;
    target.tvDeviceOnlineStatus = null;
    target.mRelDeviceOnlineStatus = null;
    target.mProCleanControl = null;
    target.mProChargeControl = null;
    target.mIvDeviceUpgradeDot = null;
    target.mTvRtspRtmp = null;
    target.mFrmBlowerControl = null;
    target.mIvCircleMenuOpen = null;
    target.mIvBlowerH = null;
    target.mIvBlowerM = null;
    target.mIvBlowerL = null;
    target.mLineCleanControl = null;
    target.mViewForAbnormalPop = null;
    target.mImgReocordDot = null;
    target.mImgFixPointClean = null;
    target.mProFixPointClean = null;
    target.mRelMapView = null;
    target.mRelVideoViewCopy = null;
    target.mLinRecSmall = null;
    target.mImgReocordDotSmall = null;
    target.mTvRecDurationSmall = null;
    target.mRelTips = null;
    target.mImgManctrlTips = null;
    target.mImgBlowerTips = null;
    target.mImgManctrl = null;
    target.mTvBlowerTips = null;
    target.mTvManctrlTips = null;
    target.mTvKnowTips = null;

    // Detaching each listener breaks the chain from view to listener to activity, which the nulled
    // fields alone would leave in place. Each holder field is then nulled so this binding does not
    // keep the view either.
    titleBarIvAddView.setOnClickListener(null);
    titleBarIvAddView = null;
    tvCleanAreaView.setOnClickListener(null);
    tvCleanAreaView = null;
    tvCleanTimeView.setOnClickListener(null);
    tvCleanTimeView = null;
    tvBatteryCapacityView.setOnClickListener(null);
    tvBatteryCapacityView = null;
    surPlayVideoView.setOnClickListener(null);
    surPlayVideoView = null;
    ivCapturePicView.setOnClickListener(null);
    ivCapturePicView = null;
    ivSwitchHalfFullSreenView.setOnClickListener(null);
    ivSwitchHalfFullSreenView = null;
    linVideoPlayView.setOnClickListener(null);
    linVideoPlayView = null;
    mapViewWidget.setOnClickListener(null);
    mapViewWidget = null;
    ivPlayBackView.setOnClickListener(null);
    ivPlayBackView = null;
    linPlayControlView.setOnClickListener(null);
    linPlayControlView = null;
    linCleanControlView.setOnClickListener(null);
    linCleanControlView = null;
    linChargeControlView.setOnClickListener(null);
    linChargeControlView = null;
    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;
    ivCaptureVideoView.setOnClickListener(null);
    ivCaptureVideoView = null;
    circleMenuOpenView.setOnClickListener(null);
    circleMenuOpenView = null;
    circleMenuModehView.setOnClickListener(null);
    circleMenuModehView = null;
    circleMenuModemView.setOnClickListener(null);
    circleMenuModemView = null;
    circleMenuModelView.setOnClickListener(null);
    circleMenuModelView = null;
    ivFixPointCleanView.setOnClickListener(null);
    ivFixPointCleanView = null;
    relMapViewPanel.setOnClickListener(null);
    relMapViewPanel = null;
    relAppUseTipsView.setOnClickListener(null);
    relAppUseTipsView = null;
    ivManctrolView.setOnClickListener(null);
    ivManctrolView = null;
    tvKnowTipsView.setOnClickListener(null);
    tvKnowTipsView = null;
    // The back button is detached last, using the only reference this class holds to it.
    titleBarIvBackView.setOnClickListener(null);
    titleBarIvBackView = null;

    // Runs last, so the base bindings are cleared only after every binding this class added is
    // gone.
    super.unbind();
  }
}
