/*
 * Walks the flow of adding a robot through its screens. Each test takes the next screen's intent
 * with next, launches it with start and acts on its views, while onWifi gives WifiHelper's manager
 * a connected network. StandIn signs users in and answers debug queries, and their text replies
 * are split on spaces to read robot ids, product ids and owners. setUp grants the normal
 * permissions and shortens the Wi-Fi sender's time; tearDown restores that time, destroys every
 * binding screen built through bind and leaves the device list through DeviceListTest. The
 * remaining tests start single screens from built intents to check the failure, ownership, Wi-Fi
 * and naming cases.
 */
package com.ixrivio.vacuum;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.gson.Gson;
import com.iot.cloud.sdk.bean.CloudDevice;
import com.iot.cloud.sdk.wifi.WifiConfig;
import com.ixrivio.vacuum.bean.QrCodeInfo;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.qinglian.cloud.DeviceRepository;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.IntentKeys;
import com.ixrivio.vacuum.util.WifiHelper;
import com.ixrivio.vacuum.view.AddProductSelectActivity;
import com.ixrivio.vacuum.view.DeviceListAcitity;
import com.ixrivio.vacuum.view.RobotDetailActivity;
import com.ixrivio.vacuum.view.WifiConfigBindActivity;
import com.ixrivio.vacuum.view.WifiConfigBindFailureActivity;
import com.ixrivio.vacuum.view.WifiConfigBindSuccessActivity;
import com.ixrivio.vacuum.view.WifiConfigScanQrCodeActivity;
import com.ixrivio.vacuum.view.WifiConfigSelectNetActivity;
import com.ixrivio.vacuum.view.WifiConfigStepOneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a robot: product, Wi-Fi steps, the QR code, discovery and binding, naming it. */
@RunWith(RobolectricTestRunner.class)
public class AddRobotTest {

    /**
     * The product id that the model choice must put on the step-one intent; the naming and network
     * tests reuse it.
     */
    static final int PRODUCT = 1007812638;
    /**
     * WifiConfig's static send time as it was before setUp changed it.
     */
    private int smartLinkTime;

    @Before
    public void setUp() {
        // granted at install on Android (normal permissions)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE);
        // nothing answers the Wi-Fi sender on loopback: send for a moment, then discover
        smartLinkTime = WifiConfig.ESPSmartLinkTime;
        // A static field shared by the whole process, so tearDown must restore it.
        WifiConfig.ESPSmartLinkTime = 300;
    }

    @After
    public void tearDown() {
        WifiConfig.ESPSmartLinkTime = smartLinkTime;
        // as Android does once the screen is gone: its scan stops and frees the discovery port
        for (ActivityController<?> c : binds) c.destroy();
        // The device list opened through DeviceListTest.open is left through DeviceListTest's own
        // leave.
        new DeviceListTest().leave();
    }

    /**
     * A new list for each test, since JUnit creates a new instance per test method.
     */
    private final List<ActivityController<?>> binds = new ArrayList<>();

    WifiConfigBindActivity bind(Intent intent) {
        // Registered before setup, so tearDown destroys it even if setup fails.
        ActivityController<WifiConfigBindActivity> c = Robolectric.buildActivity(WifiConfigBindActivity.class, intent);
        binds.add(c);
        return c.setup().get();
    }

    static Intent next(String screen) {
        // A one-element array because the lambda can only capture an effectively final local.
        Intent[] started = new Intent[1];
        StandIn.await(screen, () -> {
            // Each call consumes one recorded start, so intents for other screens that come before
            // the match are lost.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Matching on the end of the class name lets callers pass the simple name, and
            // "WifiConfigBindActivity" does not match "WifiConfigBindFailureActivity".
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().endsWith(screen)) started[0] = i;
            return started[0] != null;
        });
        return started[0];
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The phone is on the Wi-Fi "HomeNet" (WPA2), as the screens read it through WifiHelper's manager. */
    static void onWifi() {
        // WifiHelper's private manager, read by reflection so the shadow's state is what the
        // screens see.
        WifiManager wifi = ReflectionHelpers.getField(WifiHelper.getInstance(), "wifiManager");
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("02:00:00:aa:bb:cc");
        shadowOf(wifi).setConnectionInfo(info);
        ScanResult net = new ScanResult();
        net.SSID = "HomeNet";
        // A secured scan result for the same SSID, so the network screen can find the network's
        // security type.
        net.capabilities = "[WPA2-PSK-CCMP][ESS]";
        net.frequency = 2437;
        shadowOf(wifi).setScanResults(Collections.singletonList(net));
    }

    static String decode(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        // Copies the pixels row by row with the width as the stride, the layout RGBLuminanceSource
        // expects.
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // PURE_BARCODE tells ZXing that the image holds only the code, so it does not search for
        // it; a picture without a readable code throws.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(),
                b.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    static DeviceBean cloudDevice(String iotId) {
        // Fetches the signed-in user's cloud list through the repository callback, and returns
        // null when iotId is not on it.
        for (DeviceBean d : StandIn.<ArrayList<DeviceBean>>call(cb -> new DeviceRepository().getDeviceList(cb))) {
            if (d.iotId.equals(iotId)) return d;
        }
        return null;
    }

    @Test
    public void addingARobotFromTheListBindsAndNamesIt() throws Exception {
        StandIn.signIn("secret1");
        DeviceListAcitity list = DeviceListTest.open(false);
        // Two products make the list open the model picker instead of going straight to step one.
        StandIn.await("the products", () -> DeviceHolder.getProducts() != null && DeviceHolder.getProducts().size() == 2);
        StandIn.click(list.findViewById(R.id.title_bar_iv_add));
        // two products: the user picks the model first
        AddProductSelectActivity select = start(AddProductSelectActivity.class, next("AddProductSelectActivity"));
        ViewGroup models = select.findViewById(R.id.rec_select_device);
        StandIn.await("the models", () -> models.getChildCount() == 2);
        // The first child of the second model's item is the view that takes the click.
        StandIn.click(((ViewGroup) models.getChildAt(1)).getChildAt(0));
        Intent stepOne = next("WifiConfigStepOneActivity");
        assertEquals(PRODUCT, stepOne.getIntExtra(IntentKeys.productId, 0));
        StandIn.click(start(WifiConfigStepOneActivity.class, stepOne).findViewById(R.id.btn_config_wifi_next));

        onWifi();
        WifiConfigSelectNetActivity net = start(WifiConfigSelectNetActivity.class, next("WifiConfigSelectNetActivity"));
        // Announces scan results so the screen reads the network set up by onWifi.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        EditText ssid = net.findViewById(R.id.et_wifi_ssid);
        StandIn.await("the connected network's name", () -> ssid.getText().toString().equals("HomeNet"));
        StandIn.type(net.findViewById(R.id.et_wifi_password), "pass word");
        StandIn.click(net.findViewById(R.id.btn_config_wifi_next));

        WifiConfigScanQrCodeActivity qr = start(WifiConfigScanQrCodeActivity.class, next("WifiConfigScanQrCodeActivity"));
        // The password, which contains a space, comes back quoted; the SSID comes back unquoted.
        assertEquals("WIFI:T:WPA;P:\"pass word\";S:HomeNet;", decode(qr.findViewById(R.id.img_ssid_qrcode)));
        StandIn.click(qr.findViewById(R.id.btn_config_wifi_next));

        // The debug pair reply begins with the new robot's id.
        String iotId = StandIn.debug("pair?productId=" + PRODUCT).split(" ")[0];
        Intent bind = next("WifiConfigBindActivity");
        assertEquals("pass word", ((QrCodeInfo) bind.getParcelableExtra("qrcode_info")).getWifiPassword());
        bind(bind);
        Intent success = next("WifiConfigBindSuccessActivity");
        assertEquals(iotId, ((DeviceBean) success.getParcelableExtra(IntentKeys.deviceBean)).iotId);

        WifiConfigBindSuccessActivity named = start(WifiConfigBindSuccessActivity.class, success);
        // The spaces around the name check that it is trimmed both on the phone and in the cloud.
        StandIn.type(named.findViewById(R.id.edit_device_name), " Kitchen ");
        StandIn.click(named.findViewById(R.id.btn_config_wifi_success));
        next("RobotDetailActivity");
        assertEquals("Kitchen", DeviceHolder.getDevice().displayName);
        assertEquals("Kitchen", cloudDevice(iotId).displayName);
        // Completing the naming also closes the flow's earlier screens.
        assertTrue(named.isFinishing() && net.isFinishing() && select.isFinishing());
    }

    /**
     * The same network as onWifi, with whatever product id the test needs.
     */
    static Intent bindIntent(int product) {
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), WifiConfigBindActivity.class);
        bind.putExtra("qrcode_info", new QrCodeInfo("HomeNet", "WPA", "pass word"));
        bind.putExtra(IntentKeys.productId, product);
        return bind;
    }

    @Test
    public void noRobotFoundWithinTwoMinutesEndsOnTheFailureScreen() {
        StandIn.signIn("secret1");
        // a product no robot of the stand-in is: every scan comes back empty
        bind(bindIntent(1234));
        // After 118 seconds of looper time the screen is still scanning and has started nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(118));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Two more seconds make 120, the point at which the failure screen opens, carrying the
        // product id over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1234, next("WifiConfigBindFailureActivity").getIntExtra(IntentKeys.productId, 0));
    }

    @Test
    public void aRobotOwnedByAnotherUserIsNotTaken() {
        StandIn.signIn("secret1");
        // The robot is bound by the first user, and its owner is recorded before the second user
        // tries.
        String iotId = DeviceListTest.bindRobot();
        String owner = owner(iotId);
        StandIn.signIn("secret2");
        // The second word of the reply is the robot's product id, so the bind screen looks for
        // that product.
        String[] pair = StandIn.debug("pair?iotId=" + iotId).split(" ");
        WifiConfigBindActivity bind = bind(bindIntent(Integer.parseInt(pair[1])));
        StandIn.await("the bind attempt", () -> {
            DeviceBean tried = ReflectionHelpers.getField(bind, "currentDevice");
            return tried != null && tried.iotId.equals(iotId);
        });
        // The current result list object; a different object appears only after the screen scans
        // again.
        Object found = ReflectionHelpers.getField(bind, "foundDevices");
        // -231: no error shown, the screen scans again
        StandIn.await("the next scan", () -> ReflectionHelpers.getField(bind, "foundDevices") != found);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The failed bind left ownership with the first user.
        assertEquals(owner, owner(iotId));
    }

    /** The stand-in's owner of the robot (user id). */
    static String owner(String iotId) {
        // Each line of the "robots" reply starts with the robot id and its fourth field is the
        // owner; null means the robot is not listed.
        for (String line : StandIn.debug("robots").split("\n")) {
            if (line.startsWith(iotId + " ")) return line.split(" ")[3];
        }
        return null;
    }

    @Test
    public void withWifiOffTheNetworkStepTurnsItOn() {
        WifiManager wifi = ReflectionHelpers.getField(WifiHelper.getInstance(), "wifiManager");
        wifi.setWifiEnabled(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WifiConfigSelectNetActivity.class);
        start(WifiConfigSelectNetActivity.class, intent.putExtra(IntentKeys.productId, PRODUCT));
        // Starting the network step with Wi-Fi off switches it on at once, without any looper
        // idling.
        assertTrue(wifi.isWifiEnabled());
    }

    /** The naming step for a robot this user does not own. */
    static WifiConfigBindSuccessActivity namingStep() {
        // A robot id that the signed-in user does not own, so the cloud refuses its rename.
        CloudDevice device = new Gson().fromJson("{\"iotId\":\"SR00000000009999\",\"productId\":" + PRODUCT
                + ",\"iotToken\":\"none\"}", CloudDevice.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WifiConfigBindSuccessActivity.class);
        intent.putExtra(IntentKeys.deviceBean, new DeviceBean(device)).putExtra(IntentKeys.productId, PRODUCT);
        return start(WifiConfigBindSuccessActivity.class, intent);
    }

    @Test
    public void aRenameTheCloudRefusesClosesTheFlowWithoutOpeningTheRobot() {
        StandIn.signIn("secret1");
        WifiConfigBindSuccessActivity named = namingStep();
        StandIn.type(named.findViewById(R.id.edit_device_name), "Kitchen");
        StandIn.click(named.findViewById(R.id.btn_config_wifi_success));
        StandIn.await("the flow closed", named::isFinishing);
        // A refused rename closes the flow with a toast and does not open the robot's screen.
        assertEquals(named.getString(R.string.change_device_name_failure), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backOnTheNamingStepLeavesOnlyWhenConfirmed() {
        WifiConfigBindSuccessActivity named = namingStep();
        // Back only opens a confirmation dialog.
        named.onBackPressed();
        assertFalse(named.isFinishing());
        // Cancelling keeps the screen open; a second back that is confirmed finishes it.
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton));
        assertFalse(named.isFinishing());
        named.onBackPressed();
        StandIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        assertTrue(named.isFinishing());
    }
}
