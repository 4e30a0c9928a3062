/*
 * Drives the SDK's MQTT client against StandIn: a signed-in user with one bound robot, a
 * RobotCommander for that robot and a DeviceSession for a device with another iotId.
 * signInWithRobot must run first, because it fills the robot, commander and other fields and waits
 * until the client is subscribed for the current user. Replies and pushes arrive through
 * ResultCallback listeners into queues, and StandIn.await polls those queues. One test drops the
 * connection by hand and checks the resubscribe and the reply routing. The other test switches the
 * robot offline in StandIn and waits for the presence report.
 */
package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.bean.CloudDevice;
import com.iot.cloud.sdk.bean.CloudDeviceStatus;
import com.iot.cloud.sdk.mqtt.MqttStatus;
import com.iot.cloud.sdk.mqtt.SubscribeInfo;
import com.ixrivio.vacuum.StandIn;
import com.ixrivio.vacuum.command.RobotCommander;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.qinglian.cloud.DeviceSession;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The SDK's MQTT session: dispatcher, TLS broker, subscription, robot replies and presence, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MqttSessionTest {

    /**
     * Callbacks fill these queues while StandIn.await polls them, which is why they are concurrent
     * queues. replies gets everything sent to the commander, and strangers gets binary pushes
     * meant for the device with the other iotId.
     */
    private final Queue<String> replies = new ConcurrentLinkedQueue<>();
    private final Queue<String> strangers = new ConcurrentLinkedQueue<>();
    /**
     * signInWithRobot fills these three fields. They stay null in a test that never signs in,
     * which is why tearDown checks them.
     */
    private DeviceBean robot;
    private RobotCommander commander;
    private DeviceSession other;

    @After
    public void tearDown() {
        if (commander != null) commander.close();
        if (other != null) other.release();
        // setDeviceOnlineListener is called statically, so the listener would outlive this test
        // instance unless it is reset here.
        DeviceController.setDeviceOnlineListener(null);
    }

    @Test
    public void robotRepliesReachTheirOwnCallbacks() {
        // The status is kept so the test can watch isSubscribed across the dropped connection.
        MqttStatus status = signInWithRobot();
        askCleanInfo();

        // A one-element array lets the anonymous callback write the result. It stays null until
        // either callback fires. onError stores the Integer code, so a failing assertEquals shows
        // that code instead of "ok".
        Object[] result = new Object[1];
        commander.getConnection().sendCommand("bind_succ", "{}", 3, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object value) {
                result[0] = "ok";
            }

            @Override
            public void onError(int code, String message) {
                result[0] = code;
            }
        });
        StandIn.await("the command's reply", () -> result[0] != null);
        assertEquals("ok", result[0]);

        // A lost connection (as Paho reports it) clears "subscribed"; the client reconnects and subscribes again.
        MQTTService.client.new MQTTCallback().connectionLost(new Exception("test: connection dropped"));
        // Checked at once after connectionLost, before the client has had time to reconnect.
        assertFalse(status.isSubscribed());
        awaitSubscription(status);
        // The old replies are dropped so that askCleanInfo has to see a fresh CLEAN_INFO reply,
        // one that came after the resubscribe.
        replies.clear();
        askCleanInfo();
        // Across both rounds, nothing meant for the robot may reach the session listening on the
        // other iotId.
        assertTrue(strangers.isEmpty());
    }

    @Test
    public void aRobotGoingOfflineIsReported() {
        signInWithRobot();
        Queue<CloudDeviceStatus> statuses = new ConcurrentLinkedQueue<>();
        DeviceController.setDeviceOnlineListener(new DeviceController.AllDeviceOnlineListener() {
            @Override
            public void onStatus(List<CloudDeviceStatus> list) {
                statuses.addAll(list);
            }

            @Override
            public void onSubDeviceCreated(CloudDevice device) {
            }
        });
        // The finally block switches the robot back on (on=1) even when the await times out, so
        // StandIn never keeps it offline for later tests.
        try {
            StandIn.debug("online?iotId=" + robot.iotId + "&on=0");
            // Only an entry with this robot's iotId and status 0 ends the wait. Reports about
            // other devices, or this robot being online, are ignored.
            StandIn.await("the offline notice", () -> statuses.stream()
                    .anyMatch(s -> robot.iotId.equals(s.iotId) && s.status == 0));
        } finally {
            StandIn.debug("online?iotId=" + robot.iotId + "&on=1");
        }
    }

    /** Signs in, binds a robot and runs the MQTT service the SDK starts (Robolectric runs no service by itself). */
    private MqttStatus signInWithRobot() {
        StandIn.signIn("secret1");
        String iotId = StandIn.bindRobot();
        Got<List<CloudDevice>> devices = new Got<>();
        IotCloudSDK.getDeviceManager().getDeviceList(devices);
        // The robot is picked from the cloud's device list by the iotId that bindRobot returned.
        // If no entry matches, robot stays null.
        for (CloudDevice d : devices.get()) if (iotId.equals(d.getIotId())) robot = new DeviceBean(d);
        commander = new RobotCommander(robot);
        commander.registerCallback(listener(replies));
        // The stranger shares the robot's productId and differs only in its iotId, so only the
        // iotId can keep its pushes apart from the robot's.
        DeviceBean stranger = new DeviceBean(new CloudDevice());
        stranger.iotId = "not-" + iotId;
        stranger.productId = robot.productId;
        other = new DeviceSession(stranger);
        other.listenBinaryPush(listener(strangers));
        Robolectric.buildService(MQTTService.class).create();
        // The status is read from the static client only once the service has been created.
        MqttStatus status = MQTTService.client.getMqttStatus();
        awaitSubscription(status);
        return status;
    }

    private void askCleanInfo() {
        commander.getCleanInfo();
        // Any queued reply containing CLEAN_INFO counts, so stale replies must be cleared
        // beforehand when a fresh one is needed.
        StandIn.await("the robot's CLEAN_INFO reply", () -> replies.stream().anyMatch(r -> r.contains("CLEAN_INFO")));
    }

    /** Subscribed, and for this test's user (a client left by an earlier test resubscribes for the new one). */
    private static void awaitSubscription(MqttStatus status) {
        // For a user id of 42, for example, the first subscribed topic must start with
        // "phone/s/42/".
        String mine = "phone/s/" + IotCloudSDK.getUserId() + "/";
        StandIn.await("the subscription", () -> status.isSubscribed() && subscribed(mine));
    }

    private static boolean subscribed(String prefix) {
        try {
            // The private subscribeInfo field is read by reflection. Only the first requested
            // topic is checked, and an empty topic array counts as not subscribed.
            Field f = MQTTService.client.getClass().getDeclaredField("subscribeInfo");
            f.setAccessible(true);
            String[] topics = ((SubscribeInfo) f.get(MQTTService.client)).getRequest().topics;
            return topics.length > 0 && topics[0].startsWith(prefix);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test outright instead of making the wait
            // poll until it times out.
            throw new AssertionError(e);
        }
    }

    /**
     * Errors go into the same queue as "error <code>". An empty strangers queue therefore also
     * proves that no error reached that session.
     */
    private static ResultCallback<String> listener(Queue<String> into) {
        return new ResultCallback<String>() {
            @Override
            public void onSuccess(String text) {
                into.add(text);
            }

            @Override
            public void onError(int code, String message) {
                into.add("error " + code);
            }
        };
    }
}
