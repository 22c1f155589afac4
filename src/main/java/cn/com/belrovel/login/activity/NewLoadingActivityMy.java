/*
 * Runs the launch splash. It shows a loading image and fades the layout in. When the animation
 * ends it waits 100 ms, asks for camera, microphone and storage permissions, then opens either the
 * guide screen or the H5Activity main page. Both permission outcomes take the same route, chosen
 * by isFirstEnter from a stored preference. The activity registers on the Arad event bus in
 * onCreate and unregisters in onDestroy, where it also drops the pending delayed task; an event
 * with status 4 is what finishes it.
 */
package cn.com.belrovel.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.belrovel.H5Activity;
import cn.com.belrovel.My_BaseActivity;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.bean.EventBean;
import cn.com.belrovel.login.guide.GuideActivityMy;

import com.jeremy.arad.Arad;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewLoadingActivityMy extends My_BaseActivity {

    @Bind(R.id.guide_picture)
    ImageView mShowPicture;
    private static final String SHAREDPREFERENCES_NAME = "my_pref";
    private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
    /**
     * Created on the main thread, so the delayed permission task runs on the UI thread; onDestroy
     * removes whatever is still queued on it.
     */
    private Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_loading, null);
        setContentView(view);
        ButterKnife.bind(this);
        Arad.bus.register(this);
        mShowPicture.setImageDrawable(getResources().getDrawable(R.drawable.loading));
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        view.startAnimation(loadAnimation);
        // The listener is attached right after startAnimation and still receives onAnimationEnd,
        // because the animation plays over later frames.
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 请求相关权限，无论结果如何都继续进入引导页或主页
                        performCodeWithPermissions("12xue请求访问相关权限", new PermissionCallback() {
                            @Override
                            public void hasPermission() {
                                // The class name passed here is that of the anonymous callback,
                                // but isFirstEnter only checks it for null or empty.
                                boolean mFirst = isFirstEnter(NewLoadingActivityMy.this, this.getClass().getName());

                                if (mFirst) {
                                    goGuide();
                                } else {
                                    goLogin();
                                }
                            }

                            // Mirrors hasPermission exactly, so a change to the routing logic must
                            // be made in both callbacks.
                            @Override
                            public void noPermission() {
                                boolean mFirst = isFirstEnter(NewLoadingActivityMy.this, this.getClass().getName());

                                if (mFirst) {
                                    goGuide();
                                } else {
                                    goLogin();
                                }
                            }
                        }, android.Manifest.permission.CAMERA,
                                android.Manifest.permission.RECORD_AUDIO,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }, 100);
            }

        });
    }

    private void goLogin() {
        Intent intent1 = new Intent(this, H5Activity.class);
        intent1.putExtra("startUrl", "file:///android_asset/widget/html/win-tch-main.html");
        intent1.putExtra("type", "loading");
        // This activity is not finished here; within this class only the status-4 event in onEvent
        // closes it.
        startActivity(intent1);
    }

    private void goGuide() {
        openActivity(GuideActivityMy.class);
        // Sets the vibrate flag only; it does not write the guide_activity key that isFirstEnter
        // reads.
        Arad.preferences.putBoolean("vibrate", true);
        Arad.preferences.flush();
    }

    private boolean isFirstEnter(Context activity, String className) {
        // Returns false for a null context or an empty class name, which sends the caller to the
        // main page rather than the guide.
        if (activity == null || className == null || "".equalsIgnoreCase(className))
            return false;
        String mResultStr = activity.getSharedPreferences(SHAREDPREFERENCES_NAME,
                Context.MODE_APPEND).getString(KEY_GUIDE_ACTIVITY, "");
        // Any stored value other than false, ignoring case, counts as a first entry; a missing key
        // reads as the empty default and so returns true.
        if (mResultStr.equalsIgnoreCase("false"))
            return false;
        else {
            return true;
        }
    }

    /**
     * EventBus 总线通知
     *
     * @param bean 装载参数的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean bean) {
        if (bean.getStatus() == 4) {
            defaultFinish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Arad.bus.unregister(this);
        // Passing null removes every pending runnable, including the 100 ms permission task if the
        // screen closes first.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 包装动态权限基类的方法，在代码中需要赋予权限的需求调用该方法，传入对应权限即可
     *
     * @param permissionDes 描述为什么需要这个权限
     * @param runnable      权限请求结束后的回调
     * @param permissions   需要的权限
     */
    public void performCodeWithPermissions(@NonNull String permissionDes, PermissionCallback runnable, @NonNull String... permissions) {
        // With no application the callback never runs, so neither the guide nor the main page
        // opens.
        if (getApplication() != null) {
            performCodeWithPermission(permissionDes, runnable, permissions);
        }
    }
}
