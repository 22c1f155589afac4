/*
 * Walks the teacher's answer screens against a ClassroomServer on port 8888 and checks what each
 * screen shows and what the server's screen state records. openItem opens a slide from course k1's
 * lesson list and returns the remote control. answerRound starts and stops answering on that
 * remote, after which the server's sample student answers are available. follow presses a remote
 * button and starts whichever screen the button launched. Every started controller is kept in
 * opened, so tearDown can destroy them all before the server stops. The last three tests check
 * accuracy rounding and answer judging directly, and the screens' refusals when nothing was
 * answered or no server answers.
 */
package cn.com.belrovel.classroom;

import static android.os.Looper.getMainLooper;
import static cn.com.belrovel.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.R;
import cn.com.belrovel.TestUtil;
import cn.com.belrovel.classroom.activity.AnswerExercisesActivityMy;
import cn.com.belrovel.classroom.activity.AnswerMainActivityMy;
import cn.com.belrovel.classroom.activity.AnswerRecordActivityMy;
import cn.com.belrovel.classroom.activity.ControlActivityMy;
import cn.com.belrovel.classroom.activity.LessonListActivityMy;
import cn.com.belrovel.classroom.activity.TktAutoMarkActivity;
import cn.com.belrovel.classroom.activity.WdtDajxActivity;
import cn.com.belrovel.classroom.activity.WdtStuAnswerActivity;
import cn.com.belrovel.classroom.activity.WdtZqdaActivity;
import cn.com.belrovel.classroom.adapter.Tch_Answer_Adapter;
import cn.com.belrovel.classroom.adapter.Tch_Answer_pdtAdapter;
import cn.com.belrovel.classroom.bean.OptionsBean;
import cn.com.belrovel.classroom.fragment.AnswerExercisesFragment;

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

/** Statistics, student answers, chart and the question-and-answer screens, against the stand-in PC. */
@RunWith(RobolectricTestRunner.class)
public class AnswerScreensTest {
    private standin.ClassroomServer server;
    private GridinfoApplication app;
    /**
     * Every activity started through start, in start order, kept for teardown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = standin.ClassroomServer.start(8888);
        TestUtil.login("token-ok", "1001");
        app = (GridinfoApplication) RuntimeEnvironment.getApplication();
        // Points the app's requests at the local server.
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

    /** Course k1's lesson list (basic items, or extended ones with yx): a tapped row opens on the PC, then the remote. */
    private ControlActivityMy openItem(boolean yx, int pos) {
        Intent i = new Intent(app, LessonListActivityMy.class).putExtra("id", "k1").putExtra("lx", "2")
                .putExtra("titleName", "分数的意义");
        LessonListActivityMy list = start(LessonListActivityMy.class, i);
        ListView lv = list.findViewById(yx ? R.id.tch_yx_lesson_list : R.id.tch_lesson_list);
        // Rows load asynchronously; waiting for more than pos rows makes sure row pos exists
        // before it is clicked.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > pos);
        lv.performItemClick(null, pos, 0);
        // peek leaves the intent in place, so getNextStartedActivity can take it on the next line.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return start(ControlActivityMy.class, shadowOf(list).getNextStartedActivity());
    }

    private void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs 400 ms of simulated main-looper time, so work posted by the click is handled.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The remote control's button opens the next screen, which is started as the app would. */
    private <T extends Activity> T follow(ControlActivityMy c, int button, Class<T> cls) {
        tap(c, button);
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        Intent i = shadowOf(c).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /** Answering starts and stops on the PC; the students' sample answers arrive meanwhile. */
    private void answerRound(ControlActivityMy c) {
        // The same button starts answering and, pressed again, stops it; the server's answering
        // key appears and then disappears.
        tap(c, R.id.tch_start);
        waitFor(() -> server.screen().get("answering") != null);
        tap(c, R.id.tch_start);
        waitFor(() -> server.screen().get("answering") == null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView lv, int i) {
        // Each call inflates a fresh row from the adapter, so the texts reflect the data at that
        // moment.
        return lv.getAdapter().getView(i, null, lv);
    }

    private boolean window(String w) {
        // equals is called on the argument, so a missing window key gives false rather than an
        // exception.
        return w.equals(server.screen().get("window"));
    }

    @Test
    public void statisticsAndProjectionOnlyAfterAnswers() {
        ControlActivityMy c = openItem(false, 2); // z3: single choice, answer B
        AnswerMainActivityMy s = follow(c, R.id.tch_dttj, AnswerMainActivityMy.class);
        // Before any answers, the no-data layout shows and projection is refused without reaching
        // the server.
        waitFor(() -> s.findViewById(R.id.go_gone1).getVisibility() == View.VISIBLE); // nothing answered yet
        tap(s, R.id.tch_shadow);
        assertEquals("学生答题后，方可进行投影", ShadowToast.getTextOfLatestToast());
        assertNull(server.screen().get("window"));

        answerRound(c);
        // Tapping the no-data layout reloads the statistics.
        tap(s, R.id.lay_nodata);
        // Five students: three right, one wrong, one unanswered. Accuracy is 3/(3+1) = 75%, so
        // unanswered students are left out of the denominator.
        waitFor(() -> text(s, R.id.exercises_msg).equals("共5人:正确3人,错误1人, 正确率75%"));
        assertEquals("正确答案:B", text(s, R.id.tj_ok_answer));
        assertEquals("未答题1人：", text(s, R.id.no_answer_title));
        assertEquals("陈静", text(s, R.id.no_answer_name).trim());
        ListView lv = s.findViewById(R.id.Dt_answer);
        // The list holds all five students, the unanswered one included.
        assertEquals(5, lv.getAdapter().getCount());
        assertEquals("A.5/4", text(row(lv, 1), R.id.answer_item_sxda)); // 王芳
        assertEquals("错误", text(row(lv, 1), R.id.answer_item_result));
        assertEquals(View.VISIBLE, s.findViewById(R.id.tch_shadow).getVisibility());
        tap(s, R.id.tch_shadow);
        waitFor(() -> window("showstat"));
    }

    @Test
    public void studentAnswersAsThePcReportsThem() {
        ControlActivityMy c = openItem(false, 3); // z4: true/false, answer 错
        answerRound(c);
        AnswerRecordActivityMy r = follow(c, R.id.tch_xsda, AnswerRecordActivityMy.class);
        // Four of five answered, and the app's tjNum below records the same four.
        waitFor(() -> text(r, R.id.record_msg).equals("已作答4人，共5人"));
        ListView lv = r.findViewById(R.id.record_list);
        // A true/false item gets the true/false adapter.
        assertTrue(lv.getAdapter() instanceof Tch_Answer_pdtAdapter);
        assertEquals("对", text(row(lv, 1), R.id.answer_item_sxda));
        assertEquals("错误", text(row(lv, 1), R.id.answer_item_result));
        assertEquals("未作答", text(row(lv, 3), R.id.answer_item_result)); // 刘洋
        assertEquals(4, app.getTjNum());
        tap(r, R.id.tch_shadow);
        waitFor(() -> window("showdetail"));
    }

    @Test
    public void chartCountsEachOption() {
        ControlActivityMy c = openItem(false, 2);
        answerRound(c);
        AnswerExercisesActivityMy e = follow(c, R.id.tch_tjbb, AnswerExercisesActivityMy.class);
        ListView lv = e.findViewById(R.id.record_list);
        waitFor(() -> lv.getAdapter() != null);
        // The counts sum to the four students who answered, and options nobody chose still get a
        // row showing 0.
        String[] expect = {"A1人", "B3人", "C0人", "D0人"};
        for (int i = 0; i < 4; i++) {
            View row = row(lv, i);
            assertEquals(expect[i], text(row, R.id.chart_item_option) + text(row, R.id.chart_item_count));
        }
        tap(e, R.id.tch_shadow);
        waitFor(() -> window("showchart"));
        // A full key press, down then up, finishes the screen.
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(e.isFinishing());
    }

    @Test
    public void questionAndAnswerScreens() {
        ControlActivityMy c = openItem(true, 0); // z6: question and answer, marked by hand
        answerRound(c);
        WdtDajxActivity d = follow(c, R.id.tch_wdt_dajx, WdtDajxActivity.class);
        waitFor(() -> text(d, R.id.wdt_tg).equals("题目：说一说3/4表示什么。"));
        assertTrue(text(d, R.id.wdt_info).startsWith("答案解析：分数表示把单位“1”平均分成若干份"));
        tap(d, R.id.tch_shadow);
        waitFor(() -> window("wdtdajx"));

        WdtZqdaActivity z = follow(c, R.id.tch_wdt_zqda, WdtZqdaActivity.class);
        waitFor(() -> z.findViewById(R.id.xsda_webview) != null);
        WebView web = z.findViewById(R.id.xsda_webview);
        // The correct answer is loaded into the WebView as HTML data with a base URL, not from a
        // page address.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("把单位“1”平均分成4份，表示这样的3份。"));

        WdtStuAnswerActivity w = follow(c, R.id.tch_wdt_xsda, WdtStuAnswerActivity.class);
        waitFor(() -> text(w, R.id.wdt_stu_msg).equals("已作答3人，共5人"));
        ListView lv = w.findViewById(R.id.wdt_stu_list);
        lv.performItemClick(null, 0, 0);
        // Tapping a row shows that student's answer on the PC.
        waitFor(() -> "s1".equals(server.screen().get("shownAnswer")));
        tap(w, R.id.wdt_stu_right);
        // Marking it right changes the first row's result to 正确.
        waitFor(() -> text(row(lv, 0), R.id.answer_item_result).equals("正确"));
        tap(w, R.id.wdt_stu_next);
        waitFor(() -> "s3".equals(server.screen().get("shownAnswer")));
        // After next, the PC shows s3, and the header counts it as the second of three answers.
        assertEquals("张伟的答案（2/3）", text(w, R.id.wdt_stu_name));

        // The previous-slide button moves the PC to z5, whose fill-in answers are marked
        // automatically, so the same answers button opens TktAutoMarkActivity instead.
        tap(c, R.id.tch_page_pre_imgs); // previous slide: z5, a fill-in marked automatically
        waitFor(() -> "z5".equals(server.screen().get("item")));
        answerRound(c);
        TktAutoMarkActivity t = follow(c, R.id.tch_wdt_xsda, TktAutoMarkActivity.class);
        waitFor(() -> text(t, R.id.wdt_tg).equals("已作答3人，共5人"));
        View blank = ((android.view.ViewGroup) t.findViewById(R.id.wdt_content)).getChildAt(0);
        // Each blank lists an answer with the number of students who gave it.
        assertEquals("第1空：1/4", text(blank, R.id.chart_item_option));
        assertEquals("2人", text(blank, R.id.chart_item_count));
    }

    // ---- the rules these flows rest on ----

    @Test
    public void accuracyRoundsHalfUp() {
        // 2/3 is 66.7% and rounds to 67%; 1/8 is 12.5% and rounds half up to 13%.
        assertEquals("67%", AnswerExercisesFragment.accuracy(2, 3));
        assertEquals("13%", AnswerExercisesFragment.accuracy(1, 8));
    }

    @Test
    public void choicesAreJudgedByOptionsTrueFalseByTheAnswer() {
        List<OptionsBean> options = new ArrayList<>();
        for (String o : new String[]{"A", "B", "C"}) {
            OptionsBean b = new OptionsBean();
            b.setOption(o);
            b.setContent(o.toLowerCase());
            options.add(b);
        }
        Tch_Answer_Adapter multi = new Tch_Answer_Adapter(app, null, options, "AC", "dxts");
        // Order does not matter, since CA matches AC; a partial answer such as A is wrong, and an
        // empty answer counts as unanswered.
        assertEquals(Tch_Answer_Adapter.RIGHT, multi.judge("CA"));
        assertEquals(Tch_Answer_Adapter.WRONG, multi.judge("A"));
        assertEquals(Tch_Answer_Adapter.NO_ANSWER, multi.judge(""));
        // answerText lists the chosen options in option order with their contents, joined by two
        // spaces.
        assertEquals("A.a  C.c", multi.answerText("CA"));
        Tch_Answer_pdtAdapter pdt = new Tch_Answer_pdtAdapter(app, null, "错", "pdt");
        // True/false answers are judged against the given answer text.
        assertEquals(Tch_Answer_Adapter.RIGHT, pdt.judge("错"));
        assertEquals(Tch_Answer_Adapter.WRONG, pdt.judge("对"));
    }

    @Test
    public void refusalsWithoutAnsweringShowTheirMessages() {
        ControlActivityMy c = openItem(true, 0); // opened, answering never started
        WdtDajxActivity d = follow(c, R.id.tch_wdt_dajx, WdtDajxActivity.class);
        waitFor(() -> d.findViewById(R.id.tch_shadow).getVisibility() == View.VISIBLE);
        // With answering never started, the server refuses the window, so a toast appears and no
        // window is recorded.
        tap(d, R.id.tch_shadow); // the PC refuses the window
        waitFor(() -> "请先打开习题窗口".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.screen().get("window"));
        WdtStuAnswerActivity w = follow(c, R.id.tch_wdt_xsda, WdtStuAnswerActivity.class);
        waitFor(() -> text(w, R.id.wdt_stu_msg).equals("暂无学生答案，请先打开习题窗口"));
        assertEquals(View.GONE, w.findViewById(R.id.tch_shadow).getVisibility());
        // Started without extras, the chart screen shows no data and leaves tjNum at 0.
        AnswerExercisesActivityMy e = start(AnswerExercisesActivityMy.class, new Intent(app, AnswerExercisesActivityMy.class));
        waitFor(() -> e.findViewById(R.id.record_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, app.getTjNum());
        tap(e, R.id.tch_shadow);
        assertEquals("学生答题后，方可进行投影", ShadowToast.getTextOfLatestToast());
        // With the server stopped, opening the statistics screen gives a network-error toast, and
        // its progress dialog is closed.
        server.stop(); // no PC: a warning, and the statistics' progress goes
        start(AnswerMainActivityMy.class, new Intent(app, AnswerMainActivityMy.class));
        waitFor(() -> "网络异常！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Restarted so that tearDown has a running server to stop.
        server = standin.ClassroomServer.start(8888);
    }
}
