/*
 * Runs AboutActivity against StandIn's update service. open resets the external storage root,
 * deletes any earlier APK and grants write permission before building the activity. The tests then
 * click rows of the recycler, where row 0 checks for an update and row 1 clears the cache. dialog
 * and texts read the latest dialog's visible text, so that StandIn.await can poll until the
 * expected message shows. The update test goes through the full cycle: offer, download, install
 * intent, offer of the already downloaded file, then cache clearing that deletes it.
 */
package com.ixrivio.vacuum;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StoragePaths;
import com.ixrivio.vacuum.view.AboutActivity;
import com.ixrivio.vacuum.view.ProvicyPolicyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About: the app version, the app update from the stand-in (download, MD5 check, install), clearing the cache, the links. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @After
    public void settle() {
        // Idling the main looper after each test runs any posted tasks now, instead of leaving
        // them for the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the text of every TextView below v, depth first, each text followed by a newline.
     * For example, a dialog with a title "Update" and a button "OK" yields "Update\nOK\n". Views
     * that are neither TextViews nor groups add nothing.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Returns "" when no dialog exists or the latest one is dismissed. A contains check inside an
     * await therefore just keeps polling.
     */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
    }

    /**
     * The recycler goes through CleanClockTest.laidOut before the lookup, because
     * findViewHolderForAdapterPosition returns null for rows that have not been laid out.
     */
    static void row(AboutActivity a, int position) {
        StandIn.click(CleanClockTest.<RecyclerView>laidOut(a.findViewById(R.id.rec_about))
                .findViewHolderForAdapterPosition(position).itemView);
    }

    /** StoragePaths keeps the first test's external storage root; each test gets its own, so point it back there. */
    static void storage() {
        // The storage root is two directories above apkPath.
        File root = new File(StoragePaths.apkPath).getParentFile().getParentFile();
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
    }

    static AboutActivity open() {
        storage();
        // Any APK left by an earlier run is deleted, so the first update check offers a download,
        // not an install.
        new File(StoragePaths.apkPath).delete();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CleanClockTest.toasts();
        Prefs.setLanguage(1);
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @Test
    public void downloadCheckAndInstallTheNewApp() {
        AboutActivity a = open();
        assertEquals(a.getString(R.string.app_version, "1.0.0"), ((TextView) a.findViewById(R.id.tv_app_version)).getText().toString());
        row(a, 0);
        // The new version string "(1.0.1_2)" must appear formatted into the check_app_new_version
        // text.
        StandIn.await("the new version offered", () -> dialog().contains(a.getString(R.string.check_app_new_version, "(1.0.1_2)")));
        assertTrue(dialog().contains("Fixes and stability improvements"));
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        // The install intent comes only after the download and the MD5 check, hence the wait for a
        // started activity.
        StandIn.await("the install step", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK stays on disk after the install intent is sent.
        assertTrue(new File(StoragePaths.apkPath).exists());

        row(a, 0);
        // With the file already downloaded, the second check offers it under app_new_version
        // instead, and confirming starts the install at once, without a further await.
        StandIn.await("the downloaded app offered for install", () -> dialog().contains(a.getString(R.string.app_new_version) + "(1.0.1_2)"));
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        row(a, 1);
        assertTrue(dialog().contains(a.getString(R.string.confirm_clear_cache)));
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        assertEquals(a.getString(R.string.clear_cache_complete), ShadowToast.getTextOfLatestToast());
        // Clearing the cache must also delete the downloaded APK.
        assertFalse(new File(StoragePaths.apkPath).exists());
    }

    @Test
    public void anInstalledBuildNewerThanTheOfferIsNotDowngraded() {
        // The installed PackageInfo is changed before open(), so that the activity reads 1.0.1
        // with version code 10 when it compares against the offer.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        installed.versionName = "1.0.1";
        installed.versionCode = 10; // "1.0.1_10" is newer than the offered "1.0.1_2"
        AboutActivity a = open();
        row(a, 0);
        StandIn.await("the answer", () -> dialog().contains(a.getString(R.string.app_no_need_upgrade)));
    }

    @Test
    public void termsAndPrivacyLinks() {
        AboutActivity a = open();
        TextView links = a.findViewById(R.id.tv_about_provicy);
        // Exactly two spans are expected. The first must open the terms page and the second the
        // privacy page, both in ProvicyPolicyActivity with the address in the loading_url extra.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(links);
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ProvicyPolicyActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(i == 0 ? "https://www.vendor.example/tos.html" : "https://www.vendor.example/privacy.html",
                    page.getStringExtra("loading_url"));
        }
    }
}
