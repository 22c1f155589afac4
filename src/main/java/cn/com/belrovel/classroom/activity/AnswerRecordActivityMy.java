/*
 * Student-answers screen that shows AnswerMainFragment in the content area. When the shadow bar is
 * tapped and the application's count is nonzero, it asks TjDao to switch the showdetail window on
 * the application's IP. The static instance gives other code access to showShadow and hideShadow,
 * and the toolbar button finishes the activity.
 */
package cn.com.belrovel.classroom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.dao.TjDao;
import cn.com.belrovel.classroom.fragment.AnswerMainFragment;

import com.jeremy.arad.utils.MessageUtils;

public class AnswerRecordActivityMy extends BaseActivityForClassroom {

    public static AnswerRecordActivityMy instance;
    private TjDao tjDao;
    private GridinfoApplication app;
    private String status;
    @Bind(R.id.toolbar_title)
    TextView toolbar_title;
    @Bind(R.id.tch_shadow)
    LinearLayout shadow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tch_exercises_view);
        ButterKnife.bind(this);
        app = (GridinfoApplication) getApplication();
        tjDao = new TjDao(this);
        // Assigned before the fragment transaction is committed, so it is already set when the
        // fragment starts.
        instance = this;
        toolbar_title.setText("学生答案");
        AnswerMainFragment amf = AnswerMainFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.exercises_content, amf).commit();
    }

    @Override
    public void onRequestSuccess(final int requestCode) {
        super.onRequestSuccess(requestCode);
        // Same check as on the other answer screens: request 2 with status 0 shows a toast asking
        // the user to open the exercise window first.
        if (requestCode == 2 && tjDao.status == 0) {
            MessageUtils.showShortToast(AnswerRecordActivityMy.this, "请先打开习题窗口");
        }
    }

    @OnClick(R.id.tch_shadow)
    void shadow() {
        // A zero count blocks the request and shows a toast instead.
        if (app.getTjNum() == 0) {
            MessageUtils.showShortToast(AnswerRecordActivityMy.this, "学生答题后，方可进行投影");
        } else
            tjDao.openTJWindows(app.getIp(), "showdetail", "switch");
    }

    @OnClick(R.id.toolbar_leftbtn)
    void close() {
        finish();
    }

    public void showShadow() {
        shadow.setVisibility(View.VISIBLE);
    }

    public void hideShadow() {
        shadow.setVisibility(View.GONE);
    }


}
