/*
 * Checks login, registration, address saving and the stored-user check against ShopTest's shop
 * server, reading each verification code out of the SMS that Robolectric's shadow SmsManager
 * records. requestCode is the shared step: it clears the last SMS, types a phone, clicks the code
 * button, waits for the message to that phone, keeps its digits and waits for the countdown to
 * disable the button. register and post arrange server state directly over HTTP, while logIn goes
 * through the real screen so each role's next screen can be checked. Toasts that depend on a
 * server answer are awaited, because they arrive later through the looper.
 */
package com.lanlelin.huojionlineshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanlelin.huojionlineshop.ADActivitys.ADActivity;
import com.lanlelin.huojionlineshop.Handlers.EmployeesHandler;
import com.lanlelin.huojionlineshop.Handlers.LogHandler;
import com.lanlelin.huojionlineshop.MainActivityEmployees.MainActivityEmployees_not_online;
import com.lanlelin.huojionlineshop.MainActivityEmployees.MainActivityEmployees_rep;
import com.lanlelin.huojionlineshop.MianActivityAlready.MainActivityAlready;
import com.lanlelin.huojionlineshop.MineView.Mine_address;
import com.lanlelin.huojionlineshop.MineView.Mine_login;
import com.lanlelin.huojionlineshop.MineView.Mine_register;
import com.lanlelin.huojionlineshop.Thread.ThreadAction1;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ShopTest {

    /**
     * Messages sent through the default SmsManager are recorded on this shadow, which the tests
     * read for the destination and text.
     */
    private static ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    /**
     * Clearing before each test lets assertNull on the last SMS see only this test's messages.
     */
    @Before
    public void clearSms() {
        sms().clearLastSentTextMessageParams();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idles the looper between checks until the latest toast has exactly this text.
     */
    private static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for a code with the given button and returns the one the SMS carried to phone. */
    private static String requestCode(Activity activity, int phoneField, int button, String phone) {
        // Cleared again so the wait below cannot be met by an SMS from an earlier request in the
        // same test.
        sms().clearLastSentTextMessageParams();
        type(activity, phoneField, phone);
        activity.findViewById(button).performClick();
        waitFor("the SMS", () -> sms().getLastSentTextMessageParams() != null);
        assertEquals(phone, sms().getLastSentTextMessageParams().getDestinationAddress());
        // Every non-digit is stripped and exactly six digits must remain, so the code is taken as
        // the only digits in the message.
        String code = sms().getLastSentTextMessageParams().getText().replaceAll("\\D", "");
        assertEquals(6, code.length());
        // Returns only once the button is seen disabled, so callers can rely on the countdown
        // having started.
        waitFor("the countdown", () -> !activity.findViewById(button).isEnabled());
        return code;
    }

    private static void register(String phone) throws Exception {
        // Registers the phone directly on the server with a fixed address, so a login test need
        // not go through the register screen.
        post("LogAction/registeredyes", "{\"phone\":\"" + phone + "\",\"address-a\":\"1号楼\",\"address-b\":\"101\"}");
    }

    @Test
    public void loginCodeNeedsAPhoneTheServerKnows() {
        // With no phone the code button toasts at once. An unknown phone gets an asynchronous
        // error toast, no SMS, and a button that stays enabled. Login then fails without starting
        // anything, and the register button opens Mine_register.
        Mine_login login = Robolectric.buildActivity(Mine_login.class).setup().get();
        login.findViewById(R.id.isShowPassword).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.loginaccount, "13700000000");
        login.findViewById(R.id.isShowPassword).performClick();
        waitForToast("账户名或验证码错误");
        assertNull(sms().getLastSentTextMessageParams());
        assertTrue(login.findViewById(R.id.isShowPassword).isEnabled());

        press(login, "登录");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        press(login, "注册");
        assertEquals(Mine_register.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void codeButtonCountsDownAndAWrongCodeOrPhoneFails() throws Exception {
        register("13700000001");
        Mine_login login = Robolectric.buildActivity(Mine_login.class).setup().get();
        String code = requestCode(login, R.id.loginaccount, R.id.isShowPassword, "13700000001");
        Button button = (Button) login.findViewById(R.id.isShowPassword);
        // While counting down, the button text ends with the seconds unit. After 60000 ms of
        // looper time it is enabled again with its original label.
        assertTrue(button.getText().toString().endsWith("秒"));
        idleFor(60000);
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());

        // Picks a six-digit code sure to differ from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        type(login, R.id.mine_login_code, code.equals("000000") ? "111111" : "000000");
        press(login, "登录");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        type(login, R.id.mine_login_code, code);
        // The right code typed with a different phone must fail too, and no login may be stored.
        type(login, R.id.loginaccount, "13800000001");
        press(login, "登录");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", new LogHandler().readloginfo(login));
    }

    /**
     * Logs in through the screen, asserting the success toast and the stored phone. The returned
     * activity is the one whose next started intent names the role's screen.
     */
    private static Activity logIn(String phone) {
        Mine_login login = Robolectric.buildActivity(Mine_login.class).setup().get();
        String code = requestCode(login, R.id.loginaccount, R.id.isShowPassword, phone);
        type(login, R.id.mine_login_code, code);
        press(login, "登录");
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, new LogHandler().readloginfo(login));
        return login;
    }

    @Test
    public void rightCodeOpensEachRolesScreen() throws Exception {
        // A registered customer lands on MainActivityAlready, and the two staff phones land on the
        // courier and restock screens. The courier is stored as offline, and the restock user's
        // stored role is need.
        register("13700000002");
        next(logIn("13700000002"), MainActivityAlready.class);
        next(logIn("13800000001"), MainActivityEmployees_not_online.class);
        assertEquals("下线", new EmployeesHandler().readStatenfo(context()));
        next(logIn("13900000001"), MainActivityEmployees_rep.class);
        assertEquals("need", new LogHandler().readloginfoID(context()));
    }

    @Test
    public void courierKeepsOnePollHoweverOftenItStarts() throws Exception {
        // Marks this courier online on the server and places an order, so the courier's poll has
        // something to notify about.
        post("LogAction/changeEmployeesState", "{\"sate_up1\":\"1\",\"sate_up2\":\"13800000001\"}");
        post("OrderAction/onCustomerOrderJudge", "{\"USERID\":\"13700000008\",\"AAAA\":\"1#1\"}");
        // Counts the polling threads before any login, so the last check allows at most one new
        // one.
        long before = polls();
        logIn("13800000001");
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> !shadowOf(manager).getAllNotifications().isEmpty());
        // A second login, storing the online state and starting ADActivity are each further
        // chances to start a poll.
        logIn("13800000001");
        new EmployeesHandler().writeStateInfo("上线", context());
        Robolectric.buildActivity(ADActivity.class).setup();
        idleFor(500);
        // waitFor lets extra polls die out and fails only if more than one new poll is still
        // running after all its tries.
        waitFor("a single poll", () -> polls() <= before + 1);
    }

    @Test
    public void registrationChecksThePhoneTheCodeAndTheServer() throws Exception {
        // The agreement item must show a dialog, which is dismissed so it does not hide the later
        // buttons.
        Mine_register register = Robolectric.buildActivity(Mine_register.class).setup().get();
        register.findViewById(R.id.user_item).performClick();
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(agreement.isShowing());
        agreement.dismiss();

        register.findViewById(R.id.access_password).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.registerphone, "13800000001");
        // A phone the server already has is refused with a toast, and no SMS is sent.
        register.findViewById(R.id.access_password).performClick();
        waitForToast("手机号已注册");
        assertNull(sms().getLastSentTextMessageParams());

        String code = requestCode(register, R.id.registerphone, R.id.access_password, "13700000003");
        type(register, R.id.isShowPassword2, code.equals("000000") ? "111111" : "000000");
        press(register, "注册");
        assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
        type(register, R.id.isShowPassword2, code);
        // The proxy now points at a closed port, so the register request cannot reach the server
        // and must end in the submit-failure toast with nothing stored or started.
        shopDown();
        press(register, "注册");
        waitForToast("数据提交失败");
        assertNull(shadowOf(register).getNextStartedActivity());
        assertEquals("", new LogHandler().readloginfo(register));
    }

    @Test
    public void registeringStoresTheAddressAndMakesACustomer() throws Exception {
        Mine_register register = Robolectric.buildActivity(Mine_register.class).setup().get();
        String code = requestCode(register, R.id.registerphone, R.id.access_password, "13700000004");
        type(register, R.id.isShowPassword2, code);
        ((Spinner) register.findViewById(R.id.spinner)).setSelection(1);
        type(register, R.id.dorm, "305");
        press(register, "注册");
        waitForToast("注册成功!");
        next(register, MainActivityAlready.class);
        assertEquals("13700000004", new LogHandler().readloginfo(register));
        assertEquals("2号楼305", new LogHandler().readloginfo2(register));
        // Once the registration request reaches the server, its logIn must answer with the phone
        // and the customer role. Every request thread of the screen must then end.
        waitForAnswer("LogAction/logIn", "{\"phone\":\"13700000004\"}", "13700000004#customer");
        assertThreadsEnd(Mine_register.class);
    }

    @Test
    public void savedAddressIsShownAndSentToTheServerOrSaysItFailed() throws Exception {
        login("13700000005", "customer");
        // The address screen must show the stored address as soon as it is built.
        new LogHandler().writeloginfo2("1号楼101", context());
        Mine_address address = Robolectric.buildActivity(Mine_address.class).setup().get();
        TextView readaddress = (TextView) address.findViewById(R.id.readaddress);
        assertEquals("1号楼101", readaddress.getText().toString());
        ((Spinner) address.findViewById(R.id.spinner)).setSelection(2);
        type(address, R.id.dorm, "202");
        press(address, "保存");
        // These hold right after the click, so the label and the local store are written before
        // the server request finishes.
        assertEquals("3号楼202", readaddress.getText().toString());
        assertEquals("3号楼202", new LogHandler().readloginfo2(address));
        // The server must come to hold the same address, and only then is the server taken down to
        // check the failure toast.
        waitForAnswer("LogAction/getAddress", "{\"id\":\"13700000005\"}", "3号楼202");
        assertThreadsEnd(Mine_address.class);
        shopDown();
        press(address, "保存");
        waitForToast("数据提交失败");
    }

    @Test
    public void storedUserIsCheckedWithTheServer() throws Exception {
        register("13700000006");
        new LogHandler().writeloginfo("13700000006", context());
        // The toast expected here ends with a full-width exclamation mark, unlike the login
        // screen's success toast.
        new LogHandler().logWithLastInfo(context());
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        // Run on the test thread with an unregistered phone, ThreadAction1 must leave its flag at
        // 'no'.
        ThreadAction1 unknown = new ThreadAction1();
        unknown.setValue("13700000007");
        unknown.run();
        assertEquals("no", unknown.flag);
    }
}
