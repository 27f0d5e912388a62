package com.Zalrafen.BenIQ;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.Zalrafen.BenIQ.api.ApiData;
import com.Zalrafen.BenIQ.data.DatabaseHelper;
import com.Zalrafen.BenIQ.data.SettingsManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.DataServer;

/**
 * Test support: one stand-in data server per JVM, the app's "server" setting pointed at it, and the
 * app's process-wide caches dropped so that each test starts as a fresh process would.
 */
public final class StandIn {

    private static DataServer server;

    private StandIn() {}

    /** Starts the server once and points the app's own "server" setting at it. */
    public static void pointAppAtServer(Context context) throws Exception {
        if (server == null) {
            server = DataServer.start(0);
        }
        context.getSharedPreferences(context.getPackageName() + ".config", Context.MODE_PRIVATE)
                .edit().putString("server", server.url()).commit();
        freshProcess();
    }

    /** Drops the app's process-wide caches, as a new process would start without them. */
    public static void freshProcess() throws Exception {
        ApiData.singleton = null;
        clear(SettingsManager.class, "singleton");
        clear(SettingsManager.class, "zips");
        clear(DatabaseHelper.class, "instance");
    }

    private static void clear(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Identifies the member as login does and waits for the answer. */
    public static void identify(Context context, String user) throws InterruptedException {
        boolean[] done = {false};
        ApiData.getSingleton().identify(context, user, success -> done[0] = true);
        idleUntil(() -> done[0]);
    }

    /** Identifies the member, stores the user and loads all its data, as login does. */
    public static void signIn(Context context, String user, boolean allData) throws InterruptedException {
        identify(context, user);
        SettingsManager.getSingleton(context).edit().putUser(user).commit();
        if (allData) {
            ApiData data = ApiData.getSingleton();
            int[] loads = {0};
            data.updateData(context, true, success -> loads[0]++);
            idleUntil(() -> loads[0] == 5 && data.benefitsComplete && data.videosComplete);
        }
    }

    /** Idles the main looper until the condition holds; fails after 20 seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
