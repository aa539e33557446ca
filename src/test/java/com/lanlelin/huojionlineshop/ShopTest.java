package com.lanlelin.huojionlineshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.lanlelin.huojionlineshop.Handlers.LogHandler;
import com.lanlelin.huojionlineshop.Thread.StayConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopstub.ShopServer;

/** Starts the shop server stand-in once, points the JVM's http proxy at it and empties it before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    protected static ShopServer shop;
    /** Threads that earlier tests left, whose delayed messages wait on a clock that has since been reset. */
    private static Set<Thread> earlier;

    @Before
    public void startShop() throws IOException {
        if (shop == null) {
            shop = new ShopServer(0, false, Paths.get("stubs/staff.txt"));
        }
        shop.reset();
        useShop(shop);
        earlier = Thread.getAllStackTraces().keySet();
    }

    protected static void useShop(ShopServer server) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; background threads work in real time. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the shop server gives this answer, once the app's request has reached it. */
    protected static void waitForAnswer(String action, String json, String answer) {
        waitFor(action + " to answer " + answer, () -> {
            try {
                return post(action, json).equals(answer);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Points the app at a port where nothing listens, as when the shop server can't be reached. */
    protected static void shopDown() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    /** Waits until the screen's request threads are in their message loops, lets toasts time out, then waits until they end. */
    protected static void assertThreadsEnd(Class<?> screen) {
        waitFor(screen.getSimpleName() + "'s requests", () -> requests(screen).allMatch(stack -> Arrays.stream(stack).anyMatch(frame ->
                frame.getClassName().equals(Looper.class.getName()) && frame.getMethodName().contains("loop"))));
        idleFor(10000);
        waitFor(screen.getSimpleName() + "'s threads to end", () -> requests(screen).count() == 0);
    }

    /** Stacks of the threads that this test started to run the screen's code, other than its polls. */
    private static Stream<StackTraceElement[]> requests(Class<?> screen) {
        return Thread.getAllStackTraces().entrySet().stream().filter(thread -> !earlier.contains(thread.getKey()))
                .map(Map.Entry::getValue).filter(stack -> !polling(stack)
                && Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith(screen.getName() + "$")));
    }

    private static boolean polling(StackTraceElement[] stack) {
        return Arrays.stream(stack).anyMatch(frame -> frame.getMethodName().equals("sleep")
                || frame.getClassName().equals(StayConnection.class.getName()));
    }

    /** Counts the threads, other than the test's, that keep asking the shop server for orders or goods to refill. */
    protected static long polls() {
        return Thread.getAllStackTraces().entrySet().stream().filter(thread -> thread.getKey() != Thread.currentThread()
                && polling(thread.getValue()) && Arrays.stream(thread.getValue()).anyMatch(frame ->
                frame.getClassName().startsWith("com.lanlelin.huojionlineshop."))).count();
    }

    protected static void login(String phone, String role) {
        LogHandler loghandler = new LogHandler();
        loghandler.writeloginfo(phone, context());
        loghandler.writeloginfoID(role, context());
    }

    /** Starts a screen and lets it lay out its pages. */
    protected static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idleFor(100);
        return activity;
    }

    /** Clicks a view, then lets the screen lay out. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idleFor(100);
    }

    /** Clicks the button that shows exactly this text. */
    protected static void press(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        fail("no button " + text);
    }

    /** Asserts that from started the given screen and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Posts JSON to the shop server as the app does, for arranging what a test starts from. */
    protected static String post(String action, String json) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://www.shop.example/ShopMS/" + action).openConnection();
        conn.setDoOutput(true);
        try (OutputStream os = conn.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
