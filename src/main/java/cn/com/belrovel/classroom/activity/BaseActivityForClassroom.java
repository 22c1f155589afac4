/*
 * Base for the classroom screens that keeps the screen on for every activity extending it.
 */
package cn.com.belrovel.classroom.activity;

import android.os.Bundle;
import android.view.WindowManager;

import cn.com.belrovel.My_BaseActivity;

public class BaseActivityForClassroom extends My_BaseActivity {

    /**
     * 保持屏幕常亮，防止课堂操作时屏幕关闭。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Using the flag as both the value and the mask sets that bit alone.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
