package com.ixrivio.vacuum;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;
import android.widget.TextView;

import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.view.RobotVoiceSettingsActivity;
import com.ixrivio.vacuum.view.VoiceSwitchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.ixrivio.vacuum.DetailSettingTest.ask;
import static com.ixrivio.vacuum.DetailSettingTest.idle;
import static com.ixrivio.vacuum.DetailSettingTest.openRobot;
import static com.ixrivio.vacuum.DetailSettingTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The robot's voice (as the settings list's openSettingPage(1) opens it) and its voice language; no answer. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSettingsTest {

    static String language(RobotVoiceSettingsActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_cur_voice)).getText().toString();
    }

    @Test
    public void readsVoiceAndLanguageAndTurnsTheVoiceOff() {
        openRobot();
        ask("2", "LANGUAGE", "1");
        RobotVoiceSettingsActivity screen = Robolectric.buildActivity(RobotVoiceSettingsActivity.class).setup().get();
        StandIn.await("language read", () -> language(screen).equals("English"));
        Switch voice = screen.findViewById(R.id.sw_open_voice);
        assertFalse(voice.isChecked());
        assertTrue(screen.findViewById(R.id.tv_voice_swtich_title).isEnabled());
        voice.performClick();
        StandIn.await("voice off", voice::isChecked);
        assertEquals("0", ask("3", "VOICE", null));
        assertFalse(screen.findViewById(R.id.tv_voice_swtich_title).isEnabled());
    }

    @Test
    public void aChosenLanguageIsSetAtTheRobotAndShown() {
        DeviceBean robot = openRobot();
        ActivityController<RobotVoiceSettingsActivity> voice = Robolectric.buildActivity(RobotVoiceSettingsActivity.class).setup();
        StandIn.await("language read", () -> language(voice.get()).equals("Chinese"));
        voice.get().findViewById(R.id.con_cur_lauguage).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VoiceSwitchActivity choose = Robolectric.buildActivity(VoiceSwitchActivity.class, next).setup().get();
        RecyclerView list = choose.findViewById(R.id.rec_voice_swtich_mode);
        idle(500);
        row(list, 1).performClick();
        choose.findViewById(R.id.title_bar_tv_add).performClick();
        StandIn.await("closed after the robot's answer", choose::isFinishing);
        assertEquals("1", ask("3", "LANGUAGE", null));
        assertEquals(1, Prefs.getSelectedVoice(robot.iotId));
        voice.pause().resume();
        assertEquals("English", language(voice.get()));
    }

    @Test
    public void noAnswerEndsInAToastAndTheChoiceStaysOpen() {
        DeviceBean robot = openRobot();
        StandIn.debug("online?iotId=" + robot.iotId + "&on=0");
        try {
            RobotVoiceSettingsActivity voice = Robolectric.buildActivity(RobotVoiceSettingsActivity.class).setup().get();
            idle(5000);
            assertEquals(voice.getString(R.string.net_connect_failure), ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            VoiceSwitchActivity choose = Robolectric.buildActivity(VoiceSwitchActivity.class).setup().get();
            idle(5000);
            ShadowToast.reset();
            choose.findViewById(R.id.title_bar_tv_add).performClick();
            idle(5000);
            assertEquals(voice.getString(R.string.net_connect_failure), ShadowToast.getTextOfLatestToast());
            assertFalse(choose.isFinishing());
        } finally {
            StandIn.debug("online?iotId=" + robot.iotId + "&on=1");
        }
    }
}
