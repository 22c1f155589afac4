/*
 * Statistics-report screen that shows AnswerRecordFragment in the content area. When the shadow
 * bar is tapped, it asks TjDao to switch the showchart window on the application's IP. Other code
 * reaches the latest instance through the static field to show or hide that bar. Back on key down
 * and the toolbar button both finish the activity.
 */
package cn.com.belrovel.classroom.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.dao.TjDao;
import cn.com.belrovel.classroom.fragment.AnswerRecordFragment;

import com.jeremy.arad.utils.MessageUtils;

public class AnswerExercisesActivityMy extends BaseActivityForClassroom {

    /**
     * Points at the most recently created instance and is never cleared here, so it can outlive a
     * finished activity.
     */
    public static AnswerExercisesActivityMy instance;
    private TjDao tjDao;
    private GridinfoApplication app;
    @Bind(R.id.toolbar_title)
    TextView toolbar_title;
    @Bind(R.id.tch_shadow)
    LinearLayout shadow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tch_exercises_view);
        ButterKnife.bind(this);
        instance = this;
        app = (GridinfoApplication) getApplication();
        tjDao = new TjDao(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        toolbar_title.setText("统计报表");
        AnswerRecordFragment arf = AnswerRecordFragment.newInstance();
        transaction.replace(R.id.exercises_content, arf);
        // This replace is on the back stack, so onKeyDown finishes the activity on Back instead of
        // letting Back undo it.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @OnClick(R.id.tch_shadow)
    void shadow() {
        // A count of 0 blocks projection with a toast saying it is possible only after students
        // answer.
        if (app.getTjNum() == 0) {
            MessageUtils.showShortToast(AnswerExercisesActivityMy.this, "学生答题后，方可进行投影");
        } else
            tjDao.openTJWindows(app.getIp(), "showchart", "switch");

    }

    @Override
    public void onRequestSuccess(final int requestCode) {
        super.onRequestSuccess(requestCode);
        // Request code 2 with status 0 shows a toast asking the user to open the exercise window
        // first.
        if (requestCode == 2 && tjDao.status == 0) {
            MessageUtils.showShortToast(this, "请先打开习题窗口");
        }
    }

    @OnClick(R.id.toolbar_leftbtn)
    void close() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showShadow() {
        shadow.setVisibility(View.VISIBLE);
    }

    /**
     * GONE also removes the bar from the layout, so it cannot be tapped until showShadow runs.
     */
    public void hideShadow() {
        shadow.setVisibility(View.GONE);
    }
}
