/*
 * Shows live progress for an exercise group. A Handler reruns refresh every second, and each reply
 * (code 11) rebuilds the student grid and the submitted count. Tapping a student asks for that
 * student's answers (code 15) and shows them in a dialog. The group's size, taken from the
 * intent's list, decides when a student counts as submitted. Polling stops on back or destroy, and
 * back also closes the computer's real-time window.
 */
package cn.com.belrovel.classroom.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.bean.RtStAnswers;
import cn.com.belrovel.classroom.bean.XTZListBean;
import cn.com.belrovel.classroom.bean.XtzRelaTimeBean;
import cn.com.belrovel.classroom.dao.LessonListDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 习题组实时答题：已提交人数、用时和每个学生的情况，每秒刷新；点一个学生看他各题的答案；
 * 可投影到电脑端，离开时关闭电脑端的窗口。
 */
public class XtzRealTimeActivity extends BaseActivityForClassroom {
    private LessonListDao lsDao;
    private String ip;
    private TextView real_time;
    private TextView real_sum;
    /**
     * Backing list for the grid adapter; it is cleared and refilled in place on every code-11
     * reply.
     */
    private List<XtzRelaTimeBean> students = new ArrayList<XtzRelaTimeBean>();
    private ArrayAdapter<XtzRelaTimeBean> adapter;
    /**
     * 习题组的题数（来自 "list"）。
     */
    private int xtCount;
    /**
     * Set when a student is tapped and used later as the dialog title, since the code-15 reply
     * does not carry the name.
     */
    private String stName;

    /**
     * Created with the activity on the main thread, so refresh runs on the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable refresh = new Runnable() {
        @Override
        public void run() {
            lsDao.getXTZRealTime(ip, 11);
            // Schedules itself again before any reply arrives, so requests go out every second
            // however long replies take.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tch_realtime_view);
        ((TextView) findViewById(R.id.toolbar_title)).setText("实时");
        real_time = (TextView) findViewById(R.id.real_time);
        real_sum = (TextView) findViewById(R.id.real_sum);
        ip = ((GridinfoApplication) getApplication()).getIp();
        List<XTZListBean> list = (List<XTZListBean>) getIntent().getSerializableExtra("list");
        // Without a "list" extra the count is 0, and the grid shows "/0".
        xtCount = list == null ? 0 : list.size();
        lsDao = new LessonListDao(this);
        adapter = new ArrayAdapter<XtzRelaTimeBean>(this, android.R.layout.simple_list_item_1, students) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                XtzRelaTimeBean st = getItem(position);
                view.setText(st.getName() + "\n已答" + st.getAnswered() + "/" + xtCount + "题");
                // Colours cells in three states: submitted in teal, some answers in orange, none
                // in grey. Example: with xtCount 5, answered 3 is orange and answered 5 is teal.
                view.setBackgroundColor(submitted(st) ? 0xFF4BC7C7 : st.getAnswered() > 0 ? 0xFFF5A623 : 0xFFDDDDDD);
                return view;
            }
        };
        GridView grid = (GridView) findViewById(R.id.realtime_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stName = students.get(position).getName();
                // The reply comes back as request code 15; stName is set first so the dialog can
                // show it.
                lsDao.getXTZRealTimeSt(ip, 15, students.get(position).getXsid());
            }
        });
        findViewById(R.id.tch_shadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lsDao.openRealTimeWindows(ip);
            }
        });
        // Posts the first refresh now instead of after one second.
        handler.post(refresh);
    }

    @Override
    public boolean setupToolBarLeftButton(ImageView leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        if (requestCode == 11) {
            // On a failed status only the timer text resets; the grid and counts keep the last
            // good data.
            if (lsDao.status != 1) {
                real_time.setText("0:00");
                return;
            }
            students.clear();
            students.addAll(lsDao.relaTimeBeenList);
            int curstu = 0;
            for (XtzRelaTimeBean st : students) {
                // Counts submitted students with the same rule that colours them teal, so the
                // header and the grid agree.
                if (submitted(st)) {
                    curstu++;
                }
            }
            // The time comes only from the first entry of dtInfoBeanList; with none, the previous
            // text stays.
            if (lsDao.dtInfoBeanList.size() > 0) {
                real_time.setText(lsDao.dtInfoBeanList.get(0).getTime());
            }
            // Html.fromHtml renders the font tag, so the submitted count is shown in teal.
            real_sum.setText(Html.fromHtml("已提交<font color=\"#4bc7c7\">" + curstu + "</font>人，共"
                    + students.size() + "人"));
            adapter.notifyDataSetChanged();
        } else if (requestCode == 15 && lsDao.status == 1) {
            String[] lines = new String[lsDao.rtStAnswerses.size()];
            for (int i = 0; i < lines.length; i++) {
                RtStAnswers an = lsDao.rtStAnswerses.get(i);
                // A null or empty sxda reads as not answered. Otherwise "1" marks the answer
                // correct, and any other is_true value marks it wrong.
                String answer = an.getSxda() == null || an.getSxda().equals("") ? "未作答"
                        : an.getSxda() + ("1".equals(an.getIs_true()) ? "（正确）" : "（错误）");
                lines[i] = (i + 1) + ". " + an.getTitle() + "\n答案：" + answer;
            }
            // The items have a null listener, so tapping an entry dismisses the dialog without
            // doing anything else.
            new AlertDialog.Builder(this).setTitle(stName).setItems(lines, null)
                    .setPositiveButton(R.string.ok, null).show();
        }
    }

    /**
     * answered 是该学生已答的题数，答完全组才算提交。
     */
    private boolean submitted(XtzRelaTimeBean st) {
        // Example: xtCount 5 with answered 5 counts as submitted, and answered 4 does not. With
        // xtCount 0 (no list), any student with at least one answer counts, and the answered > 0
        // test keeps students with no answers out.
        return st.getAnswered() > 0 && st.getAnswered() >= xtCount;
    }

    @Override
    public void onBackPressed() {
        // Stops polling before sending the close command, so no refresh request follows it.
        handler.removeCallbacks(refresh);
        lsDao.closeRealTimeWindows(ip);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also stops polling when the activity is destroyed without going through onBackPressed,
        // so refresh does not keep posting after the screen is gone.
        handler.removeCallbacks(refresh);
    }
}
