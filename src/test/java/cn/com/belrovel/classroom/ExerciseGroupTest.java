/*
 * Robolectric tests of the exercise group flow: checking exercises into a group from a lesson
 * list, driving the group from XTZCountrolActivity, watching answers in real time, reading the
 * finish list, editing the group, and opening the group web pages. setUp stores the class id 301
 * and the PC address in preferences and on the application, so these screens can start directly
 * without the connect and day screens. lessonList builds the common starting point, course k1 with
 * z3 and z4 grouped. remote opens the group remote from it, and next takes each activity a screen
 * launches and starts it through start. Outcomes are read from server.screen() keys such as group,
 * answering, realTime, shown and item.
 */
package cn.com.belrovel.classroom;

import static android.os.Looper.getMainLooper;
import static cn.com.belrovel.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.GroupH5Activity;
import cn.com.belrovel.R;
import cn.com.belrovel.TestUtil;
import cn.com.belrovel.classroom.activity.LessonListActivityMy;
import cn.com.belrovel.classroom.activity.XTZCountrolActivity;
import cn.com.belrovel.classroom.activity.XiTiZuListActivity;
import cn.com.belrovel.classroom.activity.XtzFinishListActivity;
import cn.com.belrovel.classroom.activity.XtzRealTimeActivity;
import cn.com.belrovel.classroom.bean.SCInfo;

import com.jeremy.arad.Arad;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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

/** The exercise group (remote, real time, finish list, group list) and the group pages. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseGroupTest {
    private standin.ClassroomServer server;
    private GridinfoApplication app;
    /**
     * Each controller built by start; tearDown pauses, stops and destroys them in this order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = standin.ClassroomServer.start(8888);
        TestUtil.login("token-ok", "1001");
        Arad.preferences.putString("bjid", "301");
        Arad.preferences.putString("ip", "127.0.0.1");
        // flush writes bjid and ip before any screen reads them.
        Arad.preferences.flush();
        app = (GridinfoApplication) RuntimeEnvironment.getApplication();
        app.setIp("127.0.0.1");
        app.setCon_date("2024-05-20");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        server.stop();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // Polls until from has launched an activity, consumes that intent, fails unless it targets
        // cls, and starts the target through start so tearDown cleans it up.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /** A tap, then the remote's 400 ms click lock runs out. */
    private void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static String text(Activity a, int id) {
        // Unlike the helper in ClassroomEntryTest, this one throws if the view is absent.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private List<String> group() {
        // Unchecked cast: the server keeps the group as an ordered list of item ids.
        return (List<String>) server.screen().get("group");
    }

    /** Lesson list of k1 with the group panel shown and z3, z4 checked into the group. */
    private LessonListActivityMy lessonList() {
        LessonListActivityMy list = start(LessonListActivityMy.class, new Intent(app, LessonListActivityMy.class)
                .putExtra("id", "k1").putExtra("lx", "2").putExtra("titleName", "分数的意义"));
        ListView lv = list.findViewById(R.id.tch_lesson_list);
        waitFor(() -> lv.getAdapter() != null);
        // The panel is open once the counter reads 0 and item 2 has isShowBox; only then do the
        // checkboxes respond.
        tap(list, R.id.zuti_layout);
        waitFor(() -> text(list, R.id.xtz_num).equals("0") && ((SCInfo) lv.getAdapter().getItem(2)).isShowBox());
        // Rows 2 and 3 hold z3 and z4. Each check raises the counter by one, and pos - 1 gives the
        // expected 1, then 2; every click waits for its count before the next one.
        for (int pos = 2; pos <= 3; pos++) {
            lv.getAdapter().getView(pos, null, lv).findViewById(R.id.cb_lesson_item).performClick();
            String n = String.valueOf(pos - 1);
            waitFor(() -> text(list, R.id.xtz_num).equals(n));
        }
        return list;
    }

    private XTZCountrolActivity remote(LessonListActivityMy list) {
        tap(list, R.id.dakai);
        return next(list, XTZCountrolActivity.class);
    }

    @Test
    public void groupRemoteAnswersShowsRealTimeThenFinishList() {
        XTZCountrolActivity remote = remote(lessonList());
        // tch_start starts answering for the whole group, which the PC reports as answering =
        // group.
        tap(remote, R.id.tch_start);
        waitFor(() -> "group".equals(server.screen().get("answering")));

        tap(remote, R.id.tch_real);
        XtzRealTimeActivity rt = next(remote, XtzRealTimeActivity.class);
        // real_sum reads 3 submitted out of 5 students. Tapping cell 0 opens an AlertDialog titled
        // with that student's name, listing each question with the chosen answer and its verdict.
        waitFor(() -> text(rt, R.id.real_sum).equals("已提交3人，共5人"));
        ((GridView) rt.findViewById(R.id.realtime_grid)).performItemClick(null, 0, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        AlertDialog answers = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("李明", shadowOf(answers).getTitle().toString());
        assertEquals("1. 下面哪个分数是真分数？\n答案：B（正确）", answers.getListView().getAdapter().getItem(0).toString());
        // tch_shadow sets realTime on the PC; back from the real-time screen clears it.
        rt.findViewById(R.id.tch_shadow).performClick();
        waitFor(() -> (Boolean) server.screen().get("realTime"));
        rt.findViewById(R.id.toolbar_leftbtn).performClick();
        waitFor(() -> !(Boolean) server.screen().get("realTime"));

        tap(remote, R.id.tch_start); // stop: the PC hands over the group's answers
        XtzFinishListActivity fin = next(remote, XtzFinishListActivity.class);
        // The remote finishes itself once it has handed over to the finish list.
        assertTrue(remote.isFinishing());
        ListView lv = fin.findViewById(R.id.xtz_list);
        // Row 0 summarises z3 as 3 correct out of 4.
        assertEquals("正确3人/共4人", ((TextView) lv.getAdapter().getView(0, null, lv)
                .findViewById(R.id.xtz_item_info)).getText().toString());
        // Tapping a finish-list row opens that exercise on the PC. Back clears the item and
        // finishes the list.
        lv.performItemClick(null, 0, 0);
        waitFor(() -> "z3".equals(server.screen().get("item")));
        fin.findViewById(R.id.toolbar_leftbtn).performClick();
        waitFor(() -> server.screen().get("item") == null);
        assertTrue(fin.isFinishing());
    }

    @Test
    public void backMinimisesTheGroupWithResult3() {
        XTZCountrolActivity remote = remote(lessonList());
        // Back finishes the remote with result code 3, and the PC stops showing the group.
        tap(remote, R.id.toolbar_leftbtn);
        waitFor(remote::isFinishing);
        assertEquals(3, shadowOf(remote).getResultCode());
        waitFor(() -> !(Boolean) server.screen().get("shown"));
    }

    @Test
    public void removingFromTheGroupListReturnsIt() {
        LessonListActivityMy list = lessonList();
        tap(list, R.id.bianji);
        // The intent is peeked before next consumes it, because receiveResult must be given the
        // very intent that was started.
        Intent asked = shadowOf(list).peekNextStartedActivity();
        XiTiZuListActivity edit = next(list, XiTiZuListActivity.class);
        ListView lv = edit.findViewById(R.id.xtz_list);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // Tapping row 0 finishes the edit screen with result 2, returning the course id k1 and the
        // removed exercise id z3.
        lv.performItemClick(null, 0, 0);
        assertEquals(2, shadowOf(edit).getResultCode());
        Intent data = shadowOf(edit).getResultIntent();
        assertEquals("k1", data.getStringExtra("id"));
        assertEquals("z3", data.getStringExtra("xtid"));
        // The result is handed back to the lesson list by hand. The list then removes z3 on the
        // PC, leaving z4 and a counter of 1.
        shadowOf(list).receiveResult(asked, 2, data);
        waitFor(() -> group().equals(Arrays.asList("z4")) && text(list, R.id.xtz_num).equals("1"));
    }

    @Test
    public void groupListFromTheRemoteRemovesOnThePcAndResets() {
        LessonListActivityMy list = lessonList();
        XTZCountrolActivity remote = remote(list);
        tap(remote, R.id.tch_xtz);
        XiTiZuListActivity edit = next(remote, XiTiZuListActivity.class);
        ListView lv = edit.findViewById(R.id.xtz_list);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // Opened from the remote, the group list removes the item on the PC straight away and
        // stays open; it does not return a result as it does from the lesson list.
        lv.performItemClick(null, 0, 0);
        waitFor(() -> lv.getAdapter().getCount() == 1 && group().equals(Arrays.asList("z4")));
        assertFalse(edit.isFinishing());

        // Reset empties the PC's group and shows a toast. It also finishes the remote and brings
        // the lesson list's counter back to 0.
        edit.findViewById(R.id.xtz_reset).performClick();
        waitFor(() -> group().isEmpty() && "习题组已重置".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(remote.isFinishing());
        assertEquals("0", text(list, R.id.xtz_num));
    }

    @Test
    public void emptyGroupRefusesToStart() {
        // A remote started with no group refuses tch_start with a toast and sends nothing to the
        // PC.
        XTZCountrolActivity remote = start(XTZCountrolActivity.class, new Intent(app, XTZCountrolActivity.class));
        tap(remote, R.id.tch_start);
        assertEquals("习题组为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.commands().isEmpty());
    }

    @Test
    public void groupPagesOpenWithTheClassId() {
        LessonListActivityMy list = start(LessonListActivityMy.class, new Intent(app, LessonListActivityMy.class)
                .putExtra("id", "k1").putExtra("lx", "2").putExtra("titleName", "分数的意义"));
        // Both buttons open GroupH5Activity on an asset page. The teacher group home gets classid
        // and ip in its query, and the score page gets classid only.
        tap(list, R.id.group_tch_layout);
        assertEquals("file:///android_asset/widget/html/individualized/win-tch-group-home.html?classid=301&ip=127.0.0.1",
                page(next(list, GroupH5Activity.class)));
        tap(list, R.id.group_score_layout);
        assertEquals("file:///android_asset/widget/html/individualized/win-score-group.html?classid=301",
                page(next(list, GroupH5Activity.class)));
    }

    private static String page(Activity a) {
        // The WebView is the first child of the content frame; its shadow records the last URL it
        // was asked to load.
        ViewGroup content = a.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }
}
