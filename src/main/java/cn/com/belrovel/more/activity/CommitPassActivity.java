/*
 * Fills the shared auth-step layout with the certification title and a message about waiting to be
 * activated.
 */
package cn.com.belrovel.more.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.belrovel.My_BaseActivity;
import cn.com.belrovel.R;

/**
 * 教师证已审核通过、账号尚未开通时打开，告诉教师等待开通，左上角返回
 */
public class CommitPassActivity extends My_BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the other auth-step screens; only the two texts differ.
        setContentView(R.layout.activity_auth_step);
        ((TextView) findViewById(R.id.toolbar_title)).setText("教师认证");
        ((TextView) findViewById(R.id.step_text)).setText("您的教师证已审核通过，请等待学校为您开通使用权限。");
    }
}
