/*
 * Configures an Activity's status bar in a builder style: options are set on an instance made by
 * create, then apply runs the steps in a fixed order. It first makes the bar transparent on
 * Lollipop and later, or translucent on KitKat. It then paints a colour or drawable behind the
 * bar, either through the window's status bar colour or by adding a View as tall as the bar.
 * Finally it pads or wraps the content so it starts below the bar. With a DrawerLayout root, the
 * child named by drawerChildId is moved into a new vertical LinearLayout under a status bar strip.
 */
package com.ixrivio.vacuum.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

@SuppressWarnings("unused")
public class StatusBarTinter {
    private Activity activity;
    private int statusBarColor = Color.WHITE;
    private boolean statusBarColorSet = false;
    private boolean useDrawerLayout;
    private boolean translucent;
    /**
     * Id of the view inside the DrawerLayout that the drawer paths move under the strip. It must
     * resolve in the Activity, because its layout params are read right after the lookup.
     */
    private int drawerChildId;
    private Drawable statusBarDrawable;
    /**
     * When true, the non-drawer colour path sets the content's top padding to 0 instead of the
     * status bar height.
     */
    private boolean noTopPadding = false;

    public StatusBarTinter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Entry
     */
    public static StatusBarTinter create(Activity activity) {
        return new StatusBarTinter(activity);
    }

    /**
     * Records the colour and marks it as explicit. Returns this so calls chain, as in
     * create(activity).setStatusBarColor2(color).apply().
     */
    public StatusBarTinter setStatusBarColor2(int color) {
        this.statusBarColor = color;
        this.statusBarColorSet = true;
        return this;
    }



    public boolean isDrawerLayout() {
        return useDrawerLayout;
    }

    public boolean isTranslucent() {
        return translucent;
    }

    public StatusBarTinter setNoTopPadding(boolean noTopPadding) {
        this.noTopPadding = noTopPadding;
        return this;
    }

    public void apply() {
        // Runs first so the layout already extends behind the bar before any colour, strip or
        // padding is added.
        setTransparentFlags(activity);

        // The default white colour skips this step unless a colour was set explicitly.
        if (statusBarColorSet) {
            applyStatusBarColor(activity, statusBarColor);
        }

        if (statusBarDrawable != null) {
            applyStatusBarDrawable(activity, statusBarDrawable);
        }

        if (isDrawerLayout()) {
            fitSystemWindows(activity);
        }

        // Runs last, so on KitKat and later its padding replaces the top padding set by the colour
        // or drawable step. The padding is the status bar height plus the action bar height, for
        // example 63 + 147 = 210 px.
        if (isTranslucent() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            contentView.setPadding(0, getStatusBarHeight(activity) + getActionBarSize(activity), 0, 0);
        }


    }


    /**
     * make fitSystemWindows
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void fitSystemWindows(Activity activity) {
        // The first child of android.R.id.content is the inflated layout root. Fitting system
        // windows makes it inset itself for the bar, and a DrawerLayout stops clipping to padding
        // so it can draw in that inset.
        ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
        View contentView = container.getChildAt(0);
        if (contentView != null && Build.VERSION.SDK_INT >= 14) {
            contentView.setFitsSystemWindows(true);
            if(contentView instanceof DrawerLayout){
                ((DrawerLayout)contentView).setClipToPadding(false);
            }

        }
    }

    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        // Looks up the framework dimen named status_bar_height by name and returns 0 when it isn't
        // found. Every call logs the height at error level.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }

        Log.e("getStatusBarHeight", statusBarHeight + "");

        return statusBarHeight;
    }

    public static int getActionBarSize(Context context) {
        int actionBarSize = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TypedValue typedValue = new TypedValue();
            // Resolves the theme's actionBarSize attribute and converts its complex dimension data
            // to pixels with the display metrics. Returns 0 below Ice Cream Sandwich.
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
            int actionBarHeight = typedValue.data;
            actionBarSize = TypedValue.complexToDimensionPixelSize(actionBarHeight, context.getResources().getDisplayMetrics());
        }

        return actionBarSize;
    }

    /**
     * Does nothing below KitKat. The drawer path builds the coloured strip as a View. The other
     * path pads the content, then uses the window colour on Lollipop and later, or adds a coloured
     * View to the decor view on KitKat.
     */
    private void applyStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isDrawerLayout()) {
                ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
                View contentView = container.getChildAt(0);
                LinearLayout newContentView = new LinearLayout(activity);
                newContentView.setOrientation(LinearLayout.VERTICAL);


                //add statusbar
                View statusBarView = new View(activity);
                ViewGroup.LayoutParams statusBarParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
                statusBarView.setBackgroundColor(statusColor);
                newContentView.addView(statusBarView, statusBarParams);

                DrawerLayout drawerLayout = (DrawerLayout) contentView;
                View content = activity.findViewById(drawerChildId);
                // The view must leave the DrawerLayout before it joins the LinearLayout, because a
                // view can have only one parent and addView would throw IllegalStateException.
                drawerLayout.removeView(content);
                newContentView.addView(content, content.getLayoutParams());

                // Index 0 makes the wrapper the first child, the position DrawerLayout treats as
                // main content.
                drawerLayout.addView(newContentView, 0);

            } else {
                ViewGroup mContentView = (ViewGroup) this.activity
                        .getWindow().getDecorView().findViewById(android.R.id.content);

                if(!noTopPadding){
                    mContentView.setPadding(0, getStatusBarHeight(this.activity), 0, 0);
                }else{
                    mContentView.setPadding(0, 0, 0, 0);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(statusColor);
                } else {


                    ViewGroup decorView = (ViewGroup) this.activity.getWindow().getDecorView();
                    View statusBarView = new View(activity);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
                    statusBarView.setBackgroundColor(statusColor);
                    decorView.addView(statusBarView, layoutParams);
                }
            }
        }

    }

    private void applyStatusBarDrawable(Activity activity, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBarView = new View(activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
            // setBackground exists from API 16; older releases use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                statusBarView.setBackground(drawable);
            } else {
                statusBarView.setBackgroundDrawable(drawable);
            }

            if (isDrawerLayout()) {
                ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
                View contentView = container.getChildAt(0);
                LinearLayout newContentView = new LinearLayout(activity);
                newContentView.setOrientation(LinearLayout.VERTICAL);


                //add statusbar
                newContentView.addView(statusBarView, layoutParams);

                DrawerLayout drawerLayout = (DrawerLayout) contentView;
                View content = activity.findViewById(drawerChildId);
                drawerLayout.removeView(content);
                newContentView.addView(content, content.getLayoutParams());

                drawerLayout.addView(newContentView, 0);

            } else {

                // On this path the strip is always overlaid on the decor view, and the padding
                // below keeps the content from sitting under it.
                ViewGroup decorView = (ViewGroup) this.activity.getWindow().getDecorView();
                decorView.addView(statusBarView, layoutParams);

                ViewGroup mContentView = (ViewGroup) this.activity
                        .getWindow().getDecorView().findViewById(android.R.id.content);
                mContentView.setPadding(0, getStatusBarHeight(this.activity), 0, 0);
            }

        }

    }


    /**
     * set status bar transparent
     */
    private void setTransparentFlags(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                // LAYOUT_FULLSCREEN and LAYOUT_STABLE let content lay out behind the bar.
                // LIGHT_STATUS_BAR requests dark icons, which takes effect from API 23.
                // setSystemUiVisibility replaces any flags set before.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

                // setStatusBarColor only takes effect with DRAWS_SYSTEM_BAR_BACKGROUNDS added and
                // FLAG_TRANSLUCENT_STATUS cleared, so both are arranged before the colour is set
                // to transparent.
                window.clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                decorView.setSystemUiVisibility(option);
                window.addFlags(
                        WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // KitKat offers only the translucent flag, which lets content draw under a
                // translucent bar.
                int statusBarFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= statusBarFlag;
                window.setAttributes(attributes);
            }
        }
    }

}
