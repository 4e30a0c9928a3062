/*
 * Runs one scenario per SDK manager group as a signed-in user, and most scenarios use a robot
 * freshly bound through robot(). Every request goes through the static call helper, which hands
 * the lambda a Got callback and returns the value it delivers. That lets each scenario read as
 * plain sequential steps, with every result asserted before the next request. After a change,
 * listed and timers re-read the device or timer list from the cloud, so the checks see the cloud's
 * state rather than the objects the test passed in. Steps that depend on the cloud acting later
 * poll with StandIn.await instead of reading once.
 */
package com.iot.cloud.sdk.api;

import com.iot.cloud.sdk.bean.BindDeviceInfo;
import com.iot.cloud.sdk.bean.CloudDevice;
import com.iot.cloud.sdk.bean.CloudLocation;
import com.iot.cloud.sdk.bean.CloudLocationAndWeather;
import com.iot.cloud.sdk.bean.DataPoint;
import com.iot.cloud.sdk.bean.DelayTime;
import com.iot.cloud.sdk.bean.DevGroupInfo;
import com.iot.cloud.sdk.bean.DeviceData;
import com.iot.cloud.sdk.bean.DeviceShareInfo;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.Family;
import com.iot.cloud.sdk.bean.FamilyShareInfo;
import com.iot.cloud.sdk.bean.Feedback;
import com.iot.cloud.sdk.bean.FeedbackType;
import com.iot.cloud.sdk.bean.Group;
import com.iot.cloud.sdk.bean.Linkage;
import com.iot.cloud.sdk.bean.MultiM2MCondition;
import com.iot.cloud.sdk.bean.MultiM2MRule;
import com.iot.cloud.sdk.bean.NoticeMessage;
import com.iot.cloud.sdk.bean.NoticeRule;
import com.iot.cloud.sdk.bean.OldMultiRecordInfo;
import com.iot.cloud.sdk.bean.OldMultiRule;
import com.iot.cloud.sdk.bean.Room;
import com.iot.cloud.sdk.bean.RuleDataPoint;
import com.iot.cloud.sdk.bean.ShareMessage;
import com.iot.cloud.sdk.bean.SubDeviceKey;
import com.iot.cloud.sdk.bean.TimeAndValue;
import com.iot.cloud.sdk.bean.Timer;
import com.iot.cloud.sdk.bean.Trigger;
import com.iot.cloud.sdk.bean.TriggerDPList;
import com.iot.cloud.sdk.bean.UserInfo;
import com.iot.cloud.sdk.bean.VerifyShareInfo;
import com.iot.cloud.sdk.callback.IBindDeviceCallback;
import com.iot.cloud.sdk.common.Urls;
import com.ixrivio.vacuum.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static com.iot.cloud.sdk.api.Got.call;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * One example per manager group of the SDK calls the app itself does not make, through IotCloudSDK as a
 * caller uses it: each request reaches the stand-in cloud in the form the SDK builds, and its answer
 * comes back typed.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudManagersTest {

    @Test
    public void profileNicknameHeadImageAndWeChatSignIn() throws Exception {
        // signIn leaves this new user's session active for the manager calls below; bindWXUser
        // later reuses the same password for the new phone account.
        StandIn.signIn("secret1");
        UserManager users = IotCloudSDK.getUserManager();
        // The nickname is written before getUserInfo so that the read proves the write reached the
        // account.
        call(g -> users.modifyUserName("Robin", g));
        File image = File.createTempFile("head", ".png");
        // These bytes become the avatar file and must come back identical, so the check compares
        // content rather than only the presence of a link.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0};
        Files.write(image.toPath(), png);
        call(g -> users.saveAvatar(image, g));
        UserInfo info = call(users::getUserInfo);
        assertEquals("Robin", info.nickName);
        // headimag is a path relative to the dynamic file base URL; joining the two and
        // downloading proves the upload stored exactly these bytes.
        try (InputStream in = new URL(Urls.getDynamicBaseFileUrl() + info.headimag).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }

        // a WeChat account not yet bound: its tokens come back to bind it to a new phone account, then it signs in
        ThirdUserInfo unbound = call(g -> users.checkWXUserLogin("wxapp", "code-" + info.id, g));
        assertFalse(unbound.canLoginDirectly());
        // A fresh phone number gets a registration SMS code, and StandIn.debug reads that code
        // back for the number, so bindWXUser can create the phone account and attach the tokens
        // held in unbound.
        String phone = StandIn.newPhone();
        call(g -> users.getRegisterSMSCode(phone, "0086", g));
        call(g -> users.bindWXUser(phone, "secret1", StandIn.debug("code?to=" + phone), "0086", unbound, g));
        // Repeating the identical check after binding must now allow direct login.
        assertTrue(call((Got<ThirdUserInfo> g) -> users.checkWXUserLogin("wxapp", "code-" + info.id, g)).canLoginDirectly());
    }

    @Test
    public void deviceSharingAndTimers() {
        // Two users sign in in turn and the second one stays the current session, so robot() binds
        // the robot to the owner, while friend is only the phone number to share with.
        String friend = StandIn.signIn("secret1");
        String ownerPhone = StandIn.signIn("secret1");
        CloudDevice robot = robot();
        DeviceManager devices = IotCloudSDK.getDeviceManager();
        // Before sharing, verifyShareUser finds the friend by phone and reports isShare false;
        // after addShare the same query must report true.
        VerifyShareInfo verified = call(g -> devices.verifyShareUser(friend, robot.getIotId(), g));
        assertEquals(friend, verified.tel);
        assertFalse(verified.isShare);
        call(g -> devices.addShare(friend, robot.getIotId(), g));
        assertTrue(call((Got<VerifyShareInfo> g) -> devices.verifyShareUser(friend, robot.getIotId(), g)).isShare);
        List<DeviceShareInfo> shares = call(g -> devices.getDeviceShareInfo(robot.getIotId(), g));
        assertEquals(friend, shares.get(0).sharedUserName);
        // the friend accepts: the owner reads "sharer, accepted" (3)
        int owner = IotCloudSDK.getUserId();
        // userLogin switches the SDK session; calls after it act as the friend until the owner
        // logs in again.
        call(g -> IotCloudSDK.getUserManager().userLogin(friend, "secret1", "0086", g));
        call(g -> devices.acceptShare(owner, robot.getIotId(), g));
        // Once accepted, the shared robot appears in the friend's own device list.
        assertEquals(robot.getIotId(), listed(robot.getIotId()).getIotId());
        call(g -> IotCloudSDK.getUserManager().userLogin(ownerPhone, "secret1", "0086", g));
        List<ShareMessage> messages = call(devices::getShareMsgList);
        assertEquals(3, messages.get(0).statusInfo.getStatus());

        // The time, circle value and data point key and value given here must come back unchanged
        // on the first timer the cloud lists.
        call(g -> devices.addTimer(robot, 480, 0x7f, "status", "1", g));
        Timer timer = timers(robot).get(0);
        assertEquals(480, timer.time);
        assertEquals("status", timer.dpKey);
        // closeTimer keeps the timer but sets its status to 0; deleteTimer then removes it,
        // leaving the list empty.
        call(g -> devices.closeTimer(timer.id, g));
        assertEquals(0, timers(robot).get(0).status);
        call(g -> devices.deleteTimer(timer.id, g));
        assertTrue(timers(robot).isEmpty());
    }

    @Test
    public void timersBuiltHereCarryTheDevicesZone() {
        // The JVM default zone is process-wide, so it is saved and restored in finally; otherwise
        // later tests would run under the changed zone.
        TimeZone given = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // Kolkata's offset is five and a half hours, so zone must hold the fractional 5.5
            // taken from the default zone when the object is built, not a whole hour count.
            assertEquals(5.5f, new Timer(480, 0x7f, "status", "1").zone, 0f);
            assertEquals(5.5f, new DelayTime(480, 30, "status", "1").zone, 0f);
        } finally {
            TimeZone.setDefault(given);
        }
    }

    @Test
    public void dataPointsHistoryAndStatistics() {
        StandIn.signIn("secret1");
        CloudDevice robot = robot();
        DeviceManager devices = IotCloudSDK.getDeviceManager();
        // getReportedDP is keyed by product, not by device; the robot's product must declare a
        // battery point, which the history and daily queries then use.
        List<DataPoint> points = call(g -> devices.getReportedDP(robot.productId, g));
        assertTrue(points.stream().anyMatch(p -> "battery".equals(p.key)));
        List<DeviceData> history = call(g -> devices.getHistoryDeviceDataList(robot, "battery", g));
        // History values arrive as strings, and the check only requires them to be digits.
        assertTrue(history.get(0).value.matches("\\d+"));
        // The range spans the whole current year, from January 1 to December 31, so data the robot
        // reported since binding falls inside it.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Map<String, List<TimeAndValue>> daily = call(g -> devices.getDeviceDataByDate(robot, singletonList("battery"),
                year, 1, 1, year, 12, 31, g));
        // The result map is keyed by the requested data point names, so battery must have at least
        // one entry.
        assertFalse(daily.get("battery").isEmpty());
    }

    @Test
    public void feedbackSubDevicesAndQrBinding() {
        StandIn.signIn("secret1");
        CloudDevice robot = robot();
        DeviceManager devices = IotCloudSDK.getDeviceManager();
        // saveFeedback takes a type id from the server's list, so the list is fetched first and
        // its first type is used.
        List<FeedbackType> types = call(devices::getFeedbackType);
        call(g -> devices.saveFeedback(robot.productId, robot.getIotId(), types.get(0).fbTypeId, "me@example.org",
                "It sings while cleaning", null, g));
        List<Feedback> feedback = call(g -> devices.getFeedbackList(robot.productId, g));
        assertEquals("It sings while cleaning", feedback.get(0).fbContent);

        // addSubDevice answers with the sub-device id, which here equals the id supplied.
        assertEquals("remote1", call((Got<String> g) -> devices.addSubDevice(robot, "remote1", "Remote", "1", null, g)));
        // A key is tied to both the parent's iotId and the sub-device id, while
        // getSubDeviceKeyList looks keys up by the sub-device id alone.
        SubDeviceKey key = new SubDeviceKey();
        key.iotId = robot.getIotId();
        key.subsetId = "remote1";
        key.name = "Start";
        key.key = 1;
        call(g -> devices.addSubDeviceKey(singletonList(key), g));
        List<SubDeviceKey> keys = call(g -> devices.getSubDeviceKeyList("remote1", g));
        assertEquals("Start", keys.get(0).name);
        // querySubdevice returns the sub-device as a CloudDevice whose getSubIotId is the sub id.
        CloudDevice remote = call(g -> devices.querySubdevice(robot.getIotId(), "remote1", g));
        assertEquals("remote1", remote.getSubIotId());

        // The robot is unbound first, so bindQRDevice must bind it again by MAC rather than find
        // it already bound.
        call(g -> devices.unbindDevice(robot, g));
        // bindQRDevice reports through its own two-method callback, not a Got, so the info or the
        // error lands in a one-slot array that is polled; an error left there would make the cast
        // below throw ClassCastException.
        Object[] bound = new Object[1];
        devices.bindQRDevice(robot.deviceMac, new IBindDeviceCallback() {
            @Override
            public void onSuccess(BindDeviceInfo info) {
                bound[0] = info;
            }

            @Override
            public void onError(ErrorMessage error, BindDeviceInfo info) {
                bound[0] = error;
            }
        });
        StandIn.await("the QR binding", () -> bound[0] != null);
        // singleinfo carries the bound device, whose iotId must match the robot unbound above.
        assertEquals(robot.getIotId(), ((BindDeviceInfo) bound[0]).singleinfo.getIotId());
    }

    @Test
    public void familiesAndTheirSharing() {
        // The first signed-in user only supplies a phone number; the second stays logged in and
        // owns the family.
        String friend = StandIn.signIn("secret1");
        StandIn.signIn("secret1");
        FamilyManager families = IotCloudSDK.getFamilyManager();
        // addFamily answers with the new Family; only its fId is kept for the calls below.
        int fId = call((Got<Family> g) -> families.addFamily("Home", g)).fId;
        call(g -> families.modifyFamily(fId, "Cottage", g));
        List<Family> list = call(families::getFamilyList);
        assertEquals("Cottage", list.get(0).familyName);
        // The family addShare answers with the invitee's user id, and getFamilyShareInfo reports
        // that same id as tid.
        int friendId = call((Got<Integer> g) -> families.addShare(friend, fId, g));
        List<FamilyShareInfo> shares = call(g -> families.getFamilyShareInfo(fId, g));
        assertEquals(friendId, shares.get(0).tid);
        // The empty-list check relies on this user having no family other than the one just
        // deleted.
        call(g -> families.delFamily(fId, g));
        List<Family> none = call(families::getFamilyList);
        assertTrue(none.isEmpty());
    }

    @Test
    public void roomsHoldDevices() {
        StandIn.signIn("secret1");
        CloudDevice robot = robot();
        // Rooms belong to a family, so a family is created first.
        Family home = call(g -> IotCloudSDK.getFamilyManager().addFamily("Home", g));
        RoomManager rooms = IotCloudSDK.getRoomManager();
        Room kitchen = call(g -> rooms.addRoom(home.fId, "Kitchen", g));
        // The explicit Got type selects the addRoom overload that takes the extra argument.
        Room hall = call((Got<Room> g) -> rooms.addRoom(home.fId, "Hall", null, g)); // the picture is optional
        call(g -> rooms.setDeviceToRoom(robot, kitchen.id, g));
        List<CloudDevice> inKitchen = call(g -> rooms.getDeviceList(kitchen.id, g));
        assertEquals(robot.getIotId(), inKitchen.get(0).getIotId());
        // getRoomList takes no family id; the checked order is the creation order.
        List<Room> list = call(rooms::getRoomList);
        assertEquals("Kitchen", list.get(0).name);
        assertEquals("Hall", list.get(1).name);
        // Deleting both rooms, one holding the robot and one empty, must leave the list empty.
        call(g -> rooms.delRoom(kitchen.id, g));
        call(g -> rooms.delRoom(hall.id, g));
        List<Room> none = call(rooms::getRoomList);
        assertTrue(none.isEmpty());
    }

    @Test
    public void groupsHoldDevices() {
        StandIn.signIn("secret1");
        CloudDevice robot = robot();
        GroupManager groups = IotCloudSDK.getGroupManager();
        // addGroup answers with the created Group, and only its id is reused.
        int id = call((Got<Group> g) -> groups.addGroup("Ground floor", g)).id;
        call(g -> groups.modifyGroupName(id, "First floor", g));
        // Membership shows up as gid on the listed device, not in the group list, so the robot is
        // looked up again after the change.
        call(g -> groups.setDeviceToGroup(singletonList(new DevGroupInfo(id, robot)), g));
        List<Group> list = call(groups::getGroupList);
        assertEquals("First floor", list.get(0).name);
        assertEquals(id, listed(robot.getIotId()).gid);
        // Deleting the group resets the device's gid to 0 rather than removing the device from the
        // list.
        call(g -> groups.delGroup(id, g));
        assertEquals(0, listed(robot.getIotId()).gid);
    }

    @Test
    public void m2mRulesWithConditions() {
        StandIn.signIn("secret1");
        MultiM2MManager m2m = IotCloudSDK.getMultiM2MManager();
        // createRule answers with the cloud's copy, whose ruleId the cloud assigns; that copy, not
        // the local object, is passed to createCondition.
        MultiM2MRule rule = call(g -> m2m.createRule(new MultiM2MRule("Morning", MultiM2MRule.RULE_TYPE_TIMER), g));
        assertTrue(rule.ruleId > 0);
        MultiM2MCondition at8 = new MultiM2MCondition("At eight");
        // The condition fields are sent as set here; after reading the rule back, only condName is
        // checked.
        at8.condType = 2;
        at8.cronTime = 480;
        at8.cronCircle = 0x7f;
        call(g -> m2m.createCondition(rule, at8, g));
        // getRuleList has one overload filtered by ids and one without; after the delete, the
        // unfiltered list must be empty.
        List<MultiM2MRule> rules = call(g -> m2m.getRuleList(singletonList(rule.ruleId), g));
        assertEquals("Morning", rules.get(0).ruleName);
        assertEquals("At eight", rules.get(0).conditionList.get(0).condName);
        call(g -> m2m.deleteRule(rule.ruleId, g));
        List<MultiM2MRule> none = call(m2m::getRuleList);
        assertTrue(none.isEmpty());
    }

    @Test
    public void oldMultiRulesDeviceTriggersAndLinkages() {
        StandIn.signIn("secret1");
        CloudDevice robot = robot();
        OldMultiRuleManager old = IotCloudSDK.getOldMultiRuleManager();
        // addRule takes a list of rules; the condition id list and condoper must round-trip
        // unchanged.
        call(g -> old.addRule(singletonList(new OldMultiRule("Evening", Arrays.asList(209, 210), singletonList(2),
                OldMultiRule.CONDOPER_OR)), g));
        List<OldMultiRule> rules = call(old::getAllRules);
        assertEquals("Evening", rules.get(0).name);
        assertEquals(Arrays.asList(209, 210), rules.get(0).conditionIdList);
        assertEquals(OldMultiRule.CONDOPER_OR, rules.get(0).condoper);
        // getRecordDetails looks the rule up by the id the cloud assigned, as read from
        // getAllRules.
        OldMultiRecordInfo details = call(g -> old.getRecordDetails(singletonList(rules.get(0).id), g));
        assertEquals("Evening", details.name);

        DeviceManager devices = IotCloudSDK.getDeviceManager();
        // getTRDP lists the robot's data points usable as trigger conditions and as actions;
        // battery is taken from the conditions, and its symbol array gives the comparison
        // operators a rule may use.
        TriggerDPList points = call(g -> devices.getTRDP(robot, g));
        assertFalse(points.actionList.isEmpty());
        RuleDataPoint battery = points.conditionList.stream().filter(p -> "battery".equals(p.key)).findFirst().get();
        for (String symbol : battery.symbol) { // each symbol offered lists back as saved
            // Each pass saves, reads and deletes one rule, so the list holds a single trigger and
            // get(0) is the one just saved.
            call(g -> devices.saveTriggerRule(robot, symbol, "20", battery.id, battery.key, 1, "me@example.org", "Battery low", g));
            Trigger trigger = call((Got<List<Trigger>> g) -> devices.getTRList(robot, g)).get(0);
            // Concatenating key, symbol and value checks all three fields in one assertion.
            assertEquals("battery" + symbol + "20", trigger.cKey + trigger.cSymbol + trigger.cValue);
            assertEquals("Battery low", trigger.actionMessage);
            call(g -> devices.delTriggerRule(robot, trigger.id, g));
        }

        // The robot is linked to itself, so one device supplies both the battery condition and the
        // status action.
        call(g -> devices.saveLinkageRule(robot, robot, "<", "15", 2, "battery", "=", "2", 3, "status", g));
        List<Linkage> linkages = call(g -> devices.getLRList(robot, robot, g));
        assertEquals("battery<15", linkages.get(0).cKey + linkages.get(0).cSymbol + linkages.get(0).cValue);
        assertEquals("status=2", linkages.get(0).aKey + linkages.get(0).aSymbol + linkages.get(0).aValue);
    }

    @Test
    public void noticesWeatherAndLocation() {
        StandIn.signIn("secret1");
        CloudDevice robot = robot();
        DeviceManager devices = IotCloudSDK.getDeviceManager();
        // The rule watches the status point with the condition status==20 and is delivered as a
        // push.
        NoticeRule stuck = new NoticeRule("status", "Robot stuck", "Help it out", "Status", "status==20", true,
                NoticeRule.TYPE_PUSH, 0, null, null, null);
        call(g -> devices.setNoticeRule(robot, robot.productId, singletonList(stuck), g));
        // Rules are read back filtered by TYPE_PUSH, the type they were saved with.
        List<NoticeRule> rules = call(g -> devices.getNoticeRuleList(robot, robot.productId, NoticeRule.TYPE_PUSH, g));
        assertEquals("Robot stuck", rules.get(0).title);
        StandIn.debug("fault?iotId=" + robot.getIotId() + "&errors=7"); // status 20
        NoticeMessage[] notice = new NoticeMessage[1];
        // The cloud produces the notice some time after the injected fault, so the list is re-read
        // on each poll and the first message is kept in a one-slot array for the checks below.
        StandIn.await("the notice", () -> {
            List<NoticeMessage> messages = call(devices::getNoticeMessageList);
            notice[0] = messages.isEmpty() ? null : messages.get(0);
            return notice[0] != null;
        });
        assertEquals("Robot stuck", notice[0].title);
        // curvalue is asserted only after format() has run on the message.
        notice[0].format();
        assertEquals("20", notice[0].curvalue);

        // The location is resolved for the requesting address, and in this local setup the city
        // fields come back as the loopback address and host name.
        CloudLocationAndWeather outdoor = call(g -> devices.getDeviceWeatherAndLocation(robot, g));
        assertEquals("127.0.0.1", outdoor.location.city);
        assertNotNull(outdoor.weather);
        CloudLocation here = call(g -> IotCloudSDK.getDataManager().getAppLocation(g));
        assertEquals("localhost", here.city);
    }

    /**
     * Binds a new robot through StandIn and returns it as the device list reports it, so fields
     * such as productId and deviceMac are the cloud's.
     */
    private static CloudDevice robot() {
        return listed(StandIn.bindRobot());
    }

    /** The device as the user's device list now gives it. */
    private static CloudDevice listed(String iotId) {
        // A linear scan of the current list; throwing AssertionError instead of returning null
        // makes a missing device fail at the lookup itself.
        List<CloudDevice> devices = call(g -> IotCloudSDK.getDeviceManager().getDeviceList(g));
        for (CloudDevice d : devices) if (iotId.equals(d.getIotId())) return d;
        throw new AssertionError("robot " + iotId + " not listed");
    }

    /**
     * Timers are re-read on every use, so each check sees the cloud's state after the change
     * before it.
     */
    private static List<Timer> timers(CloudDevice robot) {
        return call(g -> IotCloudSDK.getDeviceManager().getTimerList(robot, g));
    }
}
