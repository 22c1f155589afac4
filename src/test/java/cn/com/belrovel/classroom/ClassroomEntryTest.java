/*
 * Robolectric tests that drive a teacher's entry into a classroom: connecting to the PC from the
 * H5 screen, paging through a day's courses, moving between days, and opening a course's lesson
 * list with its exercise group panel. Each test starts a server on port 8888 that answers as the
 * PC and logs in with a token and uid. Screens are built through start, which records every
 * controller so that tearDown can pause, stop and destroy them before the server stops. Assertions
 * read what the screens show and what the app sent: server.commands() holds the request paths
 * received, and server.screen() holds PC-side state such as the open item or the group. Conditions
 * that depend on server replies are polled with TestUtil.waitFor.
 */
package cn.com.belrovel.classroom;

import static android.os.Looper.getMainLooper;
import static cn.com.belrovel.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.GroupH5Activity;
import cn.com.belrovel.H5Activity;
import cn.com.belrovel.PublicActivity;
import cn.com.belrovel.R;
import cn.com.belrovel.TestUtil;
import cn.com.belrovel.classroom.activity.ControlActivityMy;
import cn.com.belrovel.classroom.activity.LessonListActivityMy;
import cn.com.belrovel.classroom.activity.XTZCountrolActivity;
import cn.com.belrovel.classroom.bean.SCInfo;
import cn.com.belrovel.classroom.fragment.ClassChooseFragment;
import cn.com.belrovel.classroom.fragment.ClassFragment;

import com.jeremy.arad.Arad;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Connect, the course day, the lesson list and the exercise group panel, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomEntryTest {
    /**
     * Reassigned by tests that stop and restart the server, so tearDown always stops whichever
     * instance is current.
     */
    private standin.ClassroomServer server;
    private GridinfoApplication app;
    /**
     * Every controller built by start, in creation order; aRefusedTeacherSeesTheReason reads its
     * first entry back to recreate that screen.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Started before login and before any screen, so the first request a screen makes finds it
        // listening.
        server = standin.ClassroomServer.start(8888);
        // The uid 1001 given here is the one asserted inside the ping and getcourse commands
        // below.
        TestUtil.login("token-ok", "1001");
        app = (GridinfoApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        server.stop();
    }

    /**
     * setup() runs the activity through create, start, postCreate, resume and visible, so the
     * returned activity already has its views; the controller is kept so tearDown can destroy it.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Returns the fragment held in fl_public, where PublicActivity places either ClassFragment or
     * ClassChooseFragment.
     */
    private static Fragment shown(PublicActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_public);
    }

    /**
     * Returns null rather than throwing when the view is absent, so a waitFor on it keeps polling
     * until the view appears.
     */
    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    /**
     * After the click, the main looper advances 400 ms so delayed work posted by the click runs,
     * and a following tap falls outside the 400 ms click lock the other suites describe.
     */
    private static void tap(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The day screen of the PC's date, its courses loaded. */
    private PublicActivity day() {
        // The counter reading 1/3 shows that the day's three courses are in the pager and the
        // first page is current.
        PublicActivity a = start(PublicActivity.class, new Intent(app, PublicActivity.class));
        waitFor(() -> "1/3".equals(text(a, R.id.viewpager_current_page)));
        return a;
    }

    /** Next / previous day, waiting until that day's courses have arrived. */
    private void step(PublicActivity a, int id) {
        tap(a.findViewById(id));
        // This suite uses the isTchFrag flag as the sign that a day load has completed; it is
        // polled the same way after a drag reload and after a server restart.
        waitFor(app::isTchFrag);
    }

    private LessonListActivityMy lessonList(PublicActivity a) {
        ViewPager pager = a.findViewById(R.id.viewpager_preview);
        // ViewPager creates its page children during measure, so the first page can only be read
        // after this pass; 480 by 800 is an arbitrary exact frame.
        pager.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        // Page 0 must be the day's first course, whose type label reads 课程, before its start
        // button is tapped.
        assertEquals("分数的意义", ((TextView) pager.getChildAt(0).findViewById(R.id.courseName)).getText().toString());
        assertEquals("课程", ((TextView) pager.getChildAt(0).findViewById(R.id.tch_course_lx)).getText().toString());
        tap(pager.getChildAt(0).findViewById(R.id.btn_start));
        // The lesson list is launched for result. The captured intent is replayed into a real
        // controller so that the list gets exactly the extras the day screen put in.
        LessonListActivityMy list = start(LessonListActivityMy.class, shadowOf(a).getNextStartedActivityForResult().intent);
        ListView lv = list.findViewById(R.id.tch_lesson_list);
        // An adapter on the list is taken as the sign that the lesson items have loaded.
        waitFor(() -> lv.getAdapter() != null);
        return list;
    }

    private CheckBox box(ListView lv, int pos) {
        // Builds a fresh row view from the adapter, so the checkbox reflects the item's current
        // state rather than that of a recycled view.
        return lv.getAdapter().getView(pos, null, lv).findViewById(R.id.cb_lesson_item);
    }

    @Test
    public void openClassConnectsAndShowsThePcDate() {
        H5Activity h5 = start(H5Activity.class, new Intent(app, H5Activity.class));
        // The openClass event goes through the H5 engine. The loop then skips any activities that
        // were started before PublicActivity.
        h5.getEngine().sendEvent("openClass", "{}");
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(h5).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(PublicActivity.class.getName())) {
            next = shadowOf(h5).getNextStartedActivity();
        }
        PublicActivity a = start(PublicActivity.class, next);
        // ClassFragment in the container means the connection succeeded; the date shown is the
        // PC's, 2024-05-20, which is a Monday.
        waitFor(() -> shown(a) instanceof ClassFragment);
        assertEquals("2024-05-20 星期一", text(a, R.id.date_text));
        // The PC address is kept in two places, on the application and in preferences under ip.
        // The ping command carries uid 1001, stu=0 and that address.
        assertEquals("127.0.0.1", app.getIp());
        assertEquals("127.0.0.1", Arad.preferences.getString("ip"));
        assertTrue(server.commands().contains("/ping?uid=1001&stu=0&ip=127.0.0.1"));
    }

    @Test
    public void aRefusedTeacherSeesTheReason() {
        // This login replaces the one from setUp; with this token the server offers no classroom.
        TestUtil.login("token-noclass", "1008");
        PublicActivity a = start(PublicActivity.class, new Intent(app, PublicActivity.class));
        waitFor(() -> "您当前没有可上课的教室".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(a) instanceof ClassChooseFragment);
        assertEquals("您当前没有可上课的教室", text(a, R.id.tv_class_choose));
        opened.get(0).recreate(); // rotated: the restored screen alone, not a second one over it
        // getFragments counts every fragment the manager holds, so a ClassChooseFragment added
        // again on recreation would make the count 2.
        assertEquals(1, ((PublicActivity) opened.get(0).get()).getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void theDaysCoursesArePagesAndAnEmptyDaySaysSo() {
        PublicActivity a = day();
        ViewPager pager = a.findViewById(R.id.viewpager_preview);
        // The server's 2024-05-20 has three courses. Moving to the last page sets the counter to
        // 3/3 before the day changes.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals("3/3", text(a, R.id.viewpager_current_page));
        step(a, R.id.rela_right);
        assertEquals("2024-05-21 星期二", text(a, R.id.date_text));
        // 2024-05-21 has no courses on the server, so the empty-state view is shown; trim()
        // ignores any padding around its message.
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_no_data_refreshable_today).getVisibility());
        assertEquals("暂无相关课程！", text(a, R.id.tv_refreshable_no_data_today).trim());
    }

    @Test
    public void draggingBackFromTheFirstPageReloadsTheDay() {
        PublicActivity a = day();
        ViewPager pager = a.findViewById(R.id.viewpager_preview);
        pager.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        // A fake drag needs a laid-out pager. Dragging 120 px rightward on page 0 pulls past the
        // first page, which shows the refreshing view.
        pager.layout(0, 0, 480, 800);
        pager.beginFakeDrag();
        pager.fakeDragBy(120);
        pager.endFakeDrag();
        assertEquals(View.VISIBLE, a.findViewById(R.id.today_preview_refreshing).getVisibility());
        // A count of two getcourse requests means the one from day() plus the reload; the flag
        // must also be back to true before the counter is checked.
        waitFor(() -> server.commands().stream().filter(c -> c.startsWith("/getcourse")).count() == 2 && app.isTchFrag());
        assertEquals("1/3", text(a, R.id.viewpager_current_page));
    }

    @Test
    public void nextAndPreviousDayCrossTheMonthsEnd() {
        PublicActivity a = day();
        // Twelve steps from 2024-05-20 run through 05-31 (11 steps) to 06-01. Each step waits for
        // its load, so a getcourse request is sent for every day passed.
        for (int i = 0; i < 12; i++) step(a, R.id.rela_right);
        assertEquals("2024-06-01 星期六", text(a, R.id.date_text));
        assertTrue(server.commands().contains("/getcourse?date=2024-06-01&uid=1001"));
        step(a, R.id.rela_left);
        assertEquals("2024-05-31 星期五", text(a, R.id.date_text));
        // getCon_date holds the shown day in the same yyyy-MM-dd form that getcourse sends.
        assertEquals("2024-05-31", app.getCon_date());
    }

    @Test
    public void aDayTapWhileTheDayStillLoadsIsIgnored() throws Exception {
        PublicActivity a = day();
        server.stop();
        // With the server stopped, a bare socket bound to 8888 with a backlog of 5 lets
        // connections queue but never reads or replies, so the next day's load hangs.
        ServerSocket mute = new ServerSocket(8888, 5, InetAddress.getLoopbackAddress());
        // The first tap moves to 05-21 and starts the hanging load. The second tap lands while
        // that load is pending, and the date stays at 05-21.
        tap(a.findViewById(R.id.rela_right));
        tap(a.findViewById(R.id.rela_right));
        assertEquals("2024-05-21 星期二", text(a, R.id.date_text));
        mute.close();
        // The socket is closed and a new server takes the port. The test waits for isTchFrag
        // before stepping back, so the next tap is not ignored as well.
        server = standin.ClassroomServer.start(8888);
        waitFor(app::isTchFrag);
        step(a, R.id.rela_left);
        assertEquals("2024-05-20 星期一", text(a, R.id.date_text));
        server.stop(); // the PC goes away: the next day shows no data, and no progress
        step(a, R.id.rela_right);
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_no_data_refreshable_today).getVisibility());
        // getLatestDialog is the last dialog the app created during this test's loads; it must not
        // be left showing after the failed load.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Restarted so tearDown has a running server to stop.
        server = standin.ClassroomServer.start(8888);
    }

    @Test
    public void theLessonListOpensAnItemOnThePcAndTheRemote() {
        LessonListActivityMy list = lessonList(day());
        ListView lv = list.findViewById(R.id.tch_lesson_list);
        ListView yx = list.findViewById(R.id.tch_yx_lesson_list);
        // The first course of the day lists five lessons in the main list and one in the yx list.
        assertEquals(5, lv.getAdapter().getCount());
        assertEquals(1, yx.getAdapter().getCount());
        // Row 1 is z2, an .mp4 item. Clicking it opens the item on the PC (screen item z2) and
        // starts ControlActivityMy for result, with id and fileType extras.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        waitFor(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        Intent remote = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(ControlActivityMy.class.getName(), remote.getComponent().getClassName());
        assertEquals("z2", remote.getStringExtra("id"));
        assertEquals(".mp4", remote.getStringExtra("fileType"));
        assertEquals("z2", server.screen().get("item"));
        // The first tap closes the content window z2 opened. The second tap finds nothing open,
        // and each outcome has its own toast.
        tap(list.findViewById(R.id.bt_close_nr));
        waitFor(() -> "内容窗口已关闭".equals(ShadowToast.getTextOfLatestToast()));
        tap(list.findViewById(R.id.bt_close_nr));
        waitFor(() -> "暂未打开内容".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theGroupPanelAddsAndRemovesAnExerciseOnThePc() {
        LessonListActivityMy list = lessonList(day());
        ListView lv = list.findViewById(R.id.tch_lesson_list);
        tap(list.findViewById(R.id.group_tch_layout));
        // The group page is GroupH5Activity, which receives the PC address and the class id 301 as
        // string extras.
        Intent page = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(GroupH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("127.0.0.1", page.getStringExtra("ip"));
        assertEquals("301", page.getStringExtra("classid"));
        // Row 2's checkbox is hidden while the group panel is closed.
        assertEquals(View.GONE, box(lv, 2).getVisibility());
        waitFor(() -> ((SCInfo) lv.getAdapter().getItem(2)).isShowBox()); // the load's own answer stats are in
        // Opening the zuti panel shows checkboxes only on rows whose item has isShowBox, here row
        // 2 but not row 0, and switches the panel label to 取消. Row 2 reports 0 correct out of 0.
        tap(list.findViewById(R.id.zuti_layout));
        waitFor(() -> box(lv, 2).getVisibility() == View.VISIBLE);
        assertEquals("取消", text(list, R.id.txt_mix));
        assertEquals(View.GONE, box(lv, 0).getVisibility());
        assertEquals("答对0/0人", ((TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_lesson_answers)).getText().toString());
        // Checking row 2 adds z3 to the PC's group and sets the xtz_num counter to 1; with a
        // non-empty group, dakai opens XTZCountrolActivity.
        tap(box(lv, 2));
        waitFor(() -> "1".equals(text(list, R.id.xtz_num)));
        assertEquals("[z3]", server.screen().get("group").toString());
        tap(list.findViewById(R.id.dakai));
        waitFor(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        assertEquals(XTZCountrolActivity.class.getName(),
                shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Unchecking row 2 removes z3 again, leaving the PC's group empty and the counter at 0.
        tap(box(lv, 2));
        waitFor(() -> "0".equals(text(list, R.id.xtz_num)));
        assertEquals("[]", server.screen().get("group").toString());
    }

    @Test
    public void anUnreachablePcShowsNoDataAndATapRetries() {
        // With no server, both lists are started directly; the address and date are set on the
        // application because the day screen is skipped.
        server.stop();
        app.setIp("127.0.0.1");
        app.setCon_date("2024-05-20");
        Intent i = new Intent(app, LessonListActivityMy.class).putExtra("id", "k2").putExtra("lx", "1")
                .putExtra("titleName", "分数练习");
        LessonListActivityMy list = start(LessonListActivityMy.class, i);
        LessonListActivityMy lesson = start(LessonListActivityMy.class, new Intent(app, LessonListActivityMy.class)
                .putExtra("id", "k1").putExtra("lx", "2").putExtra("titleName", "分数的意义"));
        // Both screens show lay_nodata after their failed loads, and k1 keeps zuti_layout hidden
        // while it has nothing loaded.
        waitFor(() -> list.findViewById(R.id.lay_nodata).getVisibility() == View.VISIBLE
                && lesson.findViewById(R.id.lay_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lesson.findViewById(R.id.zuti_layout).getVisibility());
        server = standin.ClassroomServer.start(8888);
        // A tap on lay_nodata retries the load, this time against the restarted server.
        tap(list.findViewById(R.id.lay_nodata));
        tap(lesson.findViewById(R.id.lay_nodata));
        ListView yx = list.findViewById(R.id.tch_yx_lesson_list);
        ListView lv = lesson.findViewById(R.id.tch_lesson_list);
        waitFor(() -> yx.getAdapter() != null && lv.getAdapter() != null);
        // k2, started with lx 1, fills the yx list under the heading 扩展习题 and keeps zuti_layout
        // hidden; k1, started with lx 2, shows it.
        assertEquals("扩展习题", text(list, R.id.yx_course_text));
        assertEquals(View.GONE, list.findViewById(R.id.lay_nodata).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.zuti_layout).getVisibility());
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.zuti_layout).getVisibility());
    }

    @Test
    public void exercisesOnlyInTheSecondListAreAskedForAgainAfter200msAndThePanelToggles() throws Exception {
        app.setIp("127.0.0.1");
        // The server has 2024-05-22 and course k4 set up for this case.
        app.setCon_date("2024-05-22");
        LessonListActivityMy list = start(LessonListActivityMy.class, new Intent(app, LessonListActivityMy.class)
                .putExtra("id", "k4").putExtra("lx", "2").putExtra("titleName", "分数复习"));
        waitFor(() -> asked("xtanswers") == 1); // the PC has no exercise for a group yet
        // After a full second of wall time with the looper idled, there is still no second
        // request, so the repeat is a message delayed 200 ms on the main looper's clock, not a
        // timer.
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, asked("xtanswers"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> asked("xtanswers") == 2);
        tap(list.findViewById(R.id.zuti_layout)); // the panel opens and closes with no item in the first list
        tap(list.findViewById(R.id.zuti_layout));
        // After the two taps, txt_mix reads 组题 again.
        assertEquals("组题", text(list, R.id.txt_mix));
    }

    private long asked(String cmd) {
        // Counts the received commands whose text contains cmdname=cmd; because this is a
        // substring match, a name that is a prefix of another counts both.
        return server.commands().stream().filter(c -> c.contains("cmdname=" + cmd)).count();
    }
}
