/*
 * Checks for a newer version. The inner dao parses the reply into the fields, and this object's
 * onRequestSuccess reads those fields to decide whether to show a CustomDialog. The two callbacks
 * share state only through the fields.
 */
package cn.com.belrovel.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import cn.com.belrovel.login.activity.CustomDialog;
import cn.com.belrovel.utils.Httpurl;

import com.fasterxml.jackson.databind.JsonNode;
import com.jeremy.arad.http.IDao;
import com.jeremy.arad.http.INetResult;

import java.io.IOException;

/**
 * 检查新版本：服务器上的版本号大于本应用的版本号时弹框提示，确定后打开下载地址
 */
public class MyNewUpdate implements INetResult {

    private Activity activity;
    private int ret;
    private int versionCode;
    private String versionName;
    private String url;
    private String content;

    /**
     * The dao is built with this object as its listener, so its parsed fields feed the decision in
     * onRequestSuccess below.
     */
    private IDao dao = new IDao(this) {
        @Override
        public void onRequestSuccess(JsonNode result, int requestCode) throws IOException {
            // A ret other than 0 leaves the fields untouched, and no dialog is shown.
            ret = result.get("ret").asInt();
            if (ret == 0) {
                JsonNode data = result.get("data");
                versionCode = data.get("versionCode").asInt();
                // path tolerates a missing versionName or content. get on versionCode or url
                // throws NullPointerException if the key is absent.
                versionName = data.path("versionName").asText();
                url = data.get("url").asText();
                content = data.path("content").asText();
            }
        }
    };

    public MyNewUpdate(Activity activity) {
        this.activity = activity;
    }

    public void check() {
        // The request uses code 1 and no parameters.
        dao.getRequestForCode(Httpurl.getNewHttpUrl("Version", "newest"), null, 1);
    }

    /**
     * If the own package is not found, this returns 0, so any server version above 0 counts as
     * newer.
     */
    private int getVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        // For example, with 12 installed, a server version of 13 shows the dialog and 12 does not.
        // The isFinishing check keeps the dialog off an activity that is closing.
        if (ret == 0 && versionCode > getVersionCode() && !activity.isFinishing()) {
            new CustomDialog.Builder(activity)
                    .setTitle("发现新版本 " + versionName)
                    .setMessage(content)
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The listener is set, so CustomDialog leaves dismissing to it.
                            dialog.dismiss();
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    })
                    .setNegativeButton("以后再说", null)
                    .show();
        }
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        // Failures are only logged. The user sees nothing.
        Log.e("MyNewUpdate", "检查更新失败：" + errorNo + " " + errorMessage);
    }

    @Override
    public void onNoConnect() {
        Log.e("MyNewUpdate", "检查更新失败：无网络连接");
    }
}
