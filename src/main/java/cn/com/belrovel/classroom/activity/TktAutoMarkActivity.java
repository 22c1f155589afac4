/*
 * Shows per-blank statistics for a fill-in-the-blank exercise. On creation it asks WdtDao for the
 * answer list, counts the students marked answered in getTJList, and draws one row per option with
 * a bar scaled by that count. The shadow view stays hidden until data arrives; tapping it asks
 * WdtDao to open the matching window on the computer.
 */
package cn.com.belrovel.classroom.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.bean.DtInfo;
import cn.com.belrovel.classroom.bean.TktOptionsBean;
import cn.com.belrovel.classroom.dao.WdtDao;

import com.jeremy.arad.utils.MessageUtils;

/**
 * 自动批改（填空题）：每一空的正确答案及答对人数（WdtDao.getWdtList 的 options，请求码 1），条长为占已作答人数的比例，
 * 可投影到电脑。
 */
public class TktAutoMarkActivity extends BaseActivityForClassroom {
    private WdtDao wdtDao;
    private GridinfoApplication app;
    private TextView wdt_tg, wdt_info;
    private LinearLayout wdt_content;
    private View shadow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdt_view);
        app = (GridinfoApplication) getApplication();
        wdtDao = new WdtDao(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText("自动批改");
        wdt_tg = (TextView) findViewById(R.id.wdt_tg);
        wdt_info = (TextView) findViewById(R.id.wdt_info);
        wdt_content = (LinearLayout) findViewById(R.id.wdt_content);
        shadow = findViewById(R.id.tch_shadow);
        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the current address from the application at tap time, so a later change of
                // address is picked up.
                wdtDao.openWdtWindows(app.getIp(), "wdttkt");
            }
        });
        wdtDao.getWdtList(app.getIp());
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        if (requestCode == 1) {
            wdt_content.removeAllViews();
            // Status 0 means no data. The old rows are already cleared, and the shadow keeps
            // whatever visibility it had.
            if (wdtDao.status == 0) {
                wdt_info.setText("暂无答题数据，请先打开习题窗口");
                return;
            }
            // Only students with answered == 1 count, so the denominator is students who answered,
            // not the class size.
            int answered = 0;
            for (DtInfo info : wdtDao.getTJList()) {
                if (info.getAnswered() == 1) {
                    answered++;
                }
            }
            shadow.setVisibility(View.VISIBLE);
            wdt_tg.setText("已作答" + answered + "人，共" + wdtDao.getTJList().size() + "人");
            wdt_info.setText("每空答对人数：");
            for (TktOptionsBean o : wdtDao.getOptionsBeanList()) {
                View row = LayoutInflater.from(this).inflate(R.layout.tch_chart_item, wdt_content, false);
                ((TextView) row.findViewById(R.id.chart_item_option)).setText("第" + o.getXh() + "空：" + o.getDa());
                ((TextView) row.findViewById(R.id.chart_item_count)).setText(o.getCount() + "人");
                View bar = row.findViewById(R.id.chart_item_bar);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bar.getLayoutParams();
                // Example: count 5 with 20 answered gives a weight of 0.25. When answered is 0 the
                // weight is 0, which avoids the 0/0 NaN from float division.
                lp.weight = answered == 0 ? 0 : (float) o.getCount() / answered;
                wdt_content.addView(row);
            }
        }
        // Any reply with request code 2 and status 0 only shows a toast; other codes are ignored.
        if (requestCode == 2 && wdtDao.status == 0) {
            MessageUtils.showShortToast(this, "请先打开习题窗口");
        }
    }

    @Override
    public void onNoConnect() {
        MessageUtils.showLongToast(this, "网络异常！");
    }
}
