package com.ixrivio.vacuum;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.iot.cloud.sdk.api.MQTTService;
import com.iot.cloud.sdk.bean.CloudDevice;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.qinglian.cloud.DeviceRepository;
import com.ixrivio.vacuum.qinglian.cloud.ResultCallback;
import com.ixrivio.vacuum.qinglian.cloud.UserAccount;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: waiting on the app while the stand-in cloud answers, and a signed-in user with a robot. */
public final class StandIn {

    private static final Random RANDOM = new Random();

    private StandIn() {
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 60 s of real time. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Typing as the user does: only into a field that is shown on screen. */
    public static void type(View field, String text) {
        assertTrue("not shown: " + field, field.isShown());
        ((android.widget.TextView) field).setText(text);
    }

    /**
     * A tap as the user makes it on a view that is shown, then the main looper runs. Butterknife takes one
     * click per looper turn in a static flag, which the looper reset between tests can leave shut: it is
     * opened first.
     */
    public static void click(View view) {
        try {
            Field open = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            open.setAccessible(true);
            open.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertTrue("not shown: " + view, view.isShown());
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** GET on the stand-in's test endpoints (/debug/...), as plain text. */
    public static String debug(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://127.0.0.1:18080/debug/" + pathAndQuery).openConnection();
            try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
                return out.toString(StandardCharsets.UTF_8.name()).trim();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the services the app started, as Android would (the SDK's MQTT service). */
    public static void runServices() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(MQTTService.class.getName())) {
                Robolectric.buildService(MQTTService.class, i).create().startCommand(0, 1);
            }
        }
    }

    /** A phone number no other test uses. */
    public static String newPhone() {
        return "139" + (10_000_000 + RANDOM.nextInt(89_999_999));
    }

    /** Registers a new phone user with the given password and signs in, through the app's UserAccount. */
    public static String signIn(String password) {
        String phone = newPhone();
        UserAccount account = new UserAccount();
        StandIn.<String>call(cb -> account.sendRegisterSmsCode(phone, cb));
        String code = debug("code?to=" + phone);
        StandIn.<String>call(cb -> account.register(phone, password, code, cb));
        StandIn.<String>call(cb -> account.login(phone, password, cb));
        return phone;
    }

    /** Binds a robot out of the box to the signed-in user, through the app's DeviceRepository; its iotId. */
    public static String bindRobot() {
        String[] pair = debug("pair").split(" ");
        CloudDevice device = new Gson().fromJson(
                "{\"iotId\":\"" + pair[0] + "\",\"productId\":" + pair[1] + ",\"iotToken\":\"" + pair[2] + "\"}",
                CloudDevice.class);
        StandIn.<String>call(cb -> new DeviceRepository().bindDevice(new DeviceBean(device), cb));
        return pair[0];
    }

    interface Call<T> {
        void run(ResultCallback<T> callback);
    }

    /** Runs one app-to-cloud call and waits for its success; fails on its error. */
    public static <T> T call(Call<T> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.run(new ResultCallback<T>() {
            @Override
            public void onSuccess(T value) {
                result.set(value == null ? "" : value);
            }

            @Override
            public void onError(int code, String message) {
                result.set(new AssertionError("cloud error " + code + " " + message));
            }
        });
        await("the cloud's answer", () -> result.get() != null);
        if (result.get() instanceof AssertionError) throw (AssertionError) result.get();
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }
}
