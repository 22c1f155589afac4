/*
 * Shows the guide layout until the enter view is tapped. enter() then saves the flag, opens
 * H5Activity on a bundled page and finishes, so Back does not return to the guide.
 */
package cn.com.belrovel.login.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.belrovel.H5Activity;
import cn.com.belrovel.My_BaseActivity;
import cn.com.belrovel.R;

/**
 * 引导页：首次启动时显示，点击进入后记下已看过引导（my_pref 中 guide_activity=false），并打开主页
 */
public class GuideActivityMy extends My_BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter();
            }
        });
    }

    private void enter() {
        getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit()
                .putString("guide_activity", "false").commit();
        Intent intent = new Intent(this, H5Activity.class);
        // H5Activity receives the asset page to load and the type "loading".
        intent.putExtra("startUrl", "file:///android_asset/widget/html/win-tch-main.html");
        intent.putExtra("type", "loading");
        startActivity(intent);
        // finish removes the guide from the back stack.
        finish();
    }
}
