/*
 * Robolectric tests of the cart, ordering, paying, logout and address navigation, run against the
 * ShopTest server. fillCart writes the stored cart ids and total directly, and pay opens a screen,
 * switches to its cart tab and presses 立即支付. Each test logs in a different customer number, from
 * 13700000010 to 13700000015. The ordering test checks the server's resulting order list.
 */
package com.lanlelin.huojionlineshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lanlelin.huojionlineshop.Handlers.CartHandler;
import com.lanlelin.huojionlineshop.Handlers.LogHandler;
import com.lanlelin.huojionlineshop.MainActivityEmployees.MainActivityEmployees_not_online;
import com.lanlelin.huojionlineshop.MainActivityEmployees.MainActivityEmployees_rep;
import com.lanlelin.huojionlineshop.MianActivityAlready.MainActivityAlready;
import com.lanlelin.huojionlineshop.MianActivityAlready.MainActivityAlreadyPay;
import com.lanlelin.huojionlineshop.MianActivityAlready.ShoppingCartActivity;
import com.lanlelin.huojionlineshop.MineView.Mine_address;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CartOrderTest extends ShopTest {

    private static void fillCart(String ids, String money) {
        // These are the same two entries that PageFragment and ShoppingCartActivity read, so the
        // goods screens are bypassed.
        new CartHandler().writeCreatInfo(ids, context());
        new CartHandler().writeCreatInfoMoney(money, context());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void courierOnline() throws Exception {
        // Posts the state change that makes courier 13800000001 available for orders; the JSON
        // field names are those the server reads.
        post("LogAction/changeEmployeesState", "{\"sate_up1\":\"1\",\"sate_up2\":\"13800000001\"}");
    }

    @Test
    public void cartPageShowsTheCartEachTimeItIsShown() {
        login("13700000010", "customer");
        MainActivityAlready main = open(MainActivityAlready.class);
        click(main, R.id.rb_cart);
        assertEquals("商品数量：0", text(main, R.id.cart_count));
        // The cart is filled after the tab was first shown. Leaving the tab and coming back
        // triggers the visibility refresh, and the three ids, with repeats, count as 3.
        fillCart("#3#7#3", "11.5");
        click(main, R.id.rb_index);
        click(main, R.id.rb_cart);
        assertEquals("商品数量：3", text(main, R.id.cart_count));
        assertEquals("合计：11.5元", text(main, R.id.cart_money));
    }

    private static Activity pay(Class<? extends Activity> screen) {
        Activity main = open(screen);
        click(main, R.id.rb_cart);
        press(main, "立即支付");
        return main;
    }

    @Test
    public void everyLoggedInScreenOrdersTheCountedGoods() throws Exception {
        courierOnline();
        login("13700000011", "customer");
        new LogHandler().writeloginfo2("1号楼101", context());
        List<Class<? extends Activity>> screens = Arrays.asList(MainActivityAlready.class, MainActivityAlreadyPay.class,
                MainActivityEmployees_not_online.class, MainActivityEmployees_rep.class);
        for (Class<? extends Activity> screen : screens) {
            // The cart is refilled on each pass, so every screen orders the same goods for the
            // same total.
            fillCart("#3#7#3", "11.5");
            Activity main = pay(screen);
            // The order round trip goes through the server off the main thread, so the test polls
            // until the checkout screen has been started.
            waitFor(screen.getName() + " to open the cart", () -> shadowOf(main).peekNextStartedActivity() != null);
            ShoppingCartActivity cart = next(main, ShoppingCartActivity.class);
            // Cart mode counts the id 3 twice in "#3#7#3".
            assertTrue(text(cart, R.id.cart_goods).contains("商品3 ×2"));
            assertEquals("合计：11.5元", text(cart, R.id.cart_money));
            assertEquals("地址：1号楼101", text(cart, R.id.cart_address));
            assertThreadsEnd(screen);
        }
        // Four screens give four orders with ids 1 to 4. Each order has its goods as id/count
        // pairs in first-seen order, "3#2#7#1", and the courier assigned by courierOnline.
        assertEquals("1&待配送&13700000011&13800000001&3#2#7#1;2&待配送&13700000011&13800000001&3#2#7#1;"
                        + "3&待配送&13700000011&13800000001&3#2#7#1;4&待配送&13700000011&13800000001&3#2#7#1",
                post("OrderAction/getEmployeesOrder", "{\"appusername\":\"13800000001\"}"));
    }

    @Test
    public void orderIsRefusedWithoutACourierOrWithoutAnAddress() throws Exception {
        login("13700000012", "customer");
        fillCart("#1", "5");
        pay(MainActivityAlready.class);
        // With no stored address, the order is refused before any courier check.
        waitFor("no address", () -> "请设置您的地址！".equals(ShadowToast.getTextOfLatestToast()));
        new LogHandler().writeloginfo2("1号楼101", context());
        Activity main = pay(MainActivityAlready.class);
        // This test never calls courierOnline, so once the address is set the refusal comes from
        // the courier state.
        waitFor("no courier", () -> "配送员休息，无法配送！".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts stops the next wait from being satisfied by the earlier identical
        // message.
        ShadowToast.reset();
        Activity courier = pay(MainActivityEmployees_not_online.class);
        waitFor("no courier", () -> "配送员休息，无法配送！".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused attempt started a checkout screen.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals(null, shadowOf(courier).getNextStartedActivity());
        assertEquals("", post("OrderAction/getNeedList", "{}"));
    }

    @Test
    public void payingEmptiesTheCartAndBackKeepsIt() {
        login("13700000013", "customer");
        fillCart("#3#7#3", "11.5");
        ShoppingCartActivity cart = open(ShoppingCartActivity.class);
        // Back finishes the checkout and leaves the stored cart untouched.
        press(cart, "返回");
        assertTrue(cart.isFinishing());
        assertEquals("#3#7#3", new CartHandler().readCreatInfo(context()));

        cart = open(ShoppingCartActivity.class);
        press(cart, "支付");
        // Paying sets the paid flag and empties both the ids and the total.
        assertEquals("yes", new CartHandler().readCreatInfoPayJudge(context()));
        assertEquals("", new CartHandler().readCreatInfo(context()));
        assertEquals("", new CartHandler().readCreatInfoMoney(context()));
        MainActivityAlreadyPay paid = next(cart, MainActivityAlreadyPay.class);
        // The paid screen opens on page 1, which is the cart page, and the count is now 0.
        assertEquals(1, ((ViewPager) paid.findViewById(R.id.vpager)).getCurrentItem());
        assertEquals("商品数量：0", text(paid, R.id.cart_count));
    }

    @Test
    public void logOutAsksFirstThenClearsEverything() {
        login("13700000014", "customer");
        fillCart("#1", "5");
        MainActivityAlready main = open(MainActivityAlready.class);
        click(main, R.id.rb_mine);
        press(main, "退出登录");
        // The negative button keeps the login as it was.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("13700000014", new LogHandler().readloginfo(context()));
        press(main, "退出登录");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the positive button run before the storage is checked.
        idleFor(100);
        assertEquals("", new LogHandler().readloginfo(context()));
        assertEquals("", new CartHandler().readCreatInfo(context()));
        next(main, MainActivity.class);
    }

    @Test
    public void addressButtonOpensTheAddressScreen() {
        login("13700000015", "customer");
        // The guest MainActivity is included, because every one of these five screens has an 地址
        // button on its mine tab.
        List<Class<? extends Activity>> screens = Arrays.asList(MainActivity.class, MainActivityAlready.class,
                MainActivityAlreadyPay.class, MainActivityEmployees_not_online.class, MainActivityEmployees_rep.class);
        for (Class<? extends Activity> screen : screens) {
            Activity main = open(screen);
            click(main, R.id.rb_mine);
            press(main, "地址");
            next(main, Mine_address.class);
            assertThreadsEnd(screen);
        }
    }
}
