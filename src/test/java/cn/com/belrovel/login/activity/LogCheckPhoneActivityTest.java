/*
 * Walks the phone-change screen through its input checks and a code round trip against a
 * ClassroomServer on port 8888, which is stopped in finally even when an assertion fails. It first
 * clicks with an empty number, a rejected number and no code, expecting a toast each time. Then a
 * valid number starts the countdown, and the code the server recorded is read back. A wrong code
 * is refused while the screen stays open, and the right code closes it and sends the change
 * command.
 */
package cn.com.belrovel.login.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import cn.com.belrovel.R;
import cn.com.belrovel.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.ClassroomServer;

/** The teacher proves a new phone number with a texted code, and it becomes his number. */
@RunWith(RobolectricTestRunner.class)
public class LogCheckPhoneActivityTest {

    /**
     * Clearing the toasts after each match keeps the next wait from passing at once on the
     * previous message; each wait must see a newly shown toast.
     */
    private static void waitForToast(String text) {
        TestUtil.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void newNumberIsCheckedByCodeAndStored() {
        ClassroomServer server = ClassroomServer.start(8888);
        try {
            TestUtil.login("token-nophone", "1002");
            LogCheckPhoneActivity a = Robolectric.setupActivity(LogCheckPhoneActivity.class);
            EditText phone = a.findViewById(R.id.et_phone_number);
            EditText code = a.findViewById(R.id.et_code);
            TextView send = a.findViewById(R.id.tv_send_code);
            TextView next = a.findViewById(R.id.toolbar_nextStep);

            send.performClick();
            waitForToast("手机号不能空！");
            // An eleven-digit number that the screen is expected to reject as invalid rather than
            // as empty.
            phone.setText("16812345678");
            send.performClick();
            waitForToast("手机号不合法！");
            // With a number filled in but no code, the next step must stop at the empty-code
            // check.
            next.performClick();
            waitForToast("验证码不能为空！");

            phone.setText("13900001111");
            send.performClick();
            // The text reaching "60s" shows the send was accepted. One second of virtual looper
            // time must then tick it to "59s", with the button unclickable during the countdown.
            TestUtil.waitFor(() -> send.getText().toString().equals("60s"));
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("59s", send.getText().toString());
            assertFalse(send.isClickable());
            // Non-null only if the request reached the server for exactly this number.
            String sent = server.lastCode("13900001111");
            assertNotNull(sent);

            // Picks a code sure to differ from the real one: if the server sent "0000" the test
            // types "1111", else "0000" (for "4821", "0000").
            code.setText(sent.equals("0000") ? "1111" : "0000");
            next.performClick();
            waitForToast("验证码错误");
            assertFalse(a.isFinishing());

            code.setText(sent);
            next.performClick();
            // Only after the screen closes is the last command checked for the change action and
            // the new number.
            TestUtil.waitFor(a::isFinishing);
            assertTrue(server.lastCommand().contains("changeTel") && server.lastCommand().contains("13900001111"));
        } finally {
            server.stop();
        }
    }
}
