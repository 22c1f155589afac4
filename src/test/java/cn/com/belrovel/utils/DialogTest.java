/*
 * Exercises the static Dialog helpers, with a RegChooseSchActivity serving only as the host
 * window. Each CustomDialog's views are reached by id, and callbacks are recorded into one-element
 * arrays that the lambdas can write while the locals stay effectively final. The wheel test
 * scrolls and taps rows, checking the reported index and item, the title, and the button callback.
 * The second test checks that a list dialog closes itself after a pick, and that an HTML message
 * dialog shows markup as plain text with its positive button gone.
 */
package cn.com.belrovel.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.belrovel.R;
import cn.com.belrovel.login.activity.CustomDialog;
import cn.com.belrovel.login.activity.RegChooseSchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dialog helpers other screens call, the wheel dialog among them. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own host
     * activity, already created and resumed.
     */
    private final RegChooseSchActivity host = Robolectric.setupActivity(RegChooseSchActivity.class);

    @Test
    public void wheelDialogReportsTheChosenRowAndItsButtons() {
        final String[] picked = new String[1];
        final int[] clicked = {0};
        String[] items = {"1分钟", "2分钟", "3分钟", "4分钟", "5分钟"};
        // The selection listener records "index item"; the button listener records which button
        // was pressed and dismisses, which the isShowing check at the end depends on.
        CustomDialog dialog = Dialog.showWheelViewDialog(host, "设置答题时间", items,
                (index, item) -> picked[0] = index + " " + item, "确定", "取消",
                (d, which) -> { clicked[0] = which; d.dismiss(); }, null);
        // Runs the tasks the dialog posted to the main looper before its views are inspected.
        shadowOf(getMainLooper()).idle();
        // The wheel is the first child of the content area, and its own first child holds the
        // rows.
        ViewGroup wheel = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.dialog_content)).getChildAt(0);
        ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
        // With equal row heights h, an offset of 2h brings item index 2 to the selection, reported
        // as "2 3分钟".
        wheel.scrollTo(0, 2 * rows.getChildAt(0).getHeight());
        assertEquals("2 3分钟", picked[0]);
        // Row children are shifted one place from the items, so child 5 is item 4, reported as "4
        // 5分钟".
        rows.getChildAt(1 + 4).performClick();
        assertEquals("4 5分钟", picked[0]);
        assertEquals("设置答题时间", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();
        // BUTTON_POSITIVE is -1, so the starting 0 cannot pass for a click.
        assertEquals(android.content.DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listAndHtmlDialogs() {
        // Starts at -1 so that a callback never made cannot look like a pick of row 0.
        final int[] chosen = {-1};
        CustomDialog list = Dialog.showCustomDialog(host, R.string.note, new String[]{"拍照", "相册"},
                (d, which) -> chosen[0] = which);
        shadowOf(getMainLooper()).idle();
        ListView rows = list.findViewById(R.id.dialog_list);
        // Clicks position 1 with id 1, the second entry "相册". The listener does not dismiss, so
        // the dialog must close itself for the next check.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertEquals(1, chosen[0]);
        assertFalse(list.isShowing());

        // The expected text shows the bold tags rendered away, leaving "共3人".
        CustomDialog html = Dialog.showCustomDialog(host, R.string.note, "共<b>3</b>人", true);
        assertEquals("共3人", ((TextView) html.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals(View.GONE, html.findViewById(R.id.dialog_positive).getVisibility());
        assertTrue(html.isShowing());
    }
}
