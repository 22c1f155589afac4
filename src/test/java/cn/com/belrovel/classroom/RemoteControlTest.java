/*
 * Robolectric tests of ControlActivityMy, the remote for one item opened on the PC, and of the
 * screens it starts: the random draw, real-time answers, photo upload and video control. They also
 * cover HeartbeatService, which polls the PC's quick-answer state. Most tests reach the remote the
 * way a user would, through openItem, which loads a lesson list and taps a row. The layout and
 * refusal tests instead start it directly with chosen extras through control. Assertions check
 * what the remote shows, the result codes it returns, and the request text received by the server
 * on 8888, counted through sent and count. The heartbeat service is built by hand from the intent
 * the remote started and kept in heartbeat.
 */
package cn.com.belrovel.classroom;

import static android.os.Looper.getMainLooper;
import static cn.com.belrovel.TestUtil.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.R;
import cn.com.belrovel.TestUtil;
import cn.com.belrovel.classroom.activity.AnswerControlActivityMy;
import cn.com.belrovel.classroom.activity.ControlActivityMy;
import cn.com.belrovel.classroom.activity.LessonListActivityMy;
import cn.com.belrovel.classroom.activity.RealTimeActivityMy;
import cn.com.belrovel.classroom.bean.EventBean;
import cn.com.belrovel.classroom.dao.ControlDao;
import cn.com.belrovel.utils.HeartbeatService;
import cn.com.belrovel.utils.select_photo.MediaChoseActivity;

import com.jeremy.arad.Arad;
import com.jeremy.arad.http.INetResult;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The remote control and the screens it opens, against the stand-in PC. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    private standin.ClassroomServer server;
    private GridinfoApplication app;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set by startHeartbeat; null when a test never starts the service or has already destroyed it
     * itself.
     */
    private ServiceController<HeartbeatService> heartbeat;

    @Before
    public void setUp() {
        server = standin.ClassroomServer.start(8888);
        TestUtil.login("token-ok", "1001");
        Arad.preferences.putString("bjid", "301");
        Arad.preferences.flush();
        app = (GridinfoApplication) RuntimeEnvironment.getApplication();
        app.setIp("127.0.0.1");
        app.setCon_date("2024-05-20");
    }

    @After
    public void tearDown() {
        // Destroyed only if a test left it running, and before the activities and the server.
        if (heartbeat != null) heartbeat.destroy();
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        server.stop();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Lesson list of course kcid: tapping row pos opens the item on the PC, then the remote control. */
    private ControlActivityMy openItem(String kcid, String lx, int pos) {
        Intent i = new Intent(app, LessonListActivityMy.class).putExtra("id", kcid).putExtra("lx", lx)
                .putExtra("titleName", "分数的意义");
        LessonListActivityMy list = start(LessonListActivityMy.class, i);
        ListView lv = list.findViewById(R.id.tch_lesson_list);
        // Waits until the list has more rows than pos, so that the click at pos has an item behind
        // it.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > pos);
        lv.performItemClick(null, pos, 0);
        waitFor(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        // The remote gets the for-result intent the list built, so its extras describe the tapped
        // item.
        return start(ControlActivityMy.class, shadowOf(list).getNextStartedActivityForResult().intent);
    }

    /** A tap, then the 400 ms click lock runs out. */
    private void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private boolean sent(String part) {
        return count(part) > 0;
    }

    private int count(String part) {
        // Substring match over every command received, so part can be any slice of a path or
        // query.
        int n = 0;
        for (String c : server.commands()) if (c.contains(part)) n++;
        return n;
    }

    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static int imageRes(Activity a, int id) {
        // The resource id the ImageView's current drawable was inflated from, as recorded by
        // Robolectric.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void startHeartbeat() {
        // Robolectric records startService without running the service. The recorded intent is
        // used to create the service and deliver one start command with startId 1.
        heartbeat = Robolectric.buildService(HeartbeatService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
    }

    /** Waits until the PC has answered two more heartbeats. */
    private void beat() {
        // Two further checks rather than one guarantee that at least one whole poll began after
        // the preceding action, so its answer reflects that action.
        int n = count("action=check");
        waitFor(() -> count("action=check") >= n + 2);
    }

    @Test
    public void openedItemLaysOutButtonsAndSlideChangeRelaysThem() {
        ControlActivityMy c = openItem("k1", "2", 2); // z3, an exercise of a set (zyqf 2)
        // An exercise item shows start_model, tch_dttj and the page arrows, while the fill-in
        // analysis button and the video seek bar stay hidden.
        assertEquals("下面哪个分数是真分数？", ((TextView) c.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(shown(c, R.id.start_model) && shown(c, R.id.tch_dttj) && shown(c, R.id.tch_page_pre_img));
        assertFalse(shown(c, R.id.tch_wdt_dajx) || shown(c, R.id.seekbar_lay));

        Arad.preferences.putBoolean("vibrate", true);
        Arad.preferences.flush();
        tap(c, R.id.tch_page_pre_imgs); // previous slide: z2, a video
        // With the vibrate preference on, a tap vibrates with the pattern 100 ms, 100 ms.
        assertArrayEquals(new long[]{100, 100}, shadowOf((Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        // The slide change reports the new item, so the layout switches to the video one: seek bar
        // shown, exercise controls hidden.
        waitFor(() -> shown(c, R.id.seekbar_lay));
        assertEquals("分数的产生", ((TextView) c.findViewById(R.id.toolbar_title)).getText().toString());
        assertFalse(shown(c, R.id.start_model) || shown(c, R.id.tch_page_pre_img) || shown(c, R.id.start_tj));

        tap(c, R.id.toolbar_leftbtn); // back: minimised on the PC, result 4
        waitFor(c::isFinishing);
        assertEquals(4, shadowOf(c).getResultCode());
        // The minimise command names z3, the item the remote was opened with, not z2, the current
        // slide.
        waitFor(() -> sent("cmdname=minimize&zyid=z3"));
    }

    @Test
    public void quickAnswerButtonFollowsHeartbeatStates() {
        ControlActivityMy c = openItem("k1", "2", 0);
        startHeartbeat();
        // tch_answer cycles through start, stop and close via racectrl. The icon follows the state
        // reported by the heartbeat: loading_image while running, answer_normal3 after stop,
        // answer_normal after close.
        tap(c, R.id.tch_answer); // start
        waitFor(() -> sent("racectrl&action=start"));
        beat();
        assertEquals(R.drawable.loading_image, imageRes(c, R.id.tch_answer_img));
        tap(c, R.id.tch_answer); // stop: the PC then reports state 2
        waitFor(() -> sent("racectrl&action=stop") && imageRes(c, R.id.tch_answer_img) == R.drawable.answer_normal3);
        tap(c, R.id.tch_answer); // close
        waitFor(() -> sent("racectrl&action=close"));
        beat();
        assertEquals(R.drawable.answer_normal, imageRes(c, R.id.tch_answer_img));
    }

    @Test
    public void timedAnsweringSendsChosenMinutes() {
        ControlActivityMy c = openItem("k1", "2", 2);
        tap(c, R.id.tch_time);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's content holds a wheel whose first column lists minute rows. Clicking the
        // 3-minute row and then the positive button sets the time used by the next start.
        ViewGroup wheel = (ViewGroup) ((ViewGroup) d.findViewById(R.id.dialog_content)).getChildAt(0);
        TextView row = (TextView) ((ViewGroup) wheel.getChildAt(0)).getChildAt(3); // after one blank row
        assertEquals("3分钟", row.getText().toString());
        row.performClick();
        d.findViewById(R.id.dialog_positive).performClick();
        tap(c, R.id.tch_start);
        // The chosen 3 minutes go out as time=3 in startset. Once answering runs, tch_random is
        // refused with a toast.
        waitFor(() -> sent("/startset?time=3&"));
        tap(c, R.id.tch_random); // answering is running now
        waitFor(() -> toast("答题中.."));
    }

    @Test
    public void randomDrawStartsAndCloses() {
        ControlActivityMy c = openItem("k1", "2", 0);
        // tch_random opens the draw on the PC before it starts AnswerControlActivityMy for result.
        // Inside that screen, tch_answer_control starts the draw, and back finishes it with result
        // 1 and closes the draw.
        tap(c, R.id.tch_random);
        waitFor(() -> shadowOf(c).peekNextStartedActivityForResult() != null);
        Intent i = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(AnswerControlActivityMy.class.getName(), i.getComponent().getClassName());
        assertTrue(sent("randomctrl&action=open"));
        AnswerControlActivityMy r = start(AnswerControlActivityMy.class, i);
        tap(r, R.id.tch_answer_control);
        waitFor(() -> sent("randomctrl&action=start"));
        tap(r, R.id.toolbar_leftbtn);
        assertTrue(r.isFinishing());
        assertEquals(1, shadowOf(r).getResultCode());
        waitFor(() -> sent("randomctrl&action=close"));
    }

    @Test
    public void realTimeShowsSubmittedOfAll() {
        ControlActivityMy c = openItem("k1", "2", 2);
        tap(c, R.id.tch_start);
        // Starting with no time chosen sends time=0. Real time then shows 4 submitted out of 5,
        // with one grid cell for each of the 5 students.
        waitFor(() -> sent("/startset?time=0&"));
        tap(c, R.id.tch_real);
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        RealTimeActivityMy r = start(RealTimeActivityMy.class, shadowOf(c).getNextStartedActivity());
        TextView sum = r.findViewById(R.id.real_sum);
        waitFor(() -> sum.getText().toString().equals("已提交4人，共5人"));
        assertEquals(5, ((GridView) r.findViewById(R.id.realtime_grid)).getAdapter().getCount());
        tap(r, R.id.toolbar_leftbtn);
        assertTrue(r.isFinishing());
        // Leaving real time sends ansstate close to the PC.
        waitFor(() -> sent("ansstate&action=close"));
        List<Integer> replies = new ArrayList<>(); // the answer time, asked once answering runs, then on a slide
        // The callback records only successful request codes. getNowStun then leaves the PC's
        // answer in dao.status, which is 1 while answering runs.
        ControlDao dao = new ControlDao(new INetResult() {
            public void onRequestSuccess(int requestCode) { replies.add(requestCode); }
            public void onRequestFaild(String errorNo, String errorMessage) { }
            public void onNoConnect() { }
        });
        dao.getNowStun("127.0.0.1");
        waitFor(() -> replies.size() == 1);
        assertEquals("1", dao.status);
        // Stopping answering and moving the PC to z2 makes the next query report status 0.
        tap(c, R.id.tch_start);
        waitFor(() -> server.screen().get("answering") == null);
        tap(c, R.id.tch_page_pre_imgs);
        waitFor(() -> "z2".equals(server.screen().get("item")));
        dao.getNowStun("127.0.0.1");
        waitFor(() -> replies.size() == 2);
        assertEquals("0", dao.status);
    }

    @Test
    public void photosUploadToPcAndEmptyPickIsRefused() throws Exception {
        // Inserting a MediaStore row yields a DATA path. An empty file is written there so the
        // picker has one image to list.
        ContentValues v = new ContentValues(); // a picture in the device's gallery
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "p1.jpg");
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Cursor q = app.getContentResolver().query(app.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        q.moveToFirst();
        File photo = new File(q.getString(0));
        q.close();
        photo.getParentFile().mkdirs();
        new FileOutputStream(photo).close();
        // The permissions are granted up front so the picker opens without a request dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ControlActivityMy c = openItem("k1", "2", 0);
        // tch_pzty starts MediaChoseActivity for result. Sending with nothing picked is refused;
        // after picking cell 0, the send uploads that file's name to the PC and the picker
        // finishes.
        tap(c, R.id.tch_pzty);
        waitFor(() -> shadowOf(c).peekNextStartedActivityForResult() != null);
        MediaChoseActivity m = start(MediaChoseActivity.class, shadowOf(c).getNextStartedActivityForResult().intent);
        tap(m, R.id.media_send);
        assertTrue(toast("请选择图片"));
        GridView grid = m.findViewById(R.id.media_grid);
        grid.performItemClick(null, 0, 0);
        tap(m, R.id.media_send);
        waitFor(() -> toast("上传成功") && m.isFinishing());
        assertEquals(Arrays.asList(photo.getName()), server.uploads());
    }

    @Test
    public void videoPausesAndSeekSendsPercentageThenPollMovesSeekBar() {
        ControlActivityMy c = openItem("k1", "2", 1); // z2, 180 s of video
        SeekBar bar = c.findViewById(R.id.seekbar1);
        // The seek bar's max is the length in seconds, so 180 shows as 00:03:00 at end_time.
        waitFor(() -> bar.getMax() == 180);
        assertEquals("00:03:00", ((TextView) c.findViewById(R.id.end_time)).getText().toString());
        tap(c, R.id.zanting_img); // it plays: pause
        waitFor(() -> sent("action=pause&") && imageRes(c, R.id.zanting_img) == R.drawable.tch_control_shipingstop);
        // A user move to 60 out of 180 is sent as a whole percentage: 60 × 100 / 180 = 33.3, which
        // is sent as 33.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 60, true);
        waitFor(() -> sent("action=seek&value=33&"));
        waitFor(() -> bar.getProgress() == 59); // 33 % of 180 s, as the PC reports it
        // start_time shows the polled position, 59 s formatted as 00:00:59.
        assertEquals("00:00:59", ((TextView) c.findViewById(R.id.start_time)).getText().toString());
        ActivityController<?> remote = opened.get(opened.size() - 1);
        remote.pause(); // the screen goes off, then comes back: polling goes on
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The count is taken after 1.5 s paused; resuming must then add at least one more
        // playerget poll.
        int polls = count("cmdname=playerget");
        remote.resume();
        waitFor(() -> count("cmdname=playerget") > polls);
    }

    /**
     * EventBus subscriber that records the status of each EventBean posted, in arrival order; it
     * is registered on Arad.bus only for the heartbeat test.
     */
    public static class Events {
        final List<Integer> got = new ArrayList<>();

        @Subscribe
        public void on(EventBean e) {
            got.add(e.getStatus());
        }
    }

    @Test
    public void heartbeatPollsWhileInFrontAndStopsWhenStopped() throws Exception {
        openItem("k1", "2", 0);
        Intent si = shadowOf(app).peekNextStartedService();
        // The service receives its full polling URL under the extra named ip: a racectrl check for
        // uid 1001 on port 8888.
        assertEquals("http://127.0.0.1:8888/interact?cmdname=racectrl&action=check&uid=1001", si.getStringExtra("ip"));
        Events events = new Events();
        Arad.bus.register(events);
        startHeartbeat();
        waitFor(() -> events.got.size() >= 2);
        // The first status the heartbeat posts is 0.
        assertEquals(Integer.valueOf(0), events.got.get(0));
        // Destroying the remote is what stops HeartbeatService.
        opened.remove(opened.size() - 1).pause().stop().destroy(); // the remote control leaves
        assertEquals(HeartbeatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The stopped service is destroyed by hand, since Robolectric only records the stop. After
        // that, 1.5 s of wall time and an idled looper must bring no new check.
        heartbeat.destroy();
        heartbeat = null;
        int polls = count("action=check");
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idle();
        assertEquals(polls, count("action=check"));
        Arad.bus.unregister(events);
    }

    // ---- the rules these flows rest on ----

    private ControlActivityMy control(String tx, String lx, String zyqf, String fileType) {
        // Starts the remote with the given tx, lx, zyqf and fileType, and title t, without the PC
        // having opened anything.
        return start(ControlActivityMy.class, new Intent(app, ControlActivityMy.class).putExtra("tx", tx)
                .putExtra("lx", lx).putExtra("zyqf", zyqf).putExtra("fileType", fileType).putExtra("title", "t"));
    }

    @Test
    public void layoutFollowsTxLxZyqfAndFileType() {
        ControlActivityMy a = control("tkt", "1", "2", ""); // fill-in, lx 1: neither timing nor real-time
        assertTrue(shown(a, R.id.start_model) && shown(a, R.id.tch_wdt_dajx));
        assertFalse(shown(a, R.id.tch_real) || shown(a, R.id.tch_start) || shown(a, R.id.tch_dttj));
        a = control("wendt", "2", "2", "");
        // wendt with lx 2 shows start, timing and the show-answer button.
        assertTrue(shown(a, R.id.tch_start) && shown(a, R.id.tch_time) && shown(a, R.id.tch_wdt_xsda));
        a = control("dxt", "1", "2", ""); // exercise set, lx 1
        assertTrue(shown(a, R.id.tch_dttj) && shown(a, R.id.start_tj));
        assertFalse(shown(a, R.id.tch_start) || shown(a, R.id.tch_wdt_dajx) || shown(a, R.id.tch_real));
        a = control("", "1", "1", ".MP4"); // the extension must match exactly: pages, no player
        assertTrue(shown(a, R.id.tch_page_next_img));
        assertFalse(shown(a, R.id.seekbar_lay) || shown(a, R.id.start_model));
        // An .mp3 with zyqf 3 gets the player and no page arrows.
        a = control("", "2", "3", ".mp3");
        assertTrue(shown(a, R.id.seekbar_lay));
        assertFalse(shown(a, R.id.tch_page_next_img));
    }

    @Test
    public void tapsWithin400msAreDropped() throws Exception {
        ControlActivityMy c = openItem("k1", "2", 0);
        // Timeline: zoom in at 0 ms, zoom out at 200 ms falls inside the lock, zoom out at 400 ms
        // is sent. The final sleep and idle leave time for any late send, and each zoom must have
        // been sent exactly once.
        c.findViewById(R.id.tch_fangda).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        c.findViewById(R.id.tch_suoxiao).performClick(); // locked
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        c.findViewById(R.id.tch_suoxiao).performClick(); // 400 ms on: sent
        waitFor(() -> sent("xtzoom&action=-1&"));
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, count("xtzoom&action=1&"));
        assertEquals(1, count("xtzoom&action=-1&"));
    }

    @Test
    public void backLeavesAtOnceOnceThePcIsUnreachable() {
        ControlActivityMy c = openItem("k1", "2", 0);
        // With the server stopped, the first back waits on the PC and leaves the screen open. The
        // loop keeps tapping back until one finishes the screen, and that exit still returns
        // result 4.
        server.stop();
        tap(c, R.id.toolbar_leftbtn); // asks the PC first: no answer, the screen stays
        assertFalse(c.isFinishing());
        waitFor(() -> {
            tap(c, R.id.toolbar_leftbtn);
            return c.isFinishing();
        });
        assertEquals(4, shadowOf(c).getResultCode());
    }

    @Test
    public void refusalsShowTheirMessages() {
        ControlActivityMy c = control("dxt", "2", "2", ""); // nothing is open on the PC
        startHeartbeat();
        beat(); // the PC reports state 3
        // tch_answer is refused at once with a toast; tch_real shows its refusal only after asking
        // the PC.
        tap(c, R.id.tch_answer);
        assertTrue(toast("请先打开习题窗口"));
        tap(c, R.id.tch_real);
        waitFor(() -> toast("答题未开始"));
    }
}
