/*
 * Checks the courier and restock flows that rely on background polls: going online from the
 * offline courier screen, a new order notifying the online courier, and orders adding up to goods
 * to refill. notified starts ADActivity to start the stored user's poll, then waits until the poll
 * has written its local record and posted a notification with the given text. It checks the icon
 * and target screen and opens that screen with the notification's own intent. Orders are placed
 * directly on the server, and polls() counts polling threads so a later start must add none.
 */
package com.lanlelin.huojionlineshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.lanlelin.huojionlineshop.ADActivitys.ADActivity;
import com.lanlelin.huojionlineshop.Handlers.EmployeesHandler;
import com.lanlelin.huojionlineshop.MainActivityEmployees.MainActivityEmployees_not_online;
import com.lanlelin.huojionlineshop.MainActivityEmployees.MainActivityEmployees_online;
import com.lanlelin.huojionlineshop.NotificationActivity.NotificationActivity;
import com.lanlelin.huojionlineshop.NotificationActivity.NotificationActivity_rep;
import com.lanlelin.huojionlineshop.Thread.StayConnection;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotifyTest extends ShopTest {

    /**
     * Places an order on the server and returns its raw answer. As the checks below read it, goods
     * is a '#'-joined list of goods id and count pairs: '3#2#7#1' is goods 3 twice and goods 7
     * once.
     */
    private static String order(String customer, String goods) throws Exception {
        return post("OrderAction/onCustomerOrderJudge", "{\"USERID\":\"" + customer + "\",\"AAAA\":\"" + goods + "\"}");
    }

    /**
     * Starts the app as the stored user, waits until its poll has stored what changed and posted the
     * notification, and opens the screen that the notification leads to.
     */
    private static <T extends Activity> T notified(String text, Class<T> screen, BooleanSupplier stored) {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Starting ADActivity is what starts the poll here, and 500 ms of looper time lets its
        // start-up messages run.
        Robolectric.buildActivity(ADActivity.class).setup();
        idleFor(500);
        // Both the stored record and the notification are required, so the screen opened below
        // reads the poll's data rather than an empty store.
        waitFor("the notification", () -> stored.getAsBoolean() && notification(manager, text) != null);
        Notification notification = notification(manager, text);
        assertEquals(R.mipmap.logo, notification.getSmallIcon().getResId());
        // The intent saved in the PendingIntent is used as it is, so the screen starts exactly as
        // a tap on the notification would start it.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Notification notification(NotificationManager manager, String text) {
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // The first posted notification whose text equals text is returned, otherwise null.
            if (text.equals(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
                return notification;
            }
        }
        return null;
    }

    private static ListView findList(Activity screen) {
        // Each notification screen is expected to have a ListView as its content view, which makes
        // it the first child of android.R.id.content.
        return (ListView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void goingOnlineOpensTheOnlineScreenAndLetsOrdersIn() throws Exception {
        login("13800000002", "employees");
        // With the courier stored offline, the server refuses an order with 'false'.
        new EmployeesHandler().writeStateInfo("下线", context());
        assertEquals("false", order("13700000020", "1#1"));
        MainActivityEmployees_not_online courier = open(MainActivityEmployees_not_online.class);
        click(courier, R.id.rb_employees);
        press(courier, "上线");
        // Going online from the employees tab must store the online state and start the online
        // screen, which opens on page 2, the employees tab. The refused customer's order must then
        // be answered with '1' once the online request reaches the server.
        waitFor("the online screen", () -> shadowOf(courier).peekNextStartedActivity() != null);
        assertEquals("上线", new EmployeesHandler().readStatenfo(context()));
        MainActivityEmployees_online online = next(courier, MainActivityEmployees_online.class);
        idleFor(100);
        assertEquals(2, ((ViewPager) online.findViewById(R.id.vpager)).getCurrentItem());
        waitForAnswer("OrderAction/onCustomerOrderJudge", "{\"USERID\":\"13700000020\",\"AAAA\":\"1#1\"}", "1");
        assertThreadsEnd(MainActivityEmployees_not_online.class);
    }

    @Test
    public void newOrderNotifiesTheOnlineCourierOnce() throws Exception {
        // Marks the courier online on the server so that the order below is accepted.
        post("LogAction/changeEmployeesState", "{\"sate_up1\":\"1\",\"sate_up2\":\"13800000001\"}");
        assertNotEquals("false", order("13700000021", "3#2#7#1"));
        login("13800000001", "employees");
        new EmployeesHandler().writeStateInfo("上线", context());
        StayConnection stayconnection = new StayConnection();
        // listenr starts the courier's poll only once: it returns true the first time and false
        // while that poll runs.
        assertTrue(stayconnection.listenr(context()));
        assertFalse(stayconnection.listenr(context()));
        // Clears the stored orders, so notified only passes once the poll has written new ones.
        new EmployeesHandler().deleteInfo(context());

        NotificationActivity orders = notified("订单已变更！", NotificationActivity.class,
                () -> !new EmployeesHandler().readInfo(context()).equals(""));
        // There must be exactly one order row, naming order 1, the customer and both goods with
        // their counts.
        assertEquals(1, findList(orders).getCount());
        String row = findList(orders).getAdapter().getItem(0).toString();
        assertTrue(row, row.contains("订单1") && row.contains("13700000021") && row.contains("商品3 ×2 商品7 ×1"));
    }

    @Test
    public void restockStaffAreNotifiedOfTheGoodsToRefill() throws Exception {
        post("LogAction/changeEmployeesState", "{\"sate_up1\":\"1\",\"sate_up2\":\"13800000001\"}");
        // Goods 3 is ordered twice and then once, and goods 7 once, so the refill list must show
        // goods 3 with 2 + 1 = 3 and then goods 7 with 1.
        order("13700000023", "3#2#7#1");
        order("13700000024", "3#1");
        login("13900000001", "need");
        StayConnection stayconnection = new StayConnection();
        assertTrue(stayconnection.listenr_rep(context()));
        assertFalse(stayconnection.listenr_rep(context()));
        // Empties the stored need, so notified waits for the poll's own write.
        new EmployeesHandler().writeJudgeInfo_need("", context());

        // listenr_rep already started a poll, so after another ADActivity start the count must
        // settle at most one above this.
        long before = polls();
        NotificationActivity_rep need = notified("补货通知！", NotificationActivity_rep.class,
                () -> !new EmployeesHandler().readJudgeInfo_need(context()).equals(""));
        assertEquals(2, findList(need).getCount());
        assertEquals("商品3 ×3", findList(need).getAdapter().getItem(0).toString());
        assertEquals("商品7 ×1", findList(need).getAdapter().getItem(1).toString());
        Robolectric.buildActivity(ADActivity.class).setup();
        idleFor(500);
        waitFor("a single poll", () -> polls() <= before + 1);
    }
}
