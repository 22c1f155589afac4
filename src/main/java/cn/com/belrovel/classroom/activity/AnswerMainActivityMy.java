/*
 * Answer-statistics screen that places AnswerExercisesFragment in the content area and makes the
 * toolbar's left button visible. A shadow tap asks TjDao to switch the showstat window on the
 * application's IP when the application's count is nonzero. The static instance lets other code
 * toggle the shadow bar.
 */
package cn.com.belrovel.classroom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.dao.TjDao;
import cn.com.belrovel.classroom.fragment.AnswerExercisesFragment;

import com.jeremy.arad.utils.MessageUtils;

public class AnswerMainActivityMy extends BaseActivityForClassroom {

    private GridinfoApplication app;
    public static AnswerMainActivityMy instance;
    private TjDao tjDao;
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
        instance = this;
        tjDao = new TjDao(this);
        toolbar_title.setText("答案统计");
        AnswerExercisesFragment aef = AnswerExercisesFragment.newInstance();
        // Unlike the report screen, this replace is not put on the back stack, so Back uses the
        // default activity handling.
        getSupportFragmentManager().beginTransaction().replace(R.id.exercises_content, aef).commit();
    }

    @Override
    public boolean setupToolBarLeftButton(ImageView leftButton) {
        leftButton.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onRequestSuccess(final int requestCode) {
        super.onRequestSuccess(requestCode);
        // A toast asks the user to open the exercise window first when request 2 returns with
        // status 0.
        if (requestCode == 2 && tjDao.status == 0) {
            MessageUtils.showShortToast(this, "请先打开习题窗口");
        }
    }


    @OnClick(R.id.tch_shadow)
    void shadow() {
        // Zero means there are no answers yet, and the toast says projection waits until students
        // answer.
        if (app.getTjNum() == 0) {
            MessageUtils.showShortToast(AnswerMainActivityMy.this, "学生答题后，方可进行投影");
        } else
            tjDao.openTJWindows(app.getIp(), "showstat", "switch");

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
