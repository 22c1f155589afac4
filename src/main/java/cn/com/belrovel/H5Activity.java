/*
 * Hosts an embedded HTML5 app on a native screen and connects it to native features in both
 * directions. Named events from the page are registered in bindHtml5Events. They save preferences,
 * log analytics events, open native screens, start the QR scanner, or ask the login DAO to check
 * the account's authorization. Native results return to the page through sendEventToHtml5, as do
 * event-bus login and register notices and deep-link ids from intents. The DAO's request callbacks
 * send the user to phone, school or certificate screens until each check passes, and only then
 * tell the page to open the requested feature.
 */
package cn.com.belrovel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import cn.com.belrovel.classroom.bean.EventBean;
import cn.com.belrovel.login.MyNewUpdate;
import cn.com.belrovel.login.activity.CustomDialog;
import cn.com.belrovel.login.activity.LogCheckPhoneActivity;
import cn.com.belrovel.login.activity.RegChooseSchActivity;
import cn.com.belrovel.login.dao.NewLoginDao;
import cn.com.belrovel.more.activity.CommitIDActivity;
import cn.com.belrovel.more.activity.CommitPassActivity;
import cn.com.belrovel.utils.IntentUtil;

import com.jeremy.arad.Arad;
import com.jeremy.arad.http.INetResult;
import com.jeremy.arad.utils.MessageUtils;
import com.umeng.analytics.MobclickAgent;
import com.uzmap.pkg.openapi.ExternalActivity;
import com.uzmap.pkg.openapi.Html5EventListener;
import com.uzmap.pkg.openapi.WebViewProvider;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements INetResult so the NewLoginDao built in onCreate, which is given this activity, can
 * report request outcomes through onRequestSuccess.
 */
public class H5Activity extends ExternalActivity implements INetResult {

    /**
     * Created and started in onCreate; kept as a field so the checker stays referenced for the
     * activity's life.
     */
    private MyNewUpdate update;
    /**
     * Holds the id from the most recent deep-link intent; getQueryParameter yields null when the
     * URI has no id parameter.
     */
    private String id = "";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        // Here the id is sent to the page at once, with no wait for saveToken. For example, a data
        // URI with query id=42 sends "share" with {"id":"42"}.
        Uri uri = intent.getData();
        if (uri != null) {
            id = uri.getQueryParameter("id");
            JSONObject json = new JSONObject();
            try {
                // With org.json, putting a null value drops the key, so a URI without an id sends
                // an empty object.
                json.put("id", id);
                Log.e("initStart: ", String.valueOf(id));
                sendEventToHtml5("share", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Registered before any listener can post, and paired with the unregister in onDestroy.
        Arad.bus.register(this);
        // Must be set before bindHtml5Events, because the checkPermission listener calls
        // dao.checkAuth.
        dao = new NewLoginDao(this);
        bindHtml5Events();
        update = new MyNewUpdate(this);
        update.check();


    }

    /**
     * 方法描述：处理启动Intent中携带的id，通知html5页面
     */
    private void initStart() {
        //处理系统通知跳转开始
        Intent intent = getIntent();
        // Called only from the saveToken listener, so the id from the launch intent reaches the
        // page after the page has reported its token.
        Uri uri = intent.getData();
        if (uri != null) {
            String id = uri.getQueryParameter("id");
            JSONObject json = new JSONObject();
            try {
                json.put("id", id);
                Log.e("initStart: ", String.valueOf(id));
                sendEventToHtml5("share", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus events from reaching this activity after it is destroyed.
        Arad.bus.unregister(this);
    }

    /**
     * The main thread mode delivers these events on the UI thread, so the page is notified from
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        // Status 500 and status 501 send the same "loginSuccess" event with the same stored
        // fields; only the type value, "login" or "register", differs.
        if (event.getStatus() == 500) {
            //登录成功
            JSONObject json = new JSONObject();
            try {
                json.put("account", Arad.preferences.getString("loginAccount"));
                json.put("password", Arad.preferences.getString("psw"));
                json.put("token", Arad.preferences.getString("access_token"));
                json.put("uid", Arad.preferences.getString("uid"));
                json.put("realname", Arad.preferences.getString("realname"));
                json.put("type", "login");
                sendEventToHtml5("loginSuccess", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (event.getStatus() == 501) {
            //注册成功
            JSONObject json = new JSONObject();
            try {
                json.put("account", Arad.preferences.getString("loginAccount"));
                json.put("password", Arad.preferences.getString("psw"));
                json.put("token", Arad.preferences.getString("access_token"));
                json.put("uid", Arad.preferences.getString("uid"));
                json.put("realname", Arad.preferences.getString("realname"));
                json.put("type", "register");
                sendEventToHtml5("loginSuccess", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected boolean shouldForbiddenAccess(String sourceApp, String sourceFunction, String address) {
        // Never blocks access, whatever the source app, function or address.
        return false;
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebViewProvider broswer, String url) {
        // Returns false for every URL, so no load is intercepted here.
        return false;
    }

    /**
     * Each listener is keyed by the event name the page sends; most write a preference and flush
     * it, or only log an analytics event.
     */
    private void bindHtml5Events() {
        addHtml5EventListener(new Html5EventListener("saveToken") {

            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                try {
                    // The payload must be JSON with token and uid. Without token, nothing is
                    // written. Without uid, access_token has already been put, but the flush and
                    // initStart are both skipped.
                    JSONObject jsonObject = new JSONObject(o.toString());
                    Arad.preferences.putString("access_token", jsonObject.getString("token"));
                    Arad.preferences.putString("uid", jsonObject.getString("uid"));
                    Arad.preferences.flush();
                    initStart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        addHtml5EventListener(new Html5EventListener("openClass") {

            @Override
            public void onReceive(WebViewProvider provider, Object extra) {
                // The intent uses the application context; the "class_tch" analytics event is
                // logged before the class chooser screen opens.
                Intent intent = new Intent(getApplication(), PublicActivity.class);
                MobclickAgent.onEvent(H5Activity.this, "class_tch");
                startActivity(intent);
            }
        });

        addHtml5EventListener(new Html5EventListener("finishLoading") {

            @Override
            public void onReceive(WebViewProvider provider, Object extra) {
                // Broadcasts status 4 on the bus so other subscribers learn that the page has
                // finished loading.
                Arad.bus.post(new EventBean(4));
            }
        });

        addHtml5EventListener(new Html5EventListener("loginfailed") {

            @Override
            public void onReceive(WebViewProvider provider, Object extra) {
                // Sets isExit to "0"; the autoLogin event sets it back to "1".
                Arad.preferences.putString("isExit", "0");
                Arad.preferences.flush();
            }
        });

        addHtml5EventListener(new Html5EventListener("checkPermission") {

            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                // The code 15 matches the branch of onRequestSuccess that answers the page with
                // "permissionPass" once every account check passes.
                dao.checkAuth(15);
            }
        });

        addHtml5EventListener(new Html5EventListener("closeZD") {

            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                // closeZD and openZD turn the stored vibrate flag off and on.
                Arad.preferences.putBoolean("vibrate", false);
                Arad.preferences.flush();
            }
        });

        addHtml5EventListener(new Html5EventListener("openZD") {

            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                Arad.preferences.putBoolean("vibrate", true);
                Arad.preferences.flush();
            }
        });
        addHtml5EventListener(new Html5EventListener("autoLogin") {

            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                Arad.preferences.putString("isExit", "1");
                Arad.preferences.flush();
            }
        });
        //恢复到默认开启震动状态
        addHtml5EventListener(new Html5EventListener("logout") {

            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                // Logging out puts vibrate back to true, its default on state.
                Arad.preferences.putBoolean("vibrate", true);
                Arad.preferences.flush();
            }
        });
        addHtml5EventListener(new Html5EventListener("reboot") {

            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                restartApplication();
            }
        });

        addHtml5EventListener(new Html5EventListener("openScannerForAndroid") {

            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                Intent openCameraIntent = new Intent(getApplication(), CaptureActivity.class);
                // Request code 0 is the one onActivityResult checks to pick up the scan result.
                startActivityForResult(openCameraIntent, 0);
            }
        });


        addHtml5EventListener(new Html5EventListener("homework_tch") {

            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                // This listener and the ones below only log analytics events under their own
                // names.
                MobclickAgent.onEvent(H5Activity.this, "homework_tch");
            }
        });
        addHtml5EventListener(new Html5EventListener("course_tch") {

            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                MobclickAgent.onEvent(H5Activity.this, "course_tch");

            }
        });

        addHtml5EventListener(new Html5EventListener("score_tch") {

            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                MobclickAgent.onEvent(H5Activity.this, "score_tch");

            }
        });

        addHtml5EventListener(new Html5EventListener("course_tch") {

            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                MobclickAgent.onEvent(H5Activity.this, "course_tch");

            }
        });

        addHtml5EventListener(new Html5EventListener("attendance_tch") {

            @Override
            public void onReceive(WebViewProvider webViewProvider, Object o) {
                MobclickAgent.onEvent(H5Activity.this, "attendance_tch");

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a scan that returns RESULT_OK for request code 0 is forwarded; a cancelled scan
        // sends nothing.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            try {
                JSONObject json = new JSONObject();
                // String.valueOf turns a missing "result" extra into the text "null", so the page
                // gets {"content":"null"} instead of a missing key.
                json.put("content", String.valueOf(bundle.getString("result")));
                sendEventToHtml5("scanSuccess", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void restartApplication() {

        // Builds the launch intent for this app's own package. With CLEAR_TOP, if that activity is
        // already in the task, the activities above it are finished and it comes to the front.
        final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 请求拦截时触发：名称为close时关闭页面，否则交给默认处理
     */
    @Override
    protected boolean onHtml5AccessRequest(WebViewProvider webViewProvider, UZModuleContext uzModuleContext) {
        // A request named "close" posts status 0 on the bus and then finishes this screen; any
        // other name goes to defaultHandleHtml5AccessRequest. Returning true in both cases marks
        // the request as handled here.
        String functionName = uzModuleContext.optString("name");
        if ("close".equals(functionName)) {
            Arad.bus.post(new EventBean(0));
            H5Activity.this.finish();
        } else {
            defaultHandleHtml5AccessRequest(uzModuleContext);
        }
        return true;
    }

    @Override
    protected void onPageStarted(WebViewProvider webViewProvider, String url, Bitmap favicon) {

    }

    @Override
    protected void onPageFinished(WebViewProvider webViewProvider, String url) {

    }

    @Override
    protected void onProgressChanged(WebViewProvider webViewProvider,
                                     int progress) {

    }

    @Override
    protected void onReceivedTitle(WebViewProvider webViewProvider, String title) {

    }

    private void defaultHandleHtml5AccessRequest(UZModuleContext moduleContext) {
    }

    /**
     * Shared by the listeners and onRequestSuccess, which reads its ret, msg and checkAuthBean
     * after each request.
     */
    private NewLoginDao dao;

    // 信息显示
    @SuppressWarnings("unused")
    private void showAlert(String message) {
        // Builds a dialog that cannot be cancelled, so only the OK button closes it, and that
        // button does nothing more.
        AlertDialog.Builder dia = new AlertDialog.Builder(H5Activity.this, AlertDialog.THEME_HOLO_LIGHT);
        dia.setTitle("提示消息");
        dia.setMessage(message);
        dia.setCancelable(false);
        dia.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        dia.show();
    }

    // 进度显示
    private void showProgress() {
    }

    //==============请求结果回调============
    @Override
    public void onRequestSuccess(int requestCode) {
        // Dispatches on the DAO request code. In each branch, ret 0 means success; any other value
        // shows dao.msg in a toast. The checks run in a fixed order: no phone, then school id "0",
        // then type "2" with an unfinished certificate, then the open flag with certificate
        // states. The first match sends the user to a fixing screen; only an account that passes
        // every check gets the feature event.
        if (requestCode == 12) {
            if (dao.ret == 0) {
                Intent intent = new Intent(H5Activity.this, CommitIDActivity.class);
                // Only this branch stores the returned school id in preferences before routing.
                Arad.preferences.putString("schoolid", dao.checkAuthBean.getSchoolid());
                Arad.preferences.flush();
                // The telephone is compared with the literal text "null", not with a null
                // reference.
                if (dao.checkAuthBean.getTelephone().equals("null")) {
                    IntentUtil.start_activity(this, LogCheckPhoneActivity.class);
                } else if (dao.checkAuthBean.getSchoolid().equals("0")) {
                    IntentUtil.start_activity(this, RegChooseSchActivity.class);
                } else if (dao.checkAuthBean.getType().equals("2") && dao.checkAuthBean.getCertificate() == 0) {
                    intent.putExtra("type", "0");
                } else if (dao.checkAuthBean.getOpen() == 0) {
                    if (dao.checkAuthBean.getCertificate() == -1) {
                        intent.putExtra("type", "-1");
                        startActivity(intent);
                    } else if (dao.checkAuthBean.getCertificate() == 2) {
                        IntentUtil.start_activity(this, CommitPassActivity.class);
                    }
                }
            } else {
                MessageUtils.showShortToast(this, dao.msg);
            }
        } else if (requestCode == 13) {
            Intent intent = new Intent(H5Activity.this, CommitIDActivity.class);
            if (dao.ret == 0) {
                if (dao.checkAuthBean.getTelephone().equals("null")) {
                    IntentUtil.start_activity(this, LogCheckPhoneActivity.class);
                } else if (dao.checkAuthBean.getSchoolid().equals("0")) {
                    IntentUtil.start_activity(this, RegChooseSchActivity.class);
                } else if (dao.checkAuthBean.getType().equals("2") && dao.checkAuthBean.getCertificate() == 0) {
                    intent.putExtra("type", "0");
                    startActivity(intent);
                } else if (dao.checkAuthBean.getType().equals("2") && dao.checkAuthBean.getCertificate() == -1) {
                    intent.putExtra("type", "-1");
                    startActivity(intent);
                } else if (dao.checkAuthBean.getOpen() == 0) {
                    if (dao.checkAuthBean.getCertificate() == -1) {
                        intent.putExtra("type", "-1");
                        startActivity(intent);
                    } else if (dao.checkAuthBean.getCertificate() == 2) {
                        IntentUtil.start_activity(this, CommitPassActivity.class);
                    } else if (dao.checkAuthBean.getCertificate() == 1) {
                        new CustomDialog.Builder(H5Activity.this)
                                .setTitle(R.string.note)
                                .setMessage("正在审核您的教师证信息！")
                                .show();
                    } else {
                        sendEventToHtml5("openClassinfo", null);
                    }
                } else {

                    // A nonzero open flag skips the certificate checks entirely and goes straight
                    // to the page event.
                    sendEventToHtml5("openClassinfo", null);
                }
            } else {
                MessageUtils.showShortToast(this, dao.msg);
            }


        } else if (requestCode == 14) {
            //跳转到通讯录
            if (dao.ret == 0) {
                // Contacts (code 14) and subjects (code 999) check only that a school has been
                // chosen.
                if (dao.checkAuthBean.getSchoolid().equals("0")) {
                    IntentUtil.start_activity(this, RegChooseSchActivity.class);
                } else {
                    sendEventToHtml5("openContacts", null);
                }
            } else {
                MessageUtils.showShortToast(this, dao.msg);
            }
        } else if (requestCode == 999) {
            if (dao.ret == 0) {
                if (dao.checkAuthBean.getSchoolid().equals("0")) {
                    IntentUtil.start_activity(this, RegChooseSchActivity.class);
                } else {
                    sendEventToHtml5("openSubject", null);
                }
            } else {
                MessageUtils.showShortToast(this, dao.msg);
            }
        } else if (requestCode == 888) {
            // Code 888 runs the same checks as code 13 but ends in "openSendHomework".
            Intent intent = new Intent(H5Activity.this, CommitIDActivity.class);
            if (dao.ret == 0) {
                if (dao.checkAuthBean.getTelephone().equals("null")) {
                    IntentUtil.start_activity(this, LogCheckPhoneActivity.class);
                } else if (dao.checkAuthBean.getSchoolid().equals("0")) {
                    IntentUtil.start_activity(this, RegChooseSchActivity.class);
                } else if (dao.checkAuthBean.getType().equals("2") && dao.checkAuthBean.getCertificate() == 0) {
                    intent.putExtra("type", "0");
                    startActivity(intent);
                } else if (dao.checkAuthBean.getType().equals("2") && dao.checkAuthBean.getCertificate() == -1) {
                    intent.putExtra("type", "-1");
                    startActivity(intent);
                } else if (dao.checkAuthBean.getOpen() == 0) {
                    if (dao.checkAuthBean.getCertificate() == -1) {
                        intent.putExtra("type", "-1");
                        startActivity(intent);
                    } else if (dao.checkAuthBean.getCertificate() == 2) {
                        IntentUtil.start_activity(this, CommitPassActivity.class);
                    } else if (dao.checkAuthBean.getCertificate() == 1) {
                        new CustomDialog.Builder(H5Activity.this)
                                .setTitle(R.string.note)
                                .setMessage("正在审核您的教师证信息！")
                                .show();
                    } else {
                        sendEventToHtml5("openSendHomework", null);
                    }
                } else {

                    sendEventToHtml5("openSendHomework", null);
                }
            } else {
                MessageUtils.showShortToast(this, dao.msg);
            }
        } else if (requestCode == 15) {
            // Code 15 answers the page's checkPermission request with the same checks, ending in
            // "permissionPass".
            Intent intent = new Intent(H5Activity.this, CommitIDActivity.class);
            if (dao.ret == 0) {
                if (dao.checkAuthBean.getTelephone().equals("null")) {
                    IntentUtil.start_activity(this, LogCheckPhoneActivity.class);
                } else if (dao.checkAuthBean.getSchoolid().equals("0")) {
                    IntentUtil.start_activity(this, RegChooseSchActivity.class);
                } else if (dao.checkAuthBean.getType().equals("2") && dao.checkAuthBean.getCertificate() == 0) {
                    intent.putExtra("type", "0");
                    startActivity(intent);
                } else if (dao.checkAuthBean.getType().equals("2") && dao.checkAuthBean.getCertificate() == -1) {
                    intent.putExtra("type", "-1");
                    startActivity(intent);
                } else if (dao.checkAuthBean.getOpen() == 0) {
                    if (dao.checkAuthBean.getCertificate() == -1) {
                        intent.putExtra("type", "-1");
                        startActivity(intent);
                    } else if (dao.checkAuthBean.getCertificate() == 2) {
                        IntentUtil.start_activity(this, CommitPassActivity.class);
                    } else if (dao.checkAuthBean.getCertificate() == 1) {
                        new CustomDialog.Builder(H5Activity.this)
                                .setTitle(R.string.note)
                                .setMessage("正在审核您的教师证信息！")
                                .show();
                    } else {
                        sendEventToHtml5("permissionPass", null);
                    }
                } else {

                    sendEventToHtml5("permissionPass", null);
                }
            } else {
                MessageUtils.showShortToast(this, dao.msg);
            }
        }
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
    }

    @Override
    public void onNoConnect() {
    }

    /**
     * Only one callback is pending at a time; a second performCodeWithPermission before the result
     * arrives replaces the first. Each run clears it, so it fires at most once.
     */
    private PermissionCallback permissionRunnable;
    /**
     * Marks requests made by this helper; onRequestPermissionsResult passes any other code to
     * super.
     */
    private int permissionRequestCode = 88;

    /**
     * 方法摘要：申请指定的权限.
     *
     * @param permissionDes 权限说明
     * @param runnable      权限结果回调
     * @param permissions   权限
     */
    public void performCodeWithPermission(@NonNull String permissionDes, PermissionCallback runnable, @NonNull String... permissions) {
        // An empty or null list returns without calling either callback method.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        this.permissionRunnable = runnable;
        // Below API 23 permissions are granted at install, so the callback runs at once. At or
        // above it, the callback also runs at once if every permission is already held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkPermissionGranted(permissions)) {
            if (this.permissionRunnable != null) {
                this.permissionRunnable.hasPermission();
                this.permissionRunnable = null;
            }
        } else {
            requestPermission(permissionDes, permissionRequestCode, permissions);
        }
    }

    /**
     * 方法摘要：判断指定的权限是否都已经被允许.
     */
    private boolean checkPermissionGranted(String[] perms) {
        // Returns true only if every permission is granted; it stops at the first one that is not.
        boolean flag = true;
        for (String p : perms) {
            if (ActivityCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * 方法摘要：申请指定的权限.
     *
     * @param requestCode 请求码
     * @param perms       权限
     */
    private void requestPermission(String permissionDes, final int requestCode, final String[] perms) {
        // If any permission needs a rationale, the description is shown first, and the system
        // request starts only when OK is pressed. Otherwise the request starts directly.
        if (shouldShowRequestPermissionRationale(perms)) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(permissionDes)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(H5Activity.this, perms, requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, perms, requestCode);
        }
    }

    /**
     * 方法摘要：判断系统是否需要显示请求权限的说明.
     *
     * @param perms 指定的权限
     * @return 是否显示
     */
    private boolean shouldShowRequestPermissionRationale(String[] perms) {
        // True as soon as any one permission reports that a rationale should be shown.
        boolean flag = false;
        for (String p : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // A grant calls hasPermission. A denial shows a toast and then calls noPermission.
            if (verifyPermissions(grantResults)) {
                if (permissionRunnable != null) {
                    permissionRunnable.hasPermission();
                    permissionRunnable = null;
                }
            } else {
                MessageUtils.showShortToast(getApplication(), "暂无权限执行相关操作，请手动设置！");
                if (permissionRunnable != null) {
                    permissionRunnable.noPermission();
                    permissionRunnable = null;
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * An empty result array counts as denied, as when the request is interrupted. For example,
     * {GRANTED, DENIED} returns false at the second entry.
     */
    public boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length >= 1) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause so the analytics session covers the time this screen is
        // in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    /**
     * Exactly one of its methods runs for each completed request made through
     * performCodeWithPermission.
     */
    public interface PermissionCallback {
        void hasPermission();

        void noPermission();
    }
}
