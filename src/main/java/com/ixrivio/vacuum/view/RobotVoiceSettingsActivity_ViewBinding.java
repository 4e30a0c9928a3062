/*
 * Binds the views of RobotVoiceSettingsActivity to its fields and routes clicks to its
 * onViewClicked method. The constructor looks up each required view by id, stores it in the
 * activity's field, and attaches a debouncing click listener to the switch, the language row and
 * the back button. It keeps those three views so that unbind can detach their listeners. unbind
 * clears the activity's fields and listeners and may run only once.
 */
package com.ixrivio.vacuum.view;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.view.base.BaseActivity_ViewBinding;

public class RobotVoiceSettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind; a second unbind sees null and throws.
     */
    private RobotVoiceSettingsActivity target;

    /**
     * Kept only so unbind can remove the listeners. The back button has no field in the activity
     * and is held only here.
     */
    private View swOpenVoiceView;
    private View curLanguageView;
    private View backView;

    @UiThread
    public RobotVoiceSettingsActivity_ViewBinding(final RobotVoiceSettingsActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The description string names the field and method, for the error raised when the id is
        // not in the layout.
        view = Utils.findRequiredView(source, R.id.sw_open_voice, "field 'mSwOpenVoice' and method 'onViewClicked'");
        target.mSwOpenVoice = Utils.castView(view, R.id.sw_open_voice, "field 'mSwOpenVoice'", Switch.class);
        swOpenVoiceView = view;
        // Butter Knife's debouncing listener ignores a click that follows another too quickly, so
        // a double tap sends only one mode change.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.con_cur_lauguage, "field 'mConVoiceSwitch' and method 'onViewClicked'");
        target.mConVoiceSwitch = Utils.castView(view, R.id.con_cur_lauguage, "field 'mConVoiceSwitch'", ConstraintLayout.class);
        curLanguageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two text views are bound without click handlers.
        target.mTvVoiceSwitchTitle = Utils.findRequiredViewAsType(source, R.id.tv_voice_swtich_title, "field 'mTvVoiceSwitchTitle'", TextView.class);
        target.mTvCurVoiceType = Utils.findRequiredViewAsType(source, R.id.tv_cur_voice, "field 'mTvCurVoiceType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_bar_iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        RobotVoiceSettingsActivity target = this.target;
        // Guards against a double unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwOpenVoice = null;
        target.mConVoiceSwitch = null;
        target.mTvVoiceSwitchTitle = null;
        target.mTvCurVoiceType = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into a destroyed activity.
        swOpenVoiceView.setOnClickListener(null);
        swOpenVoiceView = null;
        curLanguageView.setOnClickListener(null);
        curLanguageView = null;
        backView.setOnClickListener(null);
        backView = null;

        super.unbind();
    }
}
