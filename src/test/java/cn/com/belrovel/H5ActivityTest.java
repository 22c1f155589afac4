/*
 * Drives H5Activity through the events its web page raises and checks what ends up in preferences,
 * on the event bus, in started activities and in the events sent back to the page. Each test opens
 * the activity on the teacher main page, with an optional deep link, while a ClassroomServer on
 * port 8888 answers its web requests. onEvent captures bus posts into posted, and messages bound
 * for the page are read through getSentEvents, whose entries have the form name:json.
 * checkPermission and the version test poll with TestUtil.waitFor, because server replies arrive
 * asynchronously on the main looper.
 */
package cn.com.belrovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.belrovel.classroom.bean.EventBean;
import cn.com.belrovel.login.activity.CustomDialog;
import cn.com.belrovel.login.activity.LogCheckPhoneActivity;
import cn.com.belrovel.login.activity.NewLoadingActivityMy;
import cn.com.belrovel.login.activity.RegChooseSchActivity;
import cn.com.belrovel.more.activity.CommitIDActivity;
import cn.com.belrovel.more.activity.CommitPassActivity;

import com.jeremy.arad.Arad;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.ClassroomServer;

/** The main page's events on H5Activity, with the web API on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {
    private ClassroomServer server;
    private ActivityController<H5Activity> controller;
    /**
     * Status of every EventBean delivered while this test is registered, oldest first.
     */
    private final List<Integer> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBean bean) {
        posted.add(bean.getStatus());
    }

    @Before
    public void setUp() {
        server = ClassroomServer.start(8888);
        // Newest version 1, named 1.0, is the default; the version test shows that this offers no
        // update.
        server.setNewestVersion(1, "1.0");
        // Registering makes onEvent receive the app's posts; tearDown unregisters first, so later
        // tests do not feed this list.
        Arad.bus.register(this);
    }

    @After
    public void tearDown() {
        Arad.bus.unregister(this);
        // Only the most recently opened activity is torn down, because open replaces controller.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private H5Activity open(Uri data) {
        // startUrl selects the page to load and data carries the optional deep link Uri; setup
        // runs create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("startUrl", "file:///android_asset/widget/html/win-tch-main.html").setData(data);
        controller = Robolectric.buildActivity(H5Activity.class, intent).setup();
        return controller.get();
    }

    private static String last(H5Activity a) {
        List<String> sent = a.getSentEvents();
        // Null when nothing has been sent yet.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void pageEventsStoreSettingsAndShareIds() {
        H5Activity a = open(Uri.parse("belrovel://share?id=7"));
        a.getEngine().sendEvent("saveToken", "{\"token\":\"t-9\",\"uid\":\"9\"}");
        assertEquals("t-9", Arad.preferences.getString("access_token"));
        assertEquals("9", Arad.preferences.getString("uid"));
        // The share link's id has reached the page as a share message by the time the token is
        // saved.
        assertEquals("share:{\"id\":\"7\"}", last(a));
        a.getEngine().sendEvent("loginfailed", "{}");
        // loginfailed stores isExit as "0", and autoLogin stores it as "1".
        assertEquals("0", Arad.preferences.getString("isExit"));
        a.getEngine().sendEvent("autoLogin", "{}");
        assertEquals("1", Arad.preferences.getString("isExit"));
        a.getEngine().sendEvent("closeZD", "{}");
        assertFalse(Arad.preferences.getBoolean("vibrate"));
        a.getEngine().sendEvent("openZD", "{}");
        assertTrue(Arad.preferences.getBoolean("vibrate"));
        // After closeZD turns vibration off, logout turns it back on.
        a.getEngine().sendEvent("closeZD", "{}");
        a.getEngine().sendEvent("logout", "{}");
        assertTrue(Arad.preferences.getBoolean("vibrate"));
        for (String name : new String[]{"homework_tch", "course_tch", "score_tch", "attendance_tch"}) {
            a.getEngine().sendEvent(name, "{}");
        }
        a.getEngine().sendEvent("finishLoading", "{}");
        // After the four navigation events and finishLoading, the latest bus status is 4.
        assertEquals(4, (int) posted.get(posted.size() - 1));
        a.getEngine().sendEvent("reboot", "{}");
        assertEquals(NewLoadingActivityMy.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A second link delivered to the running activity is relayed the same way, and the
        // repeated saveToken below does not send it again.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("belrovel://share?id=8")));
        assertEquals("share:{\"id\":\"8\"}", last(a));
        a.getEngine().sendEvent("saveToken", "{\"token\":\"t-9\",\"uid\":\"9\"}");
        assertEquals("share:{\"id\":\"8\"}", last(a));
    }

    @Test
    public void loginAndRegisterAreRelayedToThePage() {
        H5Activity a = open(null);
        Arad.preferences.putString("loginAccount", "wang");
        Arad.preferences.putString("psw", "pw");
        Arad.preferences.putString("realname", "王老师");
        Arad.preferences.flush();
        TestUtil.login("token-ok", "1001");
        Arad.bus.post(new EventBean(500));
        // The failure message is the actual event, so a mismatch shows what the page received.
        assertTrue(last(a), last(a).startsWith("loginSuccess:") && last(a).contains("\"type\":\"login\"")
                && last(a).contains("\"account\":\"wang\"") && last(a).contains("\"token\":\"token-ok\"")
                && last(a).contains("\"uid\":\"1001\"") && last(a).contains("\"realname\":\"王老师\""));
        // Status 501 relays the same stored data as a register message, this time with the
        // password.
        Arad.bus.post(new EventBean(501));
        assertTrue(last(a), last(a).contains("\"type\":\"register\"") && last(a).contains("\"password\":\"pw\""));
    }

    @Test
    public void scannedTextComesBackToThePage() {
        H5Activity a = open(null);
        a.getEngine().sendEvent("openScannerForAndroid", "{}");
        // The scanner is started for a result, so the test builds it from that intent and hands
        // its result back itself.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        // The scanner's form is the first child of the content root: an EditText first, then the
        // button that returns its text.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("CLASS-301");
        form.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("scanSuccess:{\"content\":\"CLASS-301\"}", last(a));
    }

    /** Raises checkPermission as the given teacher and says where it led. */
    private String checkPermission(final H5Activity a, String token) {
        TestUtil.login(token, "0");
        // Only events sent after this point count, so outcomes of earlier calls are not read
        // again.
        final int sent = a.getSentEvents().size();
        final String[] outcome = new String[1];
        a.getEngine().sendEvent("checkPermission", "{}");
        // Each pass checks outcomes in a fixed order: a started activity, reported as its class
        // name plus its type extra ("null" when absent), then a new page event, then a showing
        // CustomDialog's message, then a toast.
        TestUtil.waitFor(() -> {
            Intent next = shadowOf(a).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (next != null) {
                outcome[0] = next.getComponent().getClassName() + " " + next.getStringExtra("type");
            } else if (a.getSentEvents().size() > sent) {
                outcome[0] = a.getSentEvents().get(sent);
            } else if (dialog instanceof CustomDialog && dialog.isShowing()) {
                outcome[0] = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
                // Dismissing the dialog, and resetting the toast below, keep either from being
                // read as the next call's outcome.
                dialog.dismiss();
            } else if (ShadowToast.getLatestToast() != null) {
                outcome[0] = "toast " + ShadowToast.getTextOfLatestToast();
                ShadowToast.reset();
            }
            return outcome[0] != null;
        });
        return outcome[0];
    }

    @Test
    public void checkPermissionRoutesByTeacherRecord() {
        // Each token names a teacher record on the server, and the record's state picks the route.
        // For example, token-cert0 opens CommitIDActivity with type 0, and token-ok sends
        // permissionPass to the page.
        H5Activity a = open(null);
        assertEquals(LogCheckPhoneActivity.class.getName() + " null", checkPermission(a, "token-nophone"));
        assertEquals(RegChooseSchActivity.class.getName() + " null", checkPermission(a, "token-nosch"));
        assertEquals(CommitIDActivity.class.getName() + " 0", checkPermission(a, "token-cert0"));
        assertEquals(CommitIDActivity.class.getName() + " -1", checkPermission(a, "token-certrefused"));
        assertEquals(CommitPassActivity.class.getName() + " null", checkPermission(a, "token-cert2"));
        assertEquals("正在审核您的教师证信息！", checkPermission(a, "token-cert1"));
        assertEquals("permissionPass:null", checkPermission(a, "token-ok"));
        assertEquals("toast 登录信息已失效", checkPermission(a, "token-unknown"));
    }

    @Test
    public void newerVersionIsOfferedEqualOneIsNot() {
        // Version 2 is newer than the app's, so an offer dialog is expected once the reply
        // arrives.
        server.setNewestVersion(2, "1.1");
        H5Activity a = open(null);
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1", ((TextView) offer.findViewById(R.id.dialog_title)).getText().toString());
        // Accepting closes the dialog and opens the server's APK download address with
        // ACTION_VIEW.
        offer.findViewById(R.id.dialog_positive).performClick();
        assertFalse(offer.isShowing());
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:8888/download/app.apk", download.getDataString());
        controller.pause().stop().destroy();

        // Clearing the shadow's dialog record keeps the first offer from counting against the
        // final assertion.
        ShadowDialog.reset();
        server.setNewestVersion(1, "1.0");
        open(null);
        // Two Version/newest commands in total means the second open's check has reached the
        // server. A further half second of real time lets its reply be handled before the test
        // asserts that no dialog appeared.
        TestUtil.waitFor(() -> server.commands().stream().filter(c -> c.contains("Version/newest")).count() == 2);
        final long end = System.currentTimeMillis() + 500;
        TestUtil.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void closeRequestPostsEventAndClosesPage() {
        H5Activity a = open(null);
        // A close request posts status 0 and finishes the activity.
        a.getEngine().accessRequest("{\"name\":\"close\"}");
        assertEquals(0, (int) posted.get(posted.size() - 1));
        assertTrue(a.isFinishing());
    }
}
