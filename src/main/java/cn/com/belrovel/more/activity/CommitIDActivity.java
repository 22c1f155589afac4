/*
 * Fills the shared auth-step layout with the teacher-certification wording. The "type" extra picks
 * the text: "-1" gives the rejected wording, and any other value, including a missing extra, gives
 * the not-submitted wording.
 */
package cn.com.belrovel.more.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.belrovel.My_BaseActivity;
import cn.com.belrovel.R;

/**
 * 提交教师证：type "0" 为尚未提交，"-1" 为审核未通过需重新提交，左上角返回
 */
public class CommitIDActivity extends My_BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comparing through "-1".equals avoids a NullPointerException when the extra is missing.
        setContentView(R.layout.activity_auth_step);
        ((TextView) findViewById(R.id.toolbar_title)).setText("教师认证");
        ((TextView) findViewById(R.id.step_text)).setText("-1".equals(getIntent().getStringExtra("type"))
                ? "您的教师证审核未通过，请重新提交教师证信息。"
                : "您还没有提交教师证信息，请提交教师证完成认证。");
    }
}
