/*
 * Shows the question and its correct answer from the computer's current exercise, fetched through
 * WdtDao.getXiti on creation. On success it fills the title, reveals the shadow view, and puts the
 * answer in a WdtOkAnswerFragment. Tapping the shadow asks WdtDao to open the correct-answer
 * window on the computer.
 */
package cn.com.belrovel.classroom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.dao.WdtDao;
import cn.com.belrovel.classroom.fragment.WdtOkAnswerFragment;

import com.jeremy.arad.utils.MessageUtils;

/**
 * 正确答案：电脑上当前习题的正确答案（WdtDao.getXiti，请求码 5），以文字显示在 WdtOkAnswerFragment 中，可投影到电脑。
 */
public class WdtZqdaActivity extends BaseActivityForClassroom {
    private WdtDao wdtDao;
    private GridinfoApplication app;
    private TextView wdt_tg, wdt_info;
    private View shadow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdt_view);
        app = (GridinfoApplication) getApplication();
        wdtDao = new WdtDao(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText("正确答案");
        wdt_tg = (TextView) findViewById(R.id.wdt_tg);
        wdt_info = (TextView) findViewById(R.id.wdt_info);
        shadow = findViewById(R.id.tch_shadow);
        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the address at tap time from the application state.
                wdtDao.openWdtWindows(app.getIp(), "wdtzqda");
            }
        });
        wdtDao.getXiti(app.getIp());
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        if (requestCode == 5) {
            // With status 0, no fragment is added and the shadow stays hidden.
            if (wdtDao.status == 0) {
                wdt_info.setText("请先打开习题窗口");
                return;
            }
            shadow.setVisibility(View.VISIBLE);
            wdt_tg.setText("题目：" + wdtDao.tg);
            wdt_info.setText("正确答案：");
            // Passes 1 as the text flag so dastr is shown as text; in the student-answer screen, 0
            // in the same slot marks an image address.
            WdtOkAnswerFragment answer = new WdtOkAnswerFragment().newInstance(wdtDao.dastr, 1);
            // replace swaps out any earlier fragment, so a repeated code-5 reply does not stack
            // answers.
            getSupportFragmentManager().beginTransaction().replace(R.id.wdt_content, answer).commit();
        }
        // Request code 2 is handled only when status is 0; it shows a toast asking to open the
        // exercise window.
        if (requestCode == 2 && wdtDao.status == 0) {
            MessageUtils.showShortToast(this, "请先打开习题窗口");
        }
    }

    @Override
    public void onNoConnect() {
        MessageUtils.showLongToast(this, "网络异常！");
    }
}
