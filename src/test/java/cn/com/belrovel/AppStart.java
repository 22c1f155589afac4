/*
 * Runs the app from its loading screen under Robolectric and prints every screen it reaches. It
 * starts a ClassroomServer on port 8888, or reuses one already listening there, then launches
 * NewLoadingActivityMy and grants whatever permissions it asks for. It follows each activity the
 * current screen starts, pressing the guide's enter button on the way. When the chain ends on
 * H5Activity, it raises the page's finishLoading event and prints any dialog that appears. texts
 * renders a screen as its visible texts and web page URLs.
 */
package cn.com.belrovel;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.belrovel.login.activity.NewLoadingActivityMy;
import cn.com.belrovel.login.guide.GuideActivityMy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.Arrays;

import standin.ClassroomServer;

/**
 * The app's start, as the README runs it (mvn test -Dtest=AppStart): Robolectric is the Android host. It
 * launches NewLoadingActivityMy against the stand-in server, grants the permissions asked for, taps through
 * the guide and prints each screen it reaches with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ClassroomServer server = null;
        try {
            // An UncheckedIOException here is taken to mean the port is busy; server then stays
            // null, so the finally block never stops a server this test did not start.
            server = ClassroomServer.start(8888);
        } catch (UncheckedIOException e) {
            System.out.println("[host] using the stand-in server already running on 8888");
        }
        try {
            Activity screen = Robolectric.setupActivity(NewLoadingActivityMy.class);
            // The first screen is kept so that the end of the run can report whether it has
            // finished.
            Activity splash = screen;
            show(screen);
            // Advances the main looper by two seconds of simulated time, so that work the loading
            // screen delays, such as its permission request, gets to run.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            if (asked != null) {
                System.out.println("[host] grants " + Arrays.toString(asked.requestedPermissions));
                // Robolectric shows no permission dialog, so the result is delivered directly,
                // with PERMISSION_GRANTED for every requested entry.
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            Intent next;
            // Each started intent is built into a real activity, which becomes the screen whose
            // own started activities are read next; the loop ends when the latest screen has
            // started nothing.
            while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
                // Intents without a component are skipped, and the same screen is asked again.
                if (next.getComponent() == null) {
                    continue;
                }
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                show(screen);
                if (screen instanceof GuideActivityMy) {
                    System.out.println("[host] taps 立即体验");
                    screen.findViewById(R.id.guide_enter).performClick();
                }
            }
            if (screen instanceof H5Activity) {
                System.out.println("[host] the page raises finishLoading");
                ((H5Activity) screen).getEngine().sendEvent("finishLoading", "{}");
                // Real time is given for replies from the server before the queued main-looper
                // work is run.
                Thread.sleep(500);
                shadowOf(getMainLooper()).idle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("[dialog] " + texts(dialog.getWindow().getDecorView()));
                }
            }
            System.out.println("[host] splash " + (splash.isFinishing() ? "closed" : "still open"));
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private static void show(Activity screen) {
        System.out.println("[screen] " + screen.getClass().getSimpleName() + ": "
                + texts(screen.getWindow().getDecorView()));
    }

    private static String texts(View view) {
        // Both INVISIBLE and GONE views drop their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // WebView is a ViewGroup in Android, so this check must come before the child walk; a page
        // is shown by its last loaded URL instead.
        if (view instanceof WebView) {
            return "page " + shadowOf((WebView) view).getLastLoadedUrl() + " ";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Non-empty text is quoted and followed by a space; empty text prints nothing.
            return text.length() == 0 ? "" : "\"" + text + "\" ";
        }
        StringBuilder sb = new StringBuilder();
        // Children are concatenated in order; a view that is neither a container nor a text view
        // contributes nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
