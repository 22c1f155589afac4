package cn.com.belrovel;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.jeremy.arad.Arad;

import java.util.function.BooleanSupplier;

/** Shared steps of the tests: wait for replies on the main looper, sign a sample teacher in. */
public class TestUtil {
    /** Runs the main looper until the condition holds; fails after 5 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 5 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores the token and uid of a sample teacher of the stand-in's teachers.json. */
    public static void login(String token, String uid) {
        Arad.preferences.putString("access_token", token);
        Arad.preferences.putString("uid", uid);
        Arad.preferences.flush();
    }
}
