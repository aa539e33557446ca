/*
 * Runs the app once from the host. Its port and update flag come from the shop.port and
 * shop.update system properties. Once the HTTP proxy is pointed at the local ShopServer, the app's
 * requests reach that server. The landing screen is built from the splash's own intent. Then the
 * main looper is pumped for about two seconds before the window is drawn to a PNG.
 */
package com.lanlelin.huojionlineshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lanlelin.huojionlineshop.ADActivitys.ADActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import shopstub.ShopServer;

/**
 * The host's part of a start (README): the shop server stand-in, then the launcher activity
 * ADActivity in Robolectric; after the splash's 500 ms it prints the screen the app landed on and
 * saves a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ShopServer shop = new ShopServer(Integer.getInteger("shop.port", 0), Boolean.getBoolean("shop.update"),
                Paths.get("stubs/staff.txt"));
        // These are standard JVM properties, so every plain HttpURLConnection request, whatever
        // host it names, goes to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(shop.port()));
        Activity splash = Robolectric.buildActivity(ADActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Each loop sleeps 100 ms of real time so that worker threads can finish, then runs
        // whatever they posted to the main looper: 20 rounds in all.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("landed on: " + intent.getComponent().getClassName());
        View view = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, and the NATIVE graphics mode is what
        // lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of it: target/screen.png");
        shop.stop();
    }
}
