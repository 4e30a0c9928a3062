/*
 * Checks where SplashActivity sends the user, based on whether IotCloudSDK holds a stored login.
 * Tests that need a login first put KeyStoreInMemory at the top of the provider list, sign in and
 * wait until the SDK reports that no login is needed. startsFromSplash then launches the splash
 * and collects the intents it starts. The provider, its static key map and any Logger adapters are
 * process-wide, so tearDown removes all three after every test and the next test starts as a new
 * install.
 */
package com.ixrivio.vacuum;

import android.content.Intent;
import android.security.keystore.KeyGenParameterSpec;

import com.iot.cloud.sdk.api.IotCloudSDK;
import com.ixrivio.vacuum.view.DeviceListAcitity;
import com.ixrivio.vacuum.view.LoginActivity;
import com.ixrivio.vacuum.view.SplashActivity;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Splash: the SDK's stored login decides between Login and the device list. The SDK keeps the login
 * encrypted under a key of the Android key store, which Robolectric lacks; the tests that need a stored
 * login put a key store in memory in its place for the test's time (KeyStoreInMemory below).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSplashTest {

    @After
    public void tearDown() {
        // Removing by name undoes the insertion in signedIn; when no test added the provider, the
        // call does nothing.
        Security.removeProvider(KeyStoreInMemory.NAME);
        // KEYS is static and so outlives the provider; without clearing, a key made in one test
        // would still decrypt a stored login in the next.
        KeyStoreInMemory.Entries.KEYS.clear();
        // Drops the throwing adapter of the error test so it cannot break logging in later tests.
        Logger.clearLogAdapters();
    }

    /** The screens the app starts while the splash runs (the splash waits 1500 ms). */
    private static List<Intent> startsFromSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        List<Intent> started = new ArrayList<>();
        StandIn.await("the next screen", () -> {
            // Drains every recorded start, not just the first, so the caller sees all screens
            // launched so far; getNextStartedActivity consumes each intent it returns.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(i);
            // Keeps waiting while nothing has started yet.
            return !started.isEmpty();
        });
        return started;
    }

    /** Signs a new user in through the app and waits until the SDK has stored the login. */
    private static void signedIn() {
        // Position 1 puts this provider before the platform ones, so requests for
        // "AndroidKeyStore" and an AES key generator reach it. It must be in place before signIn,
        // when the SDK creates its key and encrypts the login.
        Security.insertProviderAt(new KeyStoreInMemory(), 1);
        StandIn.signIn("secret1");
        // The sign-in returns before the login is stored, so this waits until isNeedLogin turns
        // false.
        StandIn.await("the stored login", () -> !IotCloudSDK.isNeedLogin());
    }

    @Test
    public void aNewInstallOpensLogin() {
        // No provider and no sign-in here, so the SDK has no stored login.
        List<Intent> started = startsFromSplash();
        assertEquals(LoginActivity.class.getName(), started.get(0).getComponent().getClassName());
    }

    @Test
    public void aSignedInUserOpensTheDeviceList() {
        signedIn();
        List<Intent> started = startsFromSplash();
        assertEquals(DeviceListAcitity.class.getName(), started.get(0).getComponent().getClassName());
    }

    @Test
    public void anErrorInTheLoginCheckLogsOutAndOpensLogin() {
        signedIn();
        // isLoggable admits every message, so each log call reaches log; throwing on those that
        // begin with "execute" makes the splash's login check fail partway.
        Logger.addLogAdapter(new LogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return true;
            }

            @Override
            public void log(int priority, String tag, String message) {
                if (message.startsWith("execute")) throw new IllegalStateException("the check failed");
            }
        });
        List<Intent> started = startsFromSplash();
        // started already holds the splash's own screen; this waits for the second Login start
        // that follows the logout.
        StandIn.await("the SDK's need-login call", () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(i);
            return started.size() == 2;
        });
        for (Intent i : started) assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        // one is the splash's own, the other the App's answer to the SDK's need-login call, which the logout makes
        assertTrue(((started.get(0).getFlags() | started.get(1).getFlags()) & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The failed check dropped the stored login itself, not just the screen.
        assertTrue(IotCloudSDK.isNeedLogin());
    }

    /** An in-memory "AndroidKeyStore": a key store and an AES key generator, all the SDK's CryptoHelper asks of it. */
    public static final class KeyStoreInMemory extends Provider {
        /**
         * One string serves as the provider name and as the key store type the SDK requests, so it
         * routes those getInstance calls here and lets tearDown remove the provider.
         */
        static final String NAME = "AndroidKeyStore";

        public KeyStoreInMemory() {
            super(NAME, "1.0", "in-memory key store for tests");
            // The JCA instantiates these class names by reflection, so Entries and AesKeys must
            // stay public static classes with public no-argument constructors.
            put("KeyStore." + NAME, Entries.class.getName());
            put("KeyGenerator.AES", AesKeys.class.getName());
        }

        public static final class Entries extends KeyStoreSpi {
            /**
             * Static because each KeyStore.getInstance creates a new Entries; sharing the map lets
             * a key generated through one instance be read through a later one.
             */
            static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

            /**
             * The password is ignored, and an unknown alias gives null.
             */
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            /**
             * Only whole Key objects are kept; the byte-array and certificate forms below throw
             * instead.
             */
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            /**
             * Nothing persists beyond KEYS, so store and load do nothing, and a load keeps the
             * entries already held.
             */
            @Override public void engineStore(OutputStream stream, char[] password) { }
            @Override public void engineLoad(InputStream stream, char[] password) { }
        }

        public static final class AesKeys extends KeyGeneratorSpi {
            /**
             * Its own source of randomness; the SecureRandom passed to engineInit is ignored.
             */
            private final SecureRandom random = new SecureRandom();

            @Override protected void engineInit(SecureRandom r) { }
            /**
             * Fails the test if the SDK initialises with any spec other than a
             * KeyGenParameterSpec, the spec type the Android key store expects.
             */
            @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom r) { assertTrue(spec instanceof KeyGenParameterSpec); }
            @Override protected void engineInit(int keysize, SecureRandom r) { }

            @Override
            protected SecretKey engineGenerateKey() {
                // Always 16 random bytes, a 128-bit AES key, whatever key size was asked for.
                byte[] key = new byte[16];
                random.nextBytes(key);
                return new SecretKeySpec(key, "AES");
            }
        }
    }
}
