/*
 * Fills the shared activity_auth_step layout with the choose-school title and step text. Any other
 * behaviour comes from My_BaseActivity.
 */
package cn.com.belrovel.login.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.belrovel.My_BaseActivity;
import cn.com.belrovel.R;

/**
 * 选择学校：教师还没有所属学校时打开，告诉他先选择学校，左上角返回
 */
public class RegChooseSchActivity extends My_BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the lookups that follow, or findViewById returns
        // null.
        setContentView(R.layout.activity_auth_step);
        ((TextView) findViewById(R.id.toolbar_title)).setText("选择学校");
        ((TextView) findViewById(R.id.step_text)).setText("您还没有加入学校，请先选择所在学校，加入后即可使用全部功能。");
    }
}
