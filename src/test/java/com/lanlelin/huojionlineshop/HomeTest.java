/*
 * Drives the home screens under Robolectric against the shop server that ShopTest starts and
 * empties before each test. One check walks each main screen's pager by tab clicks and then by
 * swipes. Others advance the ad carousel by idling the main looper, click each numbered hotspot to
 * collect the category screens it starts, and inspect the socks list's header and goods rows. The
 * cart check relies on ShopTest's login writing the phone and role, because before that the add
 * button refuses the goods.
 */
package com.lanlelin.huojionlineshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanlelin.huojionlineshop.Handlers.CartHandler;
import com.lanlelin.huojionlineshop.HomeView.breakfast.Home_breakfast;
import com.lanlelin.huojionlineshop.HomeView.daily.Home_daily;
import com.lanlelin.huojionlineshop.HomeView.drink.Home_drink;
import com.lanlelin.huojionlineshop.HomeView.fruit.Home_fruit;
import com.lanlelin.huojionlineshop.HomeView.sock.Home_sock;
import com.lanlelin.huojionlineshop.MainActivityEmployees.MainActivityEmployees_not_online;
import com.lanlelin.huojionlineshop.MainActivityEmployees.MainActivityEmployees_online;
import com.lanlelin.huojionlineshop.MainActivityEmployees.MainActivityEmployees_rep;
import com.lanlelin.huojionlineshop.MianActivityAlready.MainActivityAlready;
import com.lanlelin.huojionlineshop.MianActivityAlready.MainActivityAlreadyPay;
import com.lanlelin.huojionlineshop.cache.CycleViewPager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ShopTest {
    /**
     * Tab ids in pager order: index i must be the radio button for page i, because tabsAndSwipes
     * compares each click with getCurrentItem and each swipe with isChecked at the same index.
     */
    private static final int[] THREE_TABS = {R.id.rb_index, R.id.rb_cart, R.id.rb_mine};
    /**
     * The employee screens add a fourth tab at index 2, so on them the mine tab is page 3.
     */
    private static final int[] FOUR_TABS = {R.id.rb_index, R.id.rb_cart, R.id.rb_employees, R.id.rb_mine};

    /**
     * Builds and sets up the screen, then requires one adapter page per tab. Going forward, each
     * click must put the pager on that tab's index after 100 ms of looper time. Going back from
     * the second-to-last page, the pager is moved directly and that page's radio button must end
     * up checked. The last page is left out of the backward pass because the forward pass already
     * left it current.
     */
    private static void tabsAndSwipes(Class<? extends Activity> screen, int[] tabs) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ViewPager vpager = (ViewPager) activity.findViewById(R.id.vpager);
        assertEquals(screen.getName(), tabs.length, vpager.getAdapter().getCount());
        for (int page = 0; page < tabs.length; page++) {
            activity.findViewById(tabs[page]).performClick();
            // Looper time only advances when idled, so the page change posted by the click runs
            // here.
            idleFor(100);
            assertEquals(screen.getName(), page, vpager.getCurrentItem());
        }
        for (int page = tabs.length - 2; page >= 0; page--) {
            vpager.setCurrentItem(page);
            ((ViewPager.OnPageChangeListener) activity).onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
            assertTrue(screen.getName() + " page " + page, ((RadioButton) activity.findViewById(tabs[page])).isChecked());
        }
    }

    @Test
    public void everyMainScreenShowsItsPagesByTabAndBySwipe() {
        // Customer screens, whether logged in or already paid, have three tabs, and all three
        // employee screens have four.
        tabsAndSwipes(MainActivity.class, THREE_TABS);
        tabsAndSwipes(MainActivityAlready.class, THREE_TABS);
        tabsAndSwipes(MainActivityAlreadyPay.class, THREE_TABS);
        tabsAndSwipes(MainActivityEmployees_not_online.class, FOUR_TABS);
        tabsAndSwipes(MainActivityEmployees_online.class, FOUR_TABS);
        tabsAndSwipes(MainActivityEmployees_rep.class, FOUR_TABS);
    }

    /**
     * True only when the pager has at least one child and every child has a drawable. An empty
     * pager gives false, so a carousel that has not built its pages yet is still waited for.
     */
    private static boolean allPicturesShown(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((ImageView) pager.getChildAt(i)).getDrawable() == null) {
                return false;
            }
        }
        return pager.getChildCount() > 0;
    }

    @Test
    public void carouselShowsTheFiveAdPicturesInTurnUntilTheHomePageGoes() {
        // The controller is kept so the same activity can be paused, stopped and destroyed after
        // the turns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        CycleViewPager carousel = (CycleViewPager) controller.get().findViewById(R.id.index_product_images_container);
        assertEquals(5, carousel.getAdapter().getCount());
        // Each turn waits for the pictures and then advances 3000 ms of looper time, which must
        // move the carousel one page. After turn 1 it shows page 1, and after turn 5 it has
        // wrapped from 4 to 5 % 5 = 0.
        for (int turn = 1; turn <= 5; turn++) {
            waitFor("the ad pictures", () -> allPicturesShown(carousel));
            idleFor(3000);
            assertEquals(turn % 5, carousel.getCurrentItem());
        }
        // After teardown, 10000 ms of looper time, more than three advance intervals, must leave
        // the page unchanged, so auto-advance has to stop with the screen.
        controller.pause().stop().destroy();
        int current = carousel.getCurrentItem();
        idleFor(10000);
        assertEquals(current, carousel.getCurrentItem());
    }

    @Test
    public void theTenHotspotsOpenAllFiveCategories() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Set<String> opened = new HashSet<String>();
        // Hotspot ids weizhi_1 to weizhi_10 are looked up by name, and each click must start an
        // activity. The collected set must equal the five category screens exactly, so hotspots
        // may share a category but none may be missing or extra.
        for (int i = 1; i <= 10; i++) {
            main.findViewById(main.getResources().getIdentifier("weizhi_" + i, "id", main.getPackageName())).performClick();
            opened.add(shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(new HashSet<String>(Arrays.asList(Home_sock.class.getName(), Home_fruit.class.getName(),
                Home_drink.class.getName(), Home_daily.class.getName(), Home_breakfast.class.getName())), opened);
    }

    @Test
    public void sectionsAreFlattenedWithAHeaderRowBeforeTheirItems() {
        // Type 0 is a section header row and type 1 a goods row. The six positions are header,
        // three goods, header, one goods, so positions 0 and 4 are headers.
        Home_sock sock = Robolectric.buildActivity(Home_sock.class).setup().get();
        ListView list = (ListView) sock.findViewById(R.id.goods_list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(6, adapter.getCount());
        int[] types = {0, 1, 1, 1, 0, 1};
        for (int position = 0; position < types.length; position++) {
            assertEquals("position " + position, types[position], adapter.getItemViewType(position));
        }
        // A header row has no item, so getItem gives null there, while goods rows give their name.
        assertNull(adapter.getItem(0));
        assertEquals("纯棉短袜", adapter.getItem(1));
        assertEquals("船袜", adapter.getItem(3));
        assertEquals("除臭鞋垫", adapter.getItem(5));
        // The header view at position 4 must be a LinearLayout whose textItem shows the second
        // section's title.
        View header = adapter.getView(4, null, list);
        assertTrue(header instanceof LinearLayout);
        assertEquals("鞋垫", ((TextView) header.findViewById(R.id.textItem)).getText().toString());
    }

    @Test
    public void addingToTheCartNeedsALogin() {
        Home_sock sock = Robolectric.buildActivity(Home_sock.class).setup().get();
        ListView list = (ListView) sock.findViewById(R.id.goods_list);
        // Child 1 is the first goods row because child 0 is the first header, which holds only if
        // setup laid the rows out as children.
        View row = list.getChildAt(1);
        assertEquals("纯棉短袜", ((TextView) row.findViewById(R.id.textItem)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.textItem2)).getText().toString());
        // The goods picture arrives off the main thread, so it is polled for rather than checked
        // at once.
        waitFor("the goods picture", () -> ((ImageView) row.findViewById(R.id.imageItem)).getDrawable() != null);

        // Without a stored login the add button only shows a toast, and the stored cart must stay
        // empty.
        row.findViewById(R.id.addgoods).performClick();
        assertEquals("您未登录，请登录后再购物！", ShadowToast.getTextOfLatestToast());
        assertEquals("", new CartHandler().readCreatInfo(sock));

        // After login, adding rows 1 and 3 stores '#1#3' as the cart and '9.5' as its money total,
        // of which the first row's shown price of 5 is part.
        login("13800000009", "customer");
        row.findViewById(R.id.addgoods).performClick();
        list.getChildAt(3).findViewById(R.id.addgoods).performClick();
        assertEquals("成功加入购物车", ShadowToast.getTextOfLatestToast());
        assertEquals("#1#3", new CartHandler().readCreatInfo(sock));
        assertEquals("9.5", new CartHandler().readCreatInfoMoney(sock));

        // The back button must finish the screen.
        press(sock, "返回");
        assertTrue(sock.isFinishing());
    }
}
