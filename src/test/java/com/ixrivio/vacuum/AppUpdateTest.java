/*
 * Opens the device list signed in, with storage ready, any earlier download deleted and the
 * privacy policy already accepted. It then waits for the update dialog that follows the app's
 * background download, and checks that choosing to update starts the package installer's view
 * intent. settle lets queued work run before the list is left through DeviceListTest.
 */
package com.ixrivio.vacuum;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StoragePaths;
import com.ixrivio.vacuum.view.DeviceListAcitity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device list fetches the newer app in the background and offers it from the same version answer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @After
    public void settle() {
        // Runs whatever is still queued on the main looper first.
        shadowOf(Looper.getMainLooper()).idle();
        new DeviceListTest().leave(); // the home screen cannot be destroyed (it ends the process)
    }

    static DeviceListAcitity home() {
        AboutTest.storage();
        // With no earlier download on disk, the dialog can only appear after this test's own
        // download.
        new File(StoragePaths.apkPath).delete();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CleanClockTest.toasts();
        Prefs.setLanguage(1);
        Prefs.setPrivacyPolicyVersion("1"); // the user agreed to the current policy before
        StandIn.signIn("secret1");
        DeviceListAcitity list = Robolectric.buildActivity(DeviceListAcitity.class).setup().get();
        // Registered so that DeviceListTest's leave handles this screen too.
        DeviceListTest.opened.add(list);
        return list;
    }

    @Test
    public void newerAppDownloadedThenOfferedForInstall() {
        DeviceListAcitity list = home();
        StandIn.await("the downloaded app offered", () -> AboutTest.dialog().contains("Fixes and stability improvements"));
        // The offered version, 1.0.1_2, follows the new-version label.
        assertTrue(AboutTest.dialog().contains(list.getString(R.string.app_new_version) + "(1.0.1_2)"));
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.bt_toolbar).isShown()); // only its own three choices
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_app));
        // Choosing to update starts a view intent with the APK type, the form the package
        // installer handles.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
