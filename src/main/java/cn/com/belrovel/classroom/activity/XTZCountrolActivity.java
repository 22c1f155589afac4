/*
 * Drives a remote exercise-group session from the phone, with ControlDao sending numbered commands
 * to the server at the application's IP. Each button handler sends one command, and
 * onRequestSuccess reads dao.status or dao.info to pick the next step: a toast, a follow-up
 * command, another screen, or closing. While the activity is resumed, a heartbeat service polls a
 * check URL. Status events from the bus then update state, qdstate and the answer image. canClick
 * with a 400 ms timer spaces out taps, and qdstate and listnull block commands that must not run
 * during a quick answer or on an empty list.
 */
package cn.com.belrovel.classroom.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.My_BaseActivity;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.bean.EventBean;
import cn.com.belrovel.classroom.bean.XTZListBean;
import cn.com.belrovel.classroom.dao.ControlDao;
import cn.com.belrovel.utils.Dialog;
import cn.com.belrovel.utils.HeartbeatService;
import cn.com.belrovel.utils.IntentUtil;
import cn.com.belrovel.utils.WheelView;
import cn.com.belrovel.utils.select_photo.MediaChoseActivity;

import com.jeremy.arad.Arad;
import com.jeremy.arad.utils.MessageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XTZCountrolActivity extends BaseActivityForClassroom {
    /**
     * Shows the current answer state: answer_normal for imgType 0, the animated loading_image for
     * 1, answer_normal3 for 2.
     */
    @Bind(R.id.tch_answer_img)
    ImageView loadImage;
    @Bind(R.id.toolbar_title)
    TextView toolbar_title;
    /**
     * Read once in onCreate and used for every dao call and for the heartbeat URL.
     */
    private String ip;
    AnimationDrawable anim;
    /**
     * Holds the picked minutes: picking "3分钟" stores 3. Reset to 0 on cancel and on reply 7.
     */
    private int time = 0;
    /**
     * Starts true; any failed request or lost connection sets it false, and reply 10 sets it true
     * again. setBtnGoBack uses it to choose between asking the server (code 10) and closing at
     * once.
     */
    private boolean isClose = true;
    private GridinfoApplication app;
    /**
     * Replaced in onCreate by the "list" intent extra, and passed on unchanged to
     * XtzRealTimeActivity.
     */
    public List<XTZListBean> XTZList = new ArrayList<XTZListBean>();
    /**
     * True when the "list" extra is missing or empty. It blocks setTime, setStart and setReal, and
     * keeps several replies with status "2" from opening the finish list.
     */
    private boolean listnull;
    private ControlDao dao;
    private String uid;
    /**
     * True while the last bus event had status 1 or 2. It blocks most buttons and the back action
     * with a toast.
     */
    private boolean qdstate=false;
    /**
     * Created on the main thread, so the 300 ms retry runs there; onDestroy removes its pending
     * callbacks.
     */
    private Handler mHandler = new Handler();
    /**
     * Records which drawable loadImage holds, so repeated events with the same status neither
     * reset the image nor restart the animation.
     */
    private int imgType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xtzcountrol);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        Arad.bus.register(this);
        // Static handle that stays set from here until onDestroy clears it.
        instance = this;
        toolbar_title.setText("习题组");
        app = (GridinfoApplication) getApplication();
        dao = new ControlDao(this);
        ip = app.getIp();
        uid = Arad.preferences.getString("uid");
        // A missing extra leaves XTZList null, which the check below turns into listnull true.
        XTZList = (List<XTZListBean>) getIntent().getSerializableExtra("list");
        if(XTZList==null||XTZList.size()<=0){
            listnull=true;
        }else {
            listnull=false;
        }
    }

    private Intent serviceIntent;
    /**
     * Last status 0 to 3 from the bus; it starts at 0, so the answer button sends code 5 before
     * any event has arrived.
     */
    private int state;
    private boolean canClick = true;
    /**
     * Each click handler sets canClick false and starts this timer, and onFinish restores canClick
     * after 400 ms. For example, a second tap 150 ms after the first is ignored. onTick does
     * nothing, so the 200 ms interval has no effect.
     */
    CountDownTimer timer = new CountDownTimer(400, 200) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            canClick = true;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Builds the check URL from the IP read in onCreate and the stored uid, saves it under
        // "serviceip", and hands it to HeartbeatService.
        StringBuilder sb = new StringBuilder();
        sb.append("http://");
        sb.append(ip);
        sb.append(":8888/interact?cmdname=racectrl&action=check&uid=");
        sb.append(Arad.preferences.getString("uid"));
        String serviceip = sb.toString();
        Arad.preferences.putString("serviceip", serviceip);
        Arad.preferences.flush();
        serviceIntent = new Intent(this, HeartbeatService.class);
        serviceIntent.setAction("HeartbeatService");
        serviceIntent.putExtra("ip", serviceip);
        // Started on every resume and stopped in onPause, so polling runs only while this screen
        // is in the foreground.
        startService(serviceIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopService(serviceIntent);
    }

    /**
     * Delivered on the main thread, so the handler can change loadImage directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        if (event.getStatus() == 0) {
            state = 0;
            // Status 0 resets the image and clears qdstate; status 1 starts the loading animation;
            // status 2 shows the third image. Both 1 and 2 set qdstate.
            if (imgType!=0) {
                loadImage.setImageResource(R.drawable.answer_normal);
                imgType=0;
            }
            qdstate=false;
        } else if (event.getStatus() == 1) {
            state = 1;
            if (imgType!=1) {
                loadImage.setImageResource(R.drawable.loading_image);
                // The drawable set from loading_image is cast to AnimationDrawable and has to be
                // started explicitly, or only its first frame shows.
                anim = (AnimationDrawable) loadImage.getDrawable();
                anim.start();
                imgType=1;
            }
            qdstate=true;
        } else if (event.getStatus() == 2) {
            state = 2;
            if (imgType!=2) {
                loadImage.setImageResource(R.drawable.answer_normal3);
                imgType=2;
            }
            qdstate=true;
        } else if (event.getStatus() == 3) {
            // Status 3 changes only state; the image and qdstate keep their previous values.
            state = 3;
        } else if (event.getStatus() == 500) {

        } else if (event.getStatus() == 126) {
            // Status 126 closes the screen. Status 500 and any other value are ignored.
            defaultFinish();
        }
    }

    /**
     * Vibrates only when the "vibrate" preference is true. In the pattern, the first 100 ms is a
     * delay and the second a vibration, and -1 plays it once without repeating.
     */
    private void setZD() {
        if (Arad.preferences.getBoolean("vibrate")) {
            Vibrator vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            long[] pattern = {100, 100}; // 停止 开启
            vb.vibrate(pattern, -1);
        }
    }

    /**
     * Wheel of 15 durations. Confirm keeps the minutes of the last picked row, and cancel forces
     * time back to 0.
     */
    public void showDialog() {
        String[] data = new String[]{"1分钟", "2分钟",
                "3分钟", "4分钟", "5分钟", "6分钟", "7分钟", "8分钟",
                "9分钟", "10分钟", "11分钟", "12分钟", "13分钟", "14分钟",
                "15分钟"};
        Dialog.showWheelViewDialog(this, "设置答题时间", data,
                new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        time = selectedIndex + 1;
                    }
                }, "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        time = 0;
                    }
                });
    }

    @OnClick(R.id.tch_answer)
    void setAnswerBtn() {
        if (canClick) {
            timer.start();
            canClick = false;
            setZD();
            if (state == 0) {
                dao.getAnswer(ip, 5, Arad.preferences.getString("uid"));
            } else if (state == 1) {
                dao.getQuick(ip, "stop");
                loadImage.setImageResource(R.drawable.answer_normal);
                imgType=0;
            } else if (state == 2) {
                dao.getQuick(ip, "close");
                loadImage.setImageResource(R.drawable.answer_normal);
                imgType=0;
            } else if (state == 3) {
                MessageUtils.showShortToast(this, "请先打开习题组窗口");
            }
        }
    }

    @OnClick(R.id.tch_random)
    void setSj() {
        if (canClick) {
            timer.start();
            canClick = false;
            if(qdstate){
                MessageUtils.showShortToast(this,"抢答中");
            }else {
                setZD();
                dao.getAnswer(ip, 6, Arad.preferences.getString("uid"));
            }
        }
    }

    @OnClick(R.id.tch_pzty)
    void setPzty() {
        if (canClick) {
            timer.start();
            canClick = false;
            if(qdstate){
                MessageUtils.showShortToast(this,"抢答中");
            }else {
                setZD();
                dao.getAnswer(ip, 20, Arad.preferences.getString("uid"));
            }
        }
    }

    @OnClick(R.id.tch_xtz)
    void setXtz() {
        if (canClick) {
            timer.start();
            canClick = false;
            if(qdstate){
                MessageUtils.showShortToast(this,"抢答中");
            }else {
                setZD();
                dao.getAnswer(ip, 37, Arad.preferences.getString("uid"));
            }
        }
    }

    @OnClick(R.id.tch_page_pre_img)
    void setPre() {
        if (canClick) {
            timer.start();
            canClick = false;
            setZD();
            dao.getAnswer(ip, 52, Arad.preferences.getString("uid"));
        }
    }

    @OnClick(R.id.tch_page_next_img)
    void setNext() {
        if (canClick) {
            timer.start();
            canClick = false;
            setZD();
            dao.getAnswer(ip, 53, Arad.preferences.getString("uid"));
        }
    }

    @OnClick(R.id.tch_time)
    void setTime() {
        if (canClick) {
            timer.start();
            canClick = false;
            if(qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            }else if(listnull){
                MessageUtils.showShortToast(this, "习题组为空");
            } else {
                setZD();
                dao.getAnswer(ip, 21, Arad.preferences.getString("uid"));
            }
        }
    }

    @OnClick(R.id.tch_start)
    void setStart() {
        if (canClick) {
            timer.start();
            canClick = false;
            if(qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            }else if(listnull){
                MessageUtils.showShortToast(this, "习题组为空");
            } else {
                setZD();
                dao.startAnswer(ip, String.valueOf(time));
            }
        }
    }

    @OnClick(R.id.tch_real)
    void setReal() {
        if (canClick) {
            timer.start();
            canClick = false;
            if(qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            }else if(listnull){
                MessageUtils.showShortToast(this, "习题组为空");
            } else {
                setZD();
                dao.getAnswer(ip, 14, Arad.preferences.getString("uid"));
            }
        }
    }

    @OnClick(R.id.tch_fangda)
    void setFd() {
        if (canClick) {
            timer.start();
            canClick = false;
            setZD();
            dao.getAnswer(ip, 54, Arad.preferences.getString("uid"));
        }
    }

    @OnClick(R.id.tch_suoxiao)
    void setSx() {
        if (canClick) {
            timer.start();
            canClick = false;
            setZD();
            dao.getAnswer(ip, 55, Arad.preferences.getString("uid"));
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 5) {//quick 抢答
            if (dao.status.equals("1")) {
                MessageUtils.showShortToast(this, "答题中..");
            } else if (dao.status.equals("2") && listnull == false) {
                finishXTZlist();
                IntentUtil.start_activity(this, XtzFinishListActivity.class);
                finish2();
            } else {
                // Otherwise it sends start. It shows the loading animation (imgType 1) when no
                // quick answer is running, and resets to answer_normal (imgType 0) when one is.
                dao.getQuick(ip, "start");
                if (!qdstate) {
                    loadImage.setImageResource(R.drawable.loading_image);
                    anim = (AnimationDrawable) loadImage.getDrawable();
                    anim.start();
                    imgType=1;
                } else {
                    loadImage.setImageResource(R.drawable.answer_normal);
                    imgType=0;
                }

            }
        }
        if (requestCode == 6) {//开始随机抢答
            if (dao.status.equals("1")) {
                MessageUtils.showShortToast(this, "答题中..");
            } else if (dao.status.equals("2") && listnull == false) {
                finishXTZlist();
                IntentUtil.start_activity(this, XtzFinishListActivity.class);
                finish2();
            } else if (dao.status.equals("-1")) {
                MessageUtils.showShortToast(this, "请先打开习题组窗口");
            } else {
                dao.getRandomanswer(ip, "open");
                IntentUtil.start_activity(this, AnswerControlActivityMy.class, new BasicNameValuePair("type", "sj"));
            }
        }
        if (requestCode == 20) {//拍照
            if (dao.status.equals("1")) {
                MessageUtils.showShortToast(this, "答题中..");
            } else if (dao.status.equals("2") && listnull == false) {
                finishXTZlist();
                IntentUtil.start_activity(this, XtzFinishListActivity.class);
                finish2();
            } else {
                // MediaChoseActivity opens only in hasPermission; a refusal does nothing.
                performCodeWithPermissions("12xue 请求访问相机权限", new My_BaseActivity.PermissionCallback() {
                    @Override
                    public void hasPermission() {

                        Intent intent = new Intent(getApplication(),
                                MediaChoseActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void noPermission() {

                    }
                }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }
        }
        if (requestCode == 21) {
            if (dao.status.equals("1")) {
                MessageUtils.showShortToast(this, "答题中..");
            } else if (dao.status.equals("2")) {
                finishXTZlist();
                IntentUtil.start_activity(this, XtzFinishListActivity.class);
                finish2();
            } else {
                showDialog();
            }
        }
        if (requestCode == 7) {
            // Every code 7 reply clears the picked minutes. Only info "stop" goes on to request
            // the group answers, which the code 50 branch also re-requests.
            time = 0;
            if (!dao.info.equals("stop")) {
                return;
            } else {
                dao.xtgrpanswers(app.getIp(), Arad.preferences.getString("uid"));
            }
        }
        if (requestCode == 14) {//全班实时答题情况查看（习题组）
            if (dao.status.equals("1")) {
                Intent intent = new Intent(this, XtzRealTimeActivity.class);
                intent.putExtra("list", (Serializable) XTZList);
                startActivity(intent);
            }
            // Status "1" opens the real-time screen, "0" or "-1" shows a toast, and "2" opens the
            // finish list even when listnull is true.
            if (dao.status.equals("0") || dao.status.equals("-1")) {
                MessageUtils.showShortToast(this, "答题未开始");
            } else if (dao.status.equals("2")) {
                finishXTZlist();
                IntentUtil.start_activity(this, XtzFinishListActivity.class);
                finish2();
            }

        }
        if (requestCode == 10) {
            // A successful reply re-arms isClose. If nothing is running, the window is minimized
            // on the server, result 3 is set and the activity closes.
            isClose = true;
            if (dao.status.equals("1")) {
                MessageUtils.showShortToast(this, "答题中..");
            } else if (dao.status.equals("2") && listnull == false) {
                finishXTZlist();
                IntentUtil.start_activity(this, XtzFinishListActivity.class);
                finish2();
            } else {
                dao.setXTZMinimize(ip, uid);
                setResult(3);
                finish();
            }
        }
        if (requestCode == 37) {//打开习题组窗口
            if (dao.status.equals("2") && listnull == false) {
                finishXTZlist();
                IntentUtil.start_activity(this, XtzFinishListActivity.class);
                finish2();
            } else {
                IntentUtil.start_activity(this, XiTiZuListActivity.class, new BasicNameValuePair("ctr", "1"));
            }
        }
        if (requestCode == 50) {
            // While status is "0" or "-1", it waits 300 ms, without holding the main thread, and asks
            // for the group answers again.
            if (dao.status.equals("0") || dao.status.equals("-1")) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dao.xtgrpanswers(app.getIp(), Arad.preferences.getString("uid"));
                    }
                }, 300);
            } else {
                // Looks for the first exercise with a nonzero answer count. If none has one,
                // nothing happens and no retry is scheduled.
                for (int i = 0; i < dao.XTZList.size(); i++) {
                    if (dao.XTZList.get(i).getTotal_answers() != 0) {
                        isAnswer = true;
                        break;
                    }
                }
                if (isAnswer) {
                    finishXTZlist();
                    Intent intent = new Intent(this, XtzFinishListActivity.class);
                    intent.putExtra("list", (Serializable) dao.XTZList);
                    startActivity(intent);
                    finish2();
                }
            }

        }
        if (requestCode == 52 || requestCode == 53||requestCode==54||requestCode==55) {
            // Status "2" with a non-empty list opens the finish list. Otherwise 52 and 53 page
            // back and forward, and 54 and 55 zoom by +1 and -1.
            if (dao.status.equals("2") && listnull == false) {
                finishXTZlist();
                IntentUtil.start_activity(this, XtzFinishListActivity.class);
                finish2();
            } else {
                if (requestCode == 52) {
                    dao.setPre(ip);
                } else if (requestCode == 53) {
                    dao.setNext(ip);
                }else if(requestCode==54){
                    dao.xtzoom(ip, uid, 1);
                }
                else {
                    dao.xtzoom(ip, uid, -1);
                }
            }
        }
    }

    /**
     * Only ever set to true, by the scan in the code 50 branch.
     */
    private boolean isAnswer = false;

    private void finishXTZlist() {

    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        super.onRequestFaild(errorNo, errorMessage);
        isClose = false;
    }

    @Override
    public void onNoConnect() {
        super.onNoConnect();
        isClose = false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            isHandled = true;
            setBtnGoBack();
        }
        return isHandled || super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.toolbar_leftbtn)
    void setBtnGoBack() {
        if(qdstate){
            MessageUtils.showShortToast(this,"抢答中");
        }else if (isClose) {
            dao.getAnswer(ip, 10, Arad.preferences.getString("uid"));
        } else {
            setResult(3);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        Arad.bus.unregister(this);
        // Drops a pending 300 ms retry so it cannot call dao after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        instance = null;
    }

    public static XTZCountrolActivity instance;
    /**
     * Forwards to the base permission check only while getApplication() is non-null; otherwise the
     * callback is never called.
     */
    public void performCodeWithPermissions(@NonNull String permissionDes, My_BaseActivity.PermissionCallback callback, @NonNull String... permissions) {

        if (getApplication() != null) {
            performCodeWithPermission(permissionDes, callback, permissions);

        }
    }
}
