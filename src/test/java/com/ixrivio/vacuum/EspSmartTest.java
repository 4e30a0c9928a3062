package com.ixrivio.vacuum;

import android.Manifest;
import android.os.Looper;

import com.iot.cloud.sdk.wifi.WifiConfig;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.qinglian.cloud.DeviceRepository;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.util.DeviceHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wi-Fi provisioning as the app starts it (DeviceRepository.startSmartConfig → the SDK's startEspSmart):
 * the EspTouch sender and then LAN discovery, both to the LAN host setting (127.0.0.1), where the
 * stand-in answers for the robots in pairing mode.
 */
@RunWith(RobolectricTestRunner.class)
public class EspSmartTest {

    private final List<DeviceBean> found = new CopyOnWriteArrayList<>();
    private final AtomicReference<String> ended = new AtomicReference<>();
    private final ResultCallback<DeviceBean> callback = new ResultCallback<DeviceBean>() {
        @Override
        public void onSuccess(DeviceBean device) {
            found.add(device);
        }

        @Override
        public void onError(int code, String message) {
            ended.set(code + " " + message);
        }
    };

    /** What Android grants at install: the normal permissions and the app's own one. */
    static void grantInstallPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CHANGE_WIFI_MULTICAST_STATE,
                "com.ixrivio.vacuum.permission.IOTCLOUD_MESSAGE");
    }

    @Before
    public void setUp() {
        grantInstallPermissions();
        // the sender's run (20 s, no robot answers EspTouch here) is cut short; discovery is as written
        WifiConfig.ESPSmartLinkTime = 2000;
    }

    @After
    public void tearDown() {
        WifiConfig.ESPSmartLinkTime = 20 * 1000; // as written: the setting outlives the test in this JVM
    }

    /** Runs the main looper in steps of the app's time until the condition holds or the wall-clock time is up. */
    private static boolean within(long millis, long stepMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return true;
    }

    @Test
    public void findsTheRobotInPairingMode() {
        String[] robot = StandIn.debug("pair").split(" ");
        DeviceRepository repository = new DeviceRepository();
        repository.startSmartConfig(Integer.parseInt(robot[1]), "home-wifi", "wifi-pass", callback);
        StandIn.await("the pairing robot", () -> found.stream().anyMatch(d -> robot[0].equals(d.iotId)));
        repository.stopSmartConfig();
        DeviceBean device = found.stream().filter(d -> robot[0].equals(d.iotId)).findFirst().get();
        assertEquals(Integer.parseInt(robot[1]), device.productId);
        assertEquals(robot[2], device.iotToken);
        assertEquals(robot[0], device.cloudDevice.getIotId());
    }

    @Test
    public void endsInNoFindDeviceWhenNoRobotOfTheProductAnswers() {
        // a product of the app that the stand-in has no robot of
        DeviceRepository repository = new DeviceRepository();
        repository.startSmartConfig(DeviceHolder.productGroup4[0], "home-wifi", "wifi-pass", callback);
        // the discovery time (30 s) passes on the app's clock, the sender's on the wall clock
        assertTrue("noFindDevice", within(30_000, 500, () -> ended.get() != null));
        repository.stopSmartConfig();
        assertEquals("0 ", ended.get());
        assertTrue(found.isEmpty());
    }

    @Test
    public void endsInNoFindDeviceWhenTheDiscoveryPortIsTaken() throws Exception {
        try (DatagramSocket taken = new DatagramSocket(30000)) {
            String[] robot = StandIn.debug("pair").split(" ");
            DeviceRepository repository = new DeviceRepository();
            repository.startSmartConfig(Integer.parseInt(robot[1]), "home-wifi", "wifi-pass", callback);
            assertTrue("noFindDevice", within(30_000, 500, () -> ended.get() != null));
            repository.stopSmartConfig();
            assertEquals("0 ", ended.get());
        }
    }
}
