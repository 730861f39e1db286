package com.dalberio.huajia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalberio.huajia.utils.SPUtils;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.Callable;

import huajia.server.HuajiaServer;
import huajia.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * What the tests share: one server replacement per test JVM, the app pointed at it, waiting on
 * the main looper, and a logged-in user.
 */
public abstract class AppTest {
    protected static HuajiaServer server;

    static {
        try {
            server = HuajiaServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("huajia.server", server.baseUrl());
        System.setProperty("huajia.wechat", server.wechatUrl());
    }

    /** An address where nothing listens: requests to it fail as with no network. */
    protected static final String NO_NETWORK = "http://127.0.0.1:1/";

    /** A path the server replacement doesn't serve: it answers 404, so the reply has no body. */
    protected static String httpError() {
        return server.root() + "gone/";
    }

    /** Points the app at this address instead of the server, until serverBack (run after each test too). */
    protected static void serverAt(String url) {
        System.setProperty("huajia.server", url);
    }

    @After
    public void serverBack() {
        settle(); // replies still on their way run in this test, not in the next one's setup
        serverAt(server.baseUrl());
    }

    /** Runs the user's step with the app pointed at this address, lets its replies arrive, then points it back. */
    protected static void withServerAt(String url, Runnable step) {
        serverAt(url);
        step.run();
        settle();
        serverAt(server.baseUrl());
    }

    /** Waits until the screen reports that the server could not be reached. */
    protected static void waitForNetworkError() {
        waitFor(() -> context().getString(R.string.url_error).equals(lastToast()));
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (server replies arrive on it), or fails after 10 s. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in 10 s");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets pending requests finish and their replies run on the main looper. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user of the server replacement, logged in on this device as the login screens would leave it. */
    protected static Store.User loginAs(String nickname, String phone) {
        Store.User u;
        synchronized (server) {
            u = server.store.newUser(nickname);
            u.phone = phone;
        }
        String ticket;
        synchronized (server) {
            ticket = server.store.newTicket();
        }
        SPUtils.put(context(), "ticketid", ticket);
        SPUtils.put(context(), "huajiauid", u.uid);
        SPUtils.put(context(), "islogin", true);
        return u;
    }

    protected static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen the user's click on `from` opened, asserting which it is. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent i = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
