/*
 * Drives the splash and guide screens under Robolectric and checks which screen each one opens
 * next. The shared helper start advances the main looper two seconds and checks that the splash
 * asked for the three permissions in PERMS order. It then answers all three with one result and
 * returns the intent the splash started. Robolectric gives each test a fresh application, so the
 * first and third tests both meet a first run. The second test relies on the guide's stored flag
 * being read by a splash started later in the same test.
 */
package cn.com.belrovel.login;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.com.belrovel.H5Activity;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.bean.EventBean;
import cn.com.belrovel.login.activity.NewLoadingActivityMy;
import cn.com.belrovel.login.guide.GuideActivityMy;

import com.jeremy.arad.Arad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The splash asks for permissions, then opens the guide on the first run, the main page after. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The page both the guide button and a later splash must pass to H5Activity as the "startUrl"
     * extra.
     */
    static final String MAIN = "file:///android_asset/widget/html/win-tch-main.html";
    /**
     * The order matters: start compares it as a list with the request the splash made, and passes
     * it back as the answered permissions.
     */
    static final String[] PERMS = {CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE};

    /** Starts the splash, lets the fade-in end and answers its permission request. */
    private static Intent start(NewLoadingActivityMy splash, int answer) {
        // Runs the main-looper tasks due within two seconds of virtual time. If the splash has not
        // asked by then, asked is null and the next line fails.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMS), Arrays.asList(asked.requestedPermissions));
        // Robolectric shows no permission dialog, so the answer is delivered by hand with the
        // splash's own request code and the same result for each of the three permissions.
        splash.onRequestPermissionsResult(asked.requestCode, PERMS, new int[]{answer, answer, answer});
        // Gives null when the splash started nothing, and the callers' getComponent then throws
        // instead of failing an assertion.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartAsksPermissionsOpensGuideAndClosesOnFinishLoading() {
        NewLoadingActivityMy splash = Robolectric.setupActivity(NewLoadingActivityMy.class);
        Intent next = start(splash, PackageManager.PERMISSION_GRANTED);
        assertEquals(GuideActivityMy.class.getName(), next.getComponent().getClassName());
        // The Preferences class reads only committed values and gives false for a missing key, so
        // this passes only if the splash stored and flushed true.
        assertTrue(Arad.preferences.getBoolean("vibrate"));
        // The check follows at once with no looper idling, so the splash must react to this event
        // while post is still running.
        Arad.bus.post(new EventBean(4));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void guideIsShownOnceThenStartGoesToMainPage() {
        GuideActivityMy guide = Robolectric.setupActivity(GuideActivityMy.class);
        guide.findViewById(R.id.guide_enter).performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), main.getComponent().getClassName());
        assertEquals(MAIN, main.getStringExtra("startUrl"));
        assertTrue(guide.isFinishing());
        // Read straight from the application's "my_pref" file rather than through
        // Arad.preferences; the guide stores the string "false", not a boolean.
        assertEquals("false", RuntimeEnvironment.getApplication()
                .getSharedPreferences("my_pref", Context.MODE_PRIVATE).getString("guide_activity", null));

        // Same test and application, so this splash sees the flag the guide just wrote and skips
        // the guide.
        NewLoadingActivityMy splash = Robolectric.setupActivity(NewLoadingActivityMy.class);
        Intent next = start(splash, PackageManager.PERMISSION_GRANTED);
        assertEquals(H5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(MAIN, next.getStringExtra("startUrl"));
    }

    @Test
    public void refusedPermissionsAreToldAndStartGoesOn() {
        NewLoadingActivityMy splash = Robolectric.setupActivity(NewLoadingActivityMy.class);
        Intent next = start(splash, PackageManager.PERMISSION_DENIED);
        // Even with every permission refused, the splash shows this toast and still moves on, here
        // to the guide, since this is a first run.
        assertEquals("暂无权限执行相关操作，请手动设置！", ShadowToast.getTextOfLatestToast());
        assertEquals(GuideActivityMy.class.getName(), next.getComponent().getClassName());
    }
}
