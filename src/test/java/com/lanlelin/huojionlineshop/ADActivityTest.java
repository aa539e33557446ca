/*
 * Robolectric tests of the launcher ADActivity, built on ShopTest's login, post, idleFor, waitFor
 * and useShop helpers. landing starts a fresh splash, waits 500 ms of looper time, and returns the
 * class of the activity it started. The tests cover three cases: routing by the stored role and
 * courier state, clearing a login the server does not know, and, with an updating ShopServer,
 * opening the shop site while keeping the login.
 */
package com.lanlelin.huojionlineshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanlelin.huojionlineshop.ADActivitys.ADActivity;
import com.lanlelin.huojionlineshop.Handlers.EmployeesHandler;
import com.lanlelin.huojionlineshop.Handlers.LogHandler;
import com.lanlelin.huojionlineshop.MainActivityEmployees.MainActivityEmployees_not_online;
import com.lanlelin.huojionlineshop.MainActivityEmployees.MainActivityEmployees_online;
import com.lanlelin.huojionlineshop.MainActivityEmployees.MainActivityEmployees_rep;
import com.lanlelin.huojionlineshop.MianActivityAlready.MainActivityAlready;

import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;

import shopstub.ShopServer;

public class ADActivityTest extends ShopTest {

    private static String landing() {
        // Every call builds a new splash, so each landing reflects the storage as it is at that
        // moment.
        Activity splash = Robolectric.buildActivity(ADActivity.class).setup().get();
        idleFor(500);
        assertTrue(splash.isFinishing());
        // getNextStartedActivity also removes the intent from the queue, so later calls see only
        // newer starts.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void routesEachKindOfUserToItsScreen() throws Exception {
        login("13800000001", "employees");
        // The stored state string alone decides between the not_online screen and the online
        // screen for the same courier login.
        new EmployeesHandler().writeStateInfo("下线", context());
        assertEquals(MainActivityEmployees_not_online.class.getName(), landing());
        new EmployeesHandler().writeStateInfo("上线", context());
        assertEquals(MainActivityEmployees_online.class.getName(), landing());
        login("13900000001", "need");
        assertEquals(MainActivityEmployees_rep.class.getName(), landing());
        // Registering the address first makes 13800000009 a user the server knows. The next test
        // logs in the same number without registering, and that login is cleared.
        post("LogAction/registeredyes", "{\"phone\":\"13800000009\",\"address-a\":\"1号楼\",\"address-b\":\"101\"}");
        login("13800000009", "customer");
        assertEquals(MainActivityAlready.class.getName(), landing());
        // With the login deleted, the splash routes to the guest MainActivity.
        new LogHandler().deleteloginfo(context());
        assertEquals(MainActivity.class.getName(), landing());
    }

    @Test
    public void userUnknownToTheServerIsLoggedOut() {
        login("13800000009", "customer");
        Robolectric.buildActivity(ADActivity.class).setup();
        // The check runs off the main thread, so the test polls instead of asserting right away.
        waitFor("the stored login to be cleared", () -> new LogHandler().readloginfo(context()).equals(""));
        assertEquals("", new LogHandler().readloginfoID(context()));
    }

    @Test
    public void knownUserStaysLoggedInAndUpdateOpensTheWebsite() throws Exception {
        // Second server with its update flag true. The finally block stops it and puts back the
        // shared shop, so later tests are unaffected even if an assertion fails.
        ShopServer updating = new ShopServer(0, true, Paths.get("stubs/staff.txt"));
        try {
            useShop(updating);
            login("13800000001", "employees");
            Activity splash = Robolectric.buildActivity(ADActivity.class).setup().get();
            idleFor(500);
            // Discards the landing screen's intent, so the next queued intent is the one that
            // opens the website.
            shadowOf(splash).getNextStartedActivity();
            waitFor("the website to open", () -> {
                Intent intent = shadowOf(splash).peekNextStartedActivity();
                return intent != null && Intent.ACTION_VIEW.equals(intent.getAction());
            });
            assertEquals("http://www.shop.example", shadowOf(splash).getNextStartedActivity().getDataString());
            // The known user is still stored after the update path runs.
            assertEquals("13800000001", new LogHandler().readloginfo(context()));
        } finally {
            updating.stop();
            useShop(shop);
        }
    }
}
