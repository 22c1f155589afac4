/*
 * Gives every screen one base for shared behaviour: toolbar buttons, a progress dialog, toasts,
 * navigation, empty network callbacks, and a runtime-permission helper. setContentView wires the
 * toolbar after each layout loads and lets a subclass take over either button.
 * performCodeWithPermission stores one callback and fires it either right away or from
 * onRequestPermissionsResult. Only the most recent request's callback is kept.
 */
package cn.com.belrovel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.jeremy.arad.http.INetResult;
import com.jeremy.arad.utils.MessageUtils;

/**
 * 界面基类：网络回调、进度、提示、跳转、动态权限和标题栏按钮。
 */
public class My_BaseActivity extends FragmentActivity implements INetResult {
    /**
     * Created lazily on the first showProgress(true) and reused after that, so repeated calls show
     * the same dialog instead of stacking new ones.
     */
    private ProgressDialog progress;
    /**
     * Holds the pending callback between a permission request and its result. A new request
     * overwrites it, so only the latest caller is answered.
     */
    private PermissionCallback permissionRunnable;
    /**
     * Results carrying any other request code are passed to the superclass and do not touch the
     * stored callback.
     */
    private int permissionRequestCode = 88;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View left = findViewById(R.id.toolbar_leftbtn);
        // Applies only when the layout has an ImageView with this id. If the subclass returns
        // false, a click calls defaultFinish.
        if (left instanceof ImageView && !setupToolBarLeftButton((ImageView) left)) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultFinish();
                }
            });
        }
        View right = findViewById(R.id.toolbar_rightbtn);
        if (right instanceof ImageView && !setupToolBarRightButton((ImageView) right)) {
            // When the subclass does not claim the right button, it is hidden rather than left
            // without a handler.
            right.setVisibility(View.GONE);
        }
    }

    /**
     * 标题栏左按钮，返回 true 表示子类已自行处理，否则点击即返回。
     */
    public boolean setupToolBarLeftButton(ImageView leftButton) {
        return false;
    }

    /**
     * 标题栏右按钮，返回 true 表示子类已自行处理，否则隐藏。
     */
    public boolean setupToolBarRightButton(ImageView rightButton) {
        return false;
    }

    public void showProgress(boolean show) {
        if (show) {
            if (progress == null) {
                progress = new ProgressDialog(this);
                progress.setMessage("加载中...");
            }
            progress.show();
        } else if (progress != null) {
            progress.dismiss();
        }
    }

    public void showLongToast(String message) {
        MessageUtils.showLongToast(this, message);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void defaultFinish() {
        finish();
    }

    /**
     * 关闭界面，不播放切换动画。
     */
    public void finish2() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any visible progress dialog before the window goes away.
        showProgress(false);
        super.onDestroy();
    }

    @Override
    public void onRequestSuccess(int requestCode) {
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
    }

    @Override
    public void onNoConnect() {
    }

    /**
     * 申请指定的权限，结果由回调告知.
     */
    public void performCodeWithPermission(@NonNull String permissionDes, PermissionCallback runnable, @NonNull String... permissions) {
        // An empty permission list returns at once, and the callback is neither stored nor called.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        this.permissionRunnable = runnable;
        // Below Android M, permissions are granted at install time, so the callback runs at once
        // and is cleared, just as when every permission is already granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkPermissionGranted(permissions)) {
            if (this.permissionRunnable != null) {
                this.permissionRunnable.hasPermission();
                this.permissionRunnable = null;
            }
        } else {
            requestPermission(permissionDes, permissions);
        }
    }

    private boolean checkPermissionGranted(String[] perms) {
        // Stops at the first permission that is not granted; all of them must be granted to return
        // true.
        for (String p : perms) {
            if (ActivityCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestPermission(String permissionDes, final String[] perms) {
        // Becomes true if the system says a rationale should be shown for any one of the
        // permissions.
        boolean rationale = false;
        for (String p : perms) {
            rationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, p);
        }
        // With a rationale, the system request is made only after OK is tapped in the dialog that
        // shows permissionDes. If the dialog is dismissed another way, no request is made and the
        // callback stays stored.
        if (rationale) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(permissionDes)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(My_BaseActivity.this, perms, permissionRequestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, perms, permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != permissionRequestCode) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array means the request was interrupted, so it counts as denied.
        // Otherwise every entry must be PERMISSION_GRANTED.
        boolean granted = grantResults.length >= 1;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // The callback is cleared before it is invoked, so it runs at most once, even if it starts
        // another request.
        PermissionCallback callback = permissionRunnable;
        permissionRunnable = null;
        if (callback == null) {
            return;
        }
        if (granted) {
            callback.hasPermission();
        } else {
            MessageUtils.showShortToast(getApplication(), "暂无权限执行相关操作，请手动设置！");
            callback.noPermission();
        }
    }

    public interface PermissionCallback {
        void hasPermission();

        void noPermission();
    }
}
