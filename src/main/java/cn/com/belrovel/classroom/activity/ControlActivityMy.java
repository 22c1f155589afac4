/*
 * Remote control screen for a classroom session. Buttons send commands through ControlDao to the
 * address in ip, and the results come back through onRequestSuccess, whose requestCode branches
 * show toasts, open other screens or update the view. Bus events passed to onEvent set state and
 * qdstate, which gate most buttons while an answer race runs. setView picks which buttons show
 * from tx, lx, zyqf and fileType. For media files it starts a one-second Timer that posts to
 * doActionHandler, which polls dao.getInfo, and onRequestSuccess(64) feeds the result into the
 * seek bars and icons. onPause stops the polling; onResume, setView and onActivityResult restart
 * it when isVidio is set.
 */
package cn.com.belrovel.classroom.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.My_BaseActivity;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.bean.EventBean;
import cn.com.belrovel.classroom.dao.ControlDao;
import cn.com.belrovel.utils.Dialog;
import cn.com.belrovel.utils.HeartbeatService;
import cn.com.belrovel.utils.IntentUtil;
import cn.com.belrovel.utils.WheelView;
import cn.com.belrovel.utils.select_photo.MediaChoseActivity;

import com.jeremy.arad.Arad;
import com.jeremy.arad.utils.MessageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends BaseActivityForClassroom, which supplies onRequestSuccess, onRequestFaild, onNoConnect
 * and performCodeWithPermission, overridden or called here.
 */
public class ControlActivityMy extends BaseActivityForClassroom {
    @Bind(R.id.toolbar_title)
    TextView toolbar_title;
    @Bind(R.id.toolbar_rightbtn)
    ImageView toolbar_rightbtn;
    @Bind(R.id.tch_real)
    LinearLayout real;
    @Bind(R.id.start_model)
    LinearLayout startLinearLayout;
    @Bind(R.id.tch_time)
    LinearLayout tch_time;
    @Bind(R.id.tch_start)
    LinearLayout tch_start;
    @Bind(R.id.tch_fangda)
    LinearLayout tch_fangda;
    @Bind(R.id.tch_suoxiao)
    LinearLayout tch_suoxiao;
    @Bind(R.id.start_tj)
    LinearLayout start_tj;
    @Bind(R.id.tch_wdt_dajx)
    LinearLayout wdt_dajx;
    @Bind(R.id.tch_wdt_zqda)
    LinearLayout wdt_zqda;
    @Bind(R.id.tch_wdt_xsda)
    LinearLayout wdt_xsda;
    @Bind(R.id.tch_xtz)
    LinearLayout tch_xtz;
    @Bind(R.id.tch_dttj)
    LinearLayout dttj;
    @Bind(R.id.tch_xsda)
    LinearLayout xsda;
    @Bind(R.id.tch_tjbb)
    LinearLayout tjbb;
    @Bind(R.id.seekbar_lay)
    LinearLayout seekbar_lay;
    @Bind(R.id.tch_page_pre_img)
    ImageView tch_page_pre_img;
    @Bind(R.id.tch_page_next_img)
    ImageView tch_page_next_img;
    @Bind(R.id.seekbar1)
    SeekBar seekBar1;
    @Bind(R.id.seekbar2)
    SeekBar seekBar2;
    @Bind(R.id.start_time)
    TextView start_time;
    @Bind(R.id.end_time)
    TextView end_time;
    @Bind(R.id.tch_answer_img)
    ImageView loadImage;
    @Bind(R.id.fullmode)
    ImageView fullmode;
    @Bind(R.id.zanting_img)
    ImageView zanting;
    private String id;
    private String type;
    private String title;
    private String tx, is_auto;//模式
    private String isFirst;
    private String zyid, zymc, sksylx;
    /**
     * Address of the controlled host. It is passed to every dao call and built into the heartbeat
     * URL in onResume.
     */
    private String ip;
    private ControlDao dao;
    /**
     * Minutes picked in showDialog; setStartBtn sends it and request result 7 resets it to 0. It
     * starts at 0 when nothing has been picked.
     */
    private int time = 0;
    private GridinfoApplication app;
    private String kcid;
    private String order;
    /**
     * Chooses what back does: when true, setBtnGoBack asks the server first through request 10,
     * and when false it finishes straight away. Request failures and no-connection callbacks clear
     * it, and result 10 sets it again.
     */
    private boolean isClose = true;
    private boolean qdstate = false;//是否在抢答中
    private String zyqf;
    private String lx;
    private String fileType;
    /**
     * Mirrors the host's full-screen flag from the last status poll (result 64), so tch_kuaitui
     * sends the opposite mode.
     */
    private boolean isFullmode;
    /**
     * Mirrors the play or pause state from the last status poll. tch_zanting uses it to choose
     * putPause or putPlay.
     */
    private boolean isplay = true;
    /**
     * Drives status polling while a media file is shown. It is null whenever polling is stopped,
     * and every starter creates a fresh Timer when it finds null, because a cancelled Timer cannot
     * schedule again.
     */
    private Timer mTimer;
    /**
     * Set by setView when the current file type is media. onResume and onActivityResult use it to
     * decide whether to restart polling.
     */
    private boolean isVidio = false;
    private Intent serviceIntent;
    /**
     * Debounce flag for the buttons. A gated handler clears it and starts timer, and timer's
     * onFinish sets it back after 400 ms. Example: a tap at 0 ms is handled, and a second tap at
     * 150 ms is ignored.
     */
    private boolean canClick = true;
    CountDownTimer timer = new CountDownTimer(400, 200) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            canClick = true;
        }
    };
    /**
     * Media length in seconds from the last successful poll. 0 means no length is known yet, which
     * turns off both the seek-to command and the missing-player toast.
     */
    private int totalSeconds = 0;
    private int curSecounds = 0;

    /**
     * Everything below needs the views bound, so ButterKnife.bind comes before the first view
     * access. setView runs last because it reads the extras read here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tch_control_view);
        // Registers for onEvent. onDestroy makes the matching unregister call.
        Arad.bus.register(this);
        ButterKnife.bind(this);
        dao = new ControlDao(this);
        app = (GridinfoApplication) getApplication();
        toolbar_rightbtn.setImageResource(R.drawable.control_list);
        toolbar_rightbtn.setVisibility(View.VISIBLE);
        toolbar_rightbtn.setPadding(10, 0, 10, 0);
        toolbar_title.setPadding(10, 0, 38, 0);
        this.title = getIntent().getStringExtra("title");
        tch_xtz.setVisibility(View.GONE);
        // ip is replaced only when the application holds a non-empty address; otherwise the field
        // keeps its earlier value.
        if (app.getIp() != null && !app.getIp().equals("")) {
            ip = app.getIp();
        }
        id = getIntent().getStringExtra("id");
        isFirst = getIntent().getStringExtra("isFirst");
        tx = getIntent().getStringExtra("tx");
        is_auto = getIntent().getStringExtra("is_auto");
        zyqf = getIntent().getStringExtra("zyqf");
        lx = getIntent().getStringExtra("lx");
        fileType = getIntent().getStringExtra("fileType");
        type = getIntent().getStringExtra("type");
        sksylx = getIntent().getStringExtra("sksylx");
        kcid = getIntent().getStringExtra("kcid");
        order = getIntent().getStringExtra("order");
        zyid = getIntent().getStringExtra("zyid");
        zymc = getIntent().getStringExtra("titleName");
        // This Timer has no task yet. setView at the end of onCreate cancels it and sets mTimer to
        // null before deciding whether to poll.
        mTimer = new Timer();
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser keeps the setProgress calls from status polls and from this listener
                // itself from sending commands back to the host.
                if (fromUser) {
                    // The bar's max is totalSeconds (set in result 64), so a length of 0 skips the
                    // command. Without this check the division below would throw.
                    if (totalSeconds == 0) {
                    } else {
                        // Converts seconds into a percentage of the length. Example: totalSeconds
                        // 200 and progress 50 give 50 * 100 / 200 = 25.
                        int newProgress = progress * 100 / totalSeconds;
                        dao.putTime(ip, Arad.preferences.getString("uid"), newProgress);
                    }
                    curSecounds = progress;
                    seekBar1.setProgress(curSecounds);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Sends the raw progress as the volume. Result 64 sets this bar's max to 100,
                    // so the value is 0 to 100.
                    dao.putVol(ip, Arad.preferences.getString("uid"), progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // setView calls equals on tx, lx and zyqf, and on fileType for courseware, so these extras
        // must be present.
        setView(tx, title, zyqf, fileType);
    }

    /**
     * Returning true is the whole override. No other handling of the right button is done here.
     */
    @Override
    public boolean setupToolBarRightButton(ImageView rightButton) {
        return true;
    }

    /**
     * Runs when the activity is brought back with new extras. It repeats onCreate's reads,
     * rebuilds the buttons and can ask the host to open a file.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, the getIntent calls below would still return the extras that first
        // created the activity.
        setIntent(intent);
        this.title = getIntent().getStringExtra("title");
        tch_xtz.setVisibility(View.GONE);
        if (app.getIp() != null && !app.getIp().equals("")) {
            ip = app.getIp();
        }
        id = getIntent().getStringExtra("id");
        isFirst = getIntent().getStringExtra("isFirst");
        tx = getIntent().getStringExtra("tx");
        is_auto = getIntent().getStringExtra("is_auto");
        zyqf = getIntent().getStringExtra("zyqf");
        lx = getIntent().getStringExtra("lx");
        fileType = getIntent().getStringExtra("fileType");
        type = getIntent().getStringExtra("type");
        sksylx = getIntent().getStringExtra("sksylx");
        kcid = getIntent().getStringExtra("kcid");
        order = getIntent().getStringExtra("order");
        zyid = getIntent().getStringExtra("zyid");
        zymc = getIntent().getStringExtra("titleName");
        setView(tx, title, zyqf, fileType);
        // The extra isFirst must be present here, since equals is called on it. Only the value "0"
        // triggers dao.openFile with the id, kcid, app.getCon_date() and order extras.
        if (isFirst.equals("0")) {
//打开文件
            dao.openFile(ip, id, kcid, app.getCon_date(), order);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //启动后台service
        String serviceip = "http://" + ip + ":8888/interact?cmdname=racectrl&action=check&uid=" + Arad.preferences.getString("uid");
        // The check URL is stored in preferences under "serviceip" before the service starts, and
        // the same value is passed in the intent.
        Arad.preferences.putString("serviceip", serviceip);
        Arad.preferences.flush();
        serviceIntent = new Intent(ControlActivityMy.this, HeartbeatService.class);
        serviceIntent.setAction("HeartbeatService");
        serviceIntent.putExtra("ip", serviceip);
        // Starts the heartbeat service on each resume, and onPause stops it, so it runs only while
        // this screen is in front.
        startService(serviceIntent);
        // Polling stopped by onPause starts again while a video page is shown.
        if (isVidio && mTimer == null) {
            mTimer = new Timer();
            setTimerTask();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // serviceIntent was set by onResume, which always runs before onPause.
        stopService(serviceIntent);
        // Polling stops while the activity is not visible. onResume, setView and onActivityResult
        // restart it.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    //1抢答中，0停止
    private int imgType;
    /**
     * Holds the running loading animation taken from loadImage after status 1 or result 5.
     */
    AnimationDrawable anim;
    /**
     * Last answer-race status from the bus: 0, 1, 2 or 3. setAnswerBtn branches on it, and result
     * 2 is ignored while it is 0.
     */
    private int state;

    /**
     * MAIN thread mode makes view updates here run on the UI thread even when the event is posted
     * from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        if (event.getStatus() == 0) {
            this.state = 0;
            // The imgType check avoids reloading the same image when a status repeats. For status
            // 1 this keeps a new animation from being started on every event.
            if (imgType != 0) {
                loadImage.setImageResource(R.drawable.answer_normal);
                imgType = 0;
            }
            qdstate = false;
        } else if (event.getStatus() == 1) {//1,抢答中
            this.state = 1;
            if (imgType != 1) {
                loadImage.setImageResource(R.drawable.loading_image);
                // The cast requires loading_image to be an animation drawable. getDrawable returns
                // the instance just set, so start animates what is shown.
                anim = (AnimationDrawable) loadImage.getDrawable();
                anim.start();
                imgType = 1;
            }
            qdstate = true;
        } else if (event.getStatus() == 2) {
            this.state = 2;
            if (imgType != 2) {
                loadImage.setImageResource(R.drawable.answer_normal3);
                imgType = 2;
            }
            qdstate = true;
        } else if (event.getStatus() == 3) {
            // Status 3 changes only state and leaves the image and qdstate as they were.
            // setAnswerBtn then shows an open-window hint.
            this.state = 3;
        } else if (event.getStatus() == 500) {

        } else if (event.getStatus() == 125) {
            //强制退出
            finish();
        }
    }

    /**
     * Resets the page-arrow and seek-bar state and stops polling, then shows buttons by content:
     * tx "wendt"/"tkt" gets the wdt answer buttons, and other tx values use zyqf. A zyqf outside 1
     * to 4 keeps only the reset above.
     */
    private void setView(String tx, String title, String zyqf, String fileType) {
        this.zyqf = zyqf;

        toolbar_title.setText(title);
        // Cancel first so that switching from one media file to another does not leave a second
        // poller running.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        isVidio = false;
        seekbar_lay.setVisibility(View.GONE);
        tch_page_pre_img.setVisibility(View.VISIBLE);
        tch_page_next_img.setVisibility(View.VISIBLE);
        if (!tx.equals("") && (tx.equals("wendt") || tx.equals("tkt"))) {
            startLinearLayout.setVisibility(View.VISIBLE);
            // With lx "1" the start, time and real-time buttons are hidden. Otherwise start and
            // time are shown, and real is left as it was.
            if (lx.equals("1")) {
                real.setVisibility(View.GONE);
                tch_start.setVisibility(View.GONE);
                tch_time.setVisibility(View.GONE);
                start_tj.setVisibility(View.VISIBLE);
            } else {
                tch_start.setVisibility(View.VISIBLE);
                tch_time.setVisibility(View.VISIBLE);
                start_tj.setVisibility(View.VISIBLE);
            }
            wdt_dajx.setVisibility(View.VISIBLE);
            wdt_zqda.setVisibility(View.VISIBLE);
            wdt_xsda.setVisibility(View.VISIBLE);
            dttj.setVisibility(View.GONE);
            xsda.setVisibility(View.GONE);
            tjbb.setVisibility(View.GONE);
        } else {
            if (lx.equals("1")) {
                if (zyqf.equals("2")) { //组卷
                    real.setVisibility(View.GONE);
                    startLinearLayout.setVisibility(View.VISIBLE);
                    tch_start.setVisibility(View.GONE);
                    tch_time.setVisibility(View.GONE);
                    start_tj.setVisibility(View.VISIBLE);
                    wdt_dajx.setVisibility(View.GONE);
                    wdt_zqda.setVisibility(View.GONE);
                    wdt_xsda.setVisibility(View.GONE);
                    dttj.setVisibility(View.VISIBLE);
                    xsda.setVisibility(View.VISIBLE);
                    tjbb.setVisibility(View.VISIBLE);
                } else if (zyqf.equals("1") || zyqf.equals("3") || zyqf.equals("4")) {//课件、电子教材、x都是课件
                    real.setVisibility(View.GONE);
                    startLinearLayout.setVisibility(View.GONE);
                    start_tj.setVisibility(View.GONE);
                    // Exact, case-sensitive match on the extension with its dot. Example: ".mp4"
                    // selects seek-bar mode, while ".MP4" or ".pdf" keeps the page arrows.
                    if (fileType.equals(".avi") || fileType.equals(".rm") || fileType.equals(".rmvb") || fileType.equals(".wmv")
                            || fileType.equals(".flv") || fileType.equals(".mpg") || fileType.equals(".mpeg") || fileType.equals(".mp4")
                            || fileType.equals(".mp3") || fileType.equals(".wma") || fileType.equals(".mov")
                            || fileType.equals(".3gp") || fileType.equals(".mkv")) {
                        seekbar_lay.setVisibility(View.VISIBLE);
                        tch_page_next_img.setVisibility(View.GONE);
                        tch_page_pre_img.setVisibility(View.GONE);
                        // mTimer is null here after the cancel above, so a new Timer is made
                        // before a task is scheduled.
                        if (mTimer == null) {
                            mTimer = new Timer();
                        }
                        setTimerTask();
                        isVidio = true;
                    } else {
                        seekbar_lay.setVisibility(View.GONE);
                        tch_page_pre_img.setVisibility(View.VISIBLE);
                        tch_page_next_img.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (zyqf.equals("2")) { //组卷
                    startLinearLayout.setVisibility(View.VISIBLE);
                    tch_start.setVisibility(View.VISIBLE);
                    tch_time.setVisibility(View.VISIBLE);
                    start_tj.setVisibility(View.VISIBLE);
                    wdt_dajx.setVisibility(View.GONE);
                    wdt_zqda.setVisibility(View.GONE);
                    wdt_xsda.setVisibility(View.GONE);
                    dttj.setVisibility(View.VISIBLE);
                    xsda.setVisibility(View.VISIBLE);
                    tjbb.setVisibility(View.VISIBLE);
                } else if (zyqf.equals("1") || zyqf.equals("3") || zyqf.equals("4")) {//课件、电子教材、x都是课件
                    startLinearLayout.setVisibility(View.GONE);
                    start_tj.setVisibility(View.GONE);
                    if (fileType.equals(".avi") || fileType.equals(".rm") || fileType.equals(".rmvb") || fileType.equals(".wmv")
                            || fileType.equals(".flv") || fileType.equals(".mpg") || fileType.equals(".mpeg") || fileType.equals(".mp4")
                            || fileType.equals(".mp3") || fileType.equals(".wma") || fileType.equals(".mov")
                            || fileType.equals(".3gp") || fileType.equals(".mkv")) {
                        seekbar_lay.setVisibility(View.VISIBLE);
                        tch_page_next_img.setVisibility(View.GONE);
                        tch_page_pre_img.setVisibility(View.GONE);
                        if (mTimer == null) {
                            mTimer = new Timer();
                        }
                        setTimerTask();
                        isVidio = true;
                    } else {
                        seekbar_lay.setVisibility(View.GONE);
                        tch_page_pre_img.setVisibility(View.VISIBLE);
                        tch_page_next_img.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    //震动反馈
    private void setZD() {
        // Vibrates only when the "vibrate" preference is true.
        if (Arad.preferences.getBoolean("vibrate")) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // The pattern waits 100 ms and then vibrates for 100 ms. Repeat index -1 plays it
            // once.
            long[] pattern = {100, 100};
            vibrator.vibrate(pattern, -1);
        }
    }

    //未登陆答案展示按钮
    @OnClick(R.id.tch_wdt_dajx)
    void setTch_wdt_dajx() {
        // The gate used by most handlers below: if canClick is false the tap does nothing,
        // otherwise the 400 ms timer starts and canClick is cleared. Even a tap refused with the
        // racing toast still uses up the window.
        if (canClick) {
            timer.start();
            canClick = false;
            if (qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            } else {
                setZD();
                // Sends command 31 to the host. onRequestSuccess has a branch for 31 that opens
                // WdtDajxActivity unless dao.status is "1".
                dao.getAnswer(ip, 31, Arad.preferences.getString("uid"));
            }
        }
    }

    //未登陆正确答案按钮
    @OnClick(R.id.tch_wdt_zqda)
    void setTch_wdt_zqda() {
        if (canClick) {
            timer.start();
            canClick = false;
            if (qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            } else {
                setZD();
                dao.getAnswer(ip, 32, Arad.preferences.getString("uid"));
            }
        }
    }

    //未登陆显示答案按钮
    @OnClick(R.id.tch_wdt_xsda)
    void setTch_wdt_xsda() {
        if (canClick) {
            timer.start();
            canClick = false;
            if (qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            } else {
                setZD();
                dao.getAnswer(ip, 33, Arad.preferences.getString("uid"));
            }
        }
    }

    //上一页
    @OnClick(R.id.tch_page_pre_imgs)
    void setPres() {
        if (canClick) {
            timer.start();
            canClick = false;
            if (qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            } else {
                setZD();
                // Page commands 25 and 26 go through getAnswer. Their branches in onRequestSuccess
                // then call dao.setPres or dao.setNexts when dao.status is not "1".
                dao.getAnswer(ip, 25, Arad.preferences.getString("uid"));
            }
        }
    }

    //下一页
    @OnClick(R.id.tch_page_next_imgs)
    void setNexs() {
        if (canClick) {
            timer.start();
            canClick = false;
            if (qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            } else {
                setZD();
                dao.getAnswer(ip, 26, Arad.preferences.getString("uid"));
            }
        }
    }

    //上一页
    @OnClick(R.id.tch_page_pre_img)
    void setPre() {
        if (canClick) {
            timer.start();
            canClick = false;
            if (qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            } else {
                setZD();
                // These arrows call dao.setPre and dao.setNext directly, with no getAnswer step
                // before them.
                dao.setPre(ip);
            }
        }
    }

    //下一页
    @OnClick(R.id.tch_page_next_img)
    void setNext() {
        if (canClick) {
            timer.start();
            canClick = false;
            if (qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            } else {
                setZD();
                dao.setNext(ip);
            }
        }
    }

    //设置答题倒计时
    @OnClick(R.id.tch_start)
    void setStartBtn() {
        if (canClick) {
            timer.start();
            canClick = false;
            if (qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            } else {
                setZD();
                // Sends the picked minutes as text, for example "3", or "0" when none was picked
                // or the dialog was cancelled.
                dao.startAnswer(ip, String.valueOf(time));
            }
        }
    }

    //拍照讨论
    @OnClick(R.id.tch_pzty)
    void setPzty() {
        if (canClick) {
            timer.start();
            canClick = false;
            if (qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            } else {
                setZD();
                dao.getAnswer(ip, 20, Arad.preferences.getString("uid"));
            }
        }
    }

    //抢答
    @OnClick(R.id.tch_answer)
    void setAnswerBtn() {
        // Unlike the other buttons, this one does not refuse during a race. It uses the race state
        // to start, stop or close the race.
        if (canClick) {
            timer.start();
            canClick = false;
            setZD();
            // State 0 asks through command 5, and result 5 then starts the race. State 1 sends
            // "stop" and state 2 sends "close", resetting the image at once without waiting for a
            // bus event.
            if (state == 0) {
                dao.getAnswer(ip, 5, Arad.preferences.getString("uid"));
            } else if (state == 1) {
                dao.getQuick(ip, "stop");
                loadImage.setImageResource(R.drawable.answer_normal);
                imgType = 0;
            } else if (state == 2) {
                dao.getQuick(ip, "close");
                loadImage.setImageResource(R.drawable.answer_normal);
                imgType = 0;
            } else if (state == 3) {
                // zyqf "2" gets the exercise-window hint, and any other value gets the
                // material-window hint.
                if (zyqf.equals("2")) {
                    MessageUtils.showShortToast(this, "请先打开习题窗口");
                } else {
                    MessageUtils.showShortToast(this, "请先打开素材窗口");
                }
            }

        }
    }

    //随机
    @OnClick(R.id.tch_random)
    void setRandomBtn() {
        if (canClick) {
            timer.start();
            canClick = false;
            if (qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            } else {
                setZD();
                dao.getAnswer(ip, 6, Arad.preferences.getString("uid"));
            }
        }
    }

    //设置答题时间
    @OnClick(R.id.tch_time)
    void setTime() {
        if (canClick) {
            timer.start();
            canClick = false;
            if (qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            } else {
                setZD();
                dao.getAnswer(ip, 21, Arad.preferences.getString("uid"));
            }
        }
    }

    //实时反馈
    @OnClick(R.id.tch_real)
    void setReal() {
        if (canClick) {
            timer.start();
            canClick = false;
            if (qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            } else {
                setZD();
                dao.getAnswer(ip, 14, Arad.preferences.getString("uid"));
            }
        }
    }

    //答题讲解
    @OnClick(R.id.tch_dttj)
    void setDttj() {
        if (canClick) {
            timer.start();
            canClick = false;
            if (qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            } else {
                setZD();
                dao.getAnswer(ip, 34, Arad.preferences.getString("uid"));
            }
        }
    }

    //随机学生答案
    @OnClick(R.id.tch_xsda)
    void setSxsa() {
        if (canClick) {
            timer.start();
            canClick = false;
            if (qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            } else {
                setZD();
                dao.getAnswer(ip, 35, Arad.preferences.getString("uid"));
            }
        }
    }

    //统计图表
    @OnClick(R.id.tch_tjbb)
    void setTjbb() {
        if (canClick) {
            timer.start();
            canClick = false;
            if (qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            } else {
                setZD();
                dao.getAnswer(ip, 36, Arad.preferences.getString("uid"));
            }
        }
    }

    //设置答题时间
    public void showDialog() {
        // Fifteen rows, so selectedIndex runs from 0 to 14 and time from 1 to 15.
        String items[] = {"1分钟", "2分钟", "3分钟", "4分钟", "5分钟", "6分钟", "7分钟", "8分钟",
                "9分钟", "10分钟", "11分钟", "12分钟", "13分钟", "14分钟", "15分钟"};
        // The listener sets time while a row is picked. The OK button only dismisses the dialog,
        // so the value stays as picked.
        Dialog.showWheelViewDialog(this, "设置答题时间", items, new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Stores the minutes of the picked row: "3分钟" stores 3, and Cancel puts 0 back.
                // setStartBtn sends this number as is.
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

    //放大课件
    @OnClick(R.id.tch_fangda)
    void fangda() {
        if (canClick) {
            timer.start();
            canClick = false;
            if (qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            } else {
                setZD();
                dao.xtzoom(ip, Arad.preferences.getString("uid"), 1);
            }
        }
    }

    //缩小课件
    @OnClick(R.id.tch_suoxiao)
    void suoxiao() {
        if (canClick) {
            timer.start();
            canClick = false;
            if (qdstate) {
                MessageUtils.showShortToast(this, "抢答中");
            } else {
                setZD();
                dao.xtzoom(ip, Arad.preferences.getString("uid"), -1);
            }
        }
    }

    /**
     * 完成请求的调用
     */
    @Override
    public void onRequestSuccess(final int requestCode) {
        // Result 1 takes the new page from dao.pages. Only tx "tkt" and "wendt" keep the host's
        // is_auto, and other types force "1", which makes result 33 open TktAutoMarkActivity.
        if (requestCode == 1) {
            if (dao.pages != null) {
                tx = dao.pages.getTx();
                if (tx.equals("tkt") || tx.equals("wendt")) {
                    is_auto = dao.is_auto;
                } else {
                    is_auto = "1";
                }
                setView(tx, dao.pages.getTitle(), dao.pages.getZyqf(), dao.pages.getFiletype());
                // Clearing the length after setView disables seeking and the missing-player toast
                // until the next poll for the new file reports a length.
                totalSeconds = 0;
            }
        }

        if (requestCode == 5) {
            if (dao.status.equals("1")) {
                MessageUtils.showShortToast(this, "答题中..");
            } else {
                // The race starts only when the host reports status other than "1". The image goes
                // to the loading animation when no race was running here, and back to normal when
                // one was.
                dao.getQuick(ip, "start");
                if (!qdstate) {
                    loadImage.setImageResource(R.drawable.loading_image);
                    anim = (AnimationDrawable) loadImage.getDrawable();
                    anim.start();
                    imgType = 1;
                } else {
                    loadImage.setImageResource(R.drawable.answer_normal);
                    imgType = 0;
                }
            }
        }
        if (requestCode == 6) {
            if (dao.status.equals("1")) {
                MessageUtils.showShortToast(this, "答题中..");
            } else {
                dao.getRandomanswer(ip, "open");
            }
        }
        // Result 7 clears the picked minutes and chains command 8, whose branch only reports an
        // ended or already-grouped question.
        if (requestCode == 7) {
            time = 0;
            dao.getAnswer(ip, 8, Arad.preferences.getString("uid"));
        }
        if (requestCode == 8) {
            if (dao.status.equals("2")) {
                MessageUtils.showShortToast(this, "答题已结束");
            } else if (dao.status.equals("3")) {
                MessageUtils.showShortToast(this, "此题已加入习题组");
            }
        }
        if (requestCode == 10) {
            // A successful round-trip means the server path works, so back keeps asking the
            // server. The activity closes only when no answering is in progress.
            isClose = true;
            if (dao.status.equals("1")) {
                MessageUtils.showShortToast(this, "答题中..");
            } else {
                dao.setMinimize(ip, id, sksylx, kcid);
                // The result code 4 is also set by the direct-exit path in setBtnGoBack, so the
                // caller sees the same code either way.
                setResult(4);
                finish();
            }
        }
        if (requestCode == 14) {
            // Status "1" opens the real-time screen with the current tx and is_auto. "-1", "0",
            // "2" and "3" show toasts, and any other value does nothing.
            switch (dao.status) {
                case "-1":
                case "0":
                    MessageUtils.showShortToast(this, "答题未开始");
                    break;
                case "1":
                    IntentUtil.start_activity(ControlActivityMy.this, RealTimeActivityMy.class, new BasicNameValuePair("tx", tx), new BasicNameValuePair("is_auto", is_auto));
                    break;
                case "2":
                    MessageUtils.showShortToast(this, "答题已结束");
                    break;
                case "3":
                    MessageUtils.showShortToast(this, "此题已加入习题组");
                    break;
            }

        }
        if (requestCode == 20) {
            if (dao.status.equals("1")) {
                MessageUtils.showShortToast(this, "答题中..");
            } else {
                // The camera and storage permissions are requested together. Only when they are
                // granted does MediaChoseActivity open under activity request 2; on refusal
                // nothing happens.
                performCodeWithPermissions("12xue 请求访问相机权限", new My_BaseActivity.PermissionCallback() {

                    @Override
                    public void hasPermission() {
                        Intent intent = new Intent(getApplication(), MediaChoseActivity.class);
                        startActivityForResult(intent, 2);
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
            } else {
                showDialog();
            }
        }
        // Result 22 comes from the toolbar list button. The list opens under activity request 1,
        // and onActivityResult restarts polling when it returns result 2.
        if (requestCode == 22) {
            if (dao.status.equals("1")) {
                MessageUtils.showShortToast(this, "答题中..");
            } else {
                Intent intent = new Intent(ControlActivityMy.this, LessonListActivityMy.class);
                intent.putExtra("fromControlView", "1");
                intent.putExtra("id", zyid);
                intent.putExtra("lx", lx);
                intent.putExtra("titleName", zymc);
                startActivityForResult(intent, 1);
            }
        }
        // For result 2 with state 0 nothing happens. The else branch handles every other code, and
        // 2 when state is not 0, so codes 25 to 64 below are reached whatever the state.
        if (requestCode == 2 && state == 0) {
            if (dao.status.equals("1")) {

            }
        } else {
            // Status "1" opens AnswerControlActivityMy under activity request 3. Otherwise the
            // hint depends on zyqf, as in setAnswerBtn.
            if (requestCode == 30) {
                if (dao.status.equals("1")) {
                    Intent intent = new Intent(ControlActivityMy.this, AnswerControlActivityMy.class);
                    startActivityForResult(intent, 3);
                } else if (zyqf.equals("2")) {
                    MessageUtils.showShortToast(this, "请先打开习题窗口");
                } else {
                    MessageUtils.showShortToast(this, "请先打开素材窗口");
                }
            }
            if (requestCode == 25) {//上一页
                if (dao.status.equals("1")) {
                    MessageUtils.showShortToast(this, "答题中..");
                } else {
                    dao.setPres(ip);
                }
            }
            if (requestCode == 26) {//下一页
                if (dao.status.equals("1")) {
                    MessageUtils.showShortToast(this, "答题中..");
                } else {
                    dao.setNexts(ip);
                }
            }

            if (requestCode == 31) {//未登陆抢答
                if (dao.status.equals("1")) {
                    MessageUtils.showShortToast(this, "答题中..");
                } else {
                    IntentUtil.start_activity(ControlActivityMy.this, WdtDajxActivity.class);
                }
            }
            if (requestCode == 32) {//未登陆正确答案
                if (dao.status.equals("1")) {
                    MessageUtils.showShortToast(this, "答题中..");
                } else {
                    IntentUtil.start_activity(ControlActivityMy.this, WdtZqdaActivity.class);
                }
            }
            if (requestCode == 33) {//未登录学生答案
                if (dao.status.equals("1")) {
                    MessageUtils.showShortToast(this, "答题中..");
                } else {
                    // is_auto "0" shows the student answer list, and any other value opens the
                    // auto-marking screen.
                    if (is_auto.equals("0")) {
                        IntentUtil.start_activity(ControlActivityMy.this, WdtStuAnswerActivity.class);
                    } else {
                        IntentUtil.start_activity(ControlActivityMy.this, TktAutoMarkActivity.class);
                    }
                }
            }
            if (requestCode == 34) {//答疑讲解
                if (dao.status.equals("1")) {
                    MessageUtils.showShortToast(this, "答题中..");
                } else {
                    IntentUtil.start_activity(ControlActivityMy.this, AnswerMainActivityMy.class);
                }
            }
            if (requestCode == 35) {//随机学生答案
                if (dao.status.equals("1")) {
                    MessageUtils.showShortToast(this, "答题中..");
                } else {
                    IntentUtil.start_activity(ControlActivityMy.this, AnswerRecordActivityMy.class);
                }
            }
            if (requestCode == 36) {//统计表
                if (dao.status.equals("1")) {
                    MessageUtils.showShortToast(this, "答题中..");
                } else {
                    IntentUtil.start_activity(ControlActivityMy.this, AnswerExercisesActivityMy.class);
                }
            }
            // Result 64 handles each poll sent by doActionHandler through dao.getInfo.
            if (requestCode == 64) {
                //视频播放状态
                if (dao.status.equals("1")) {
                    // The text fields from the host are parsed as whole seconds and as a volume
                    // level.
                    totalSeconds = Integer.parseInt(dao.toltime);
                    curSecounds = Integer.parseInt(dao.curtime);
                    int vollevel = Integer.parseInt(dao.vollevel);
                    start_time.setText(setNumToTime(curSecounds));
                    end_time.setText(setNumToTime(totalSeconds));

                    seekBar1.setEnabled(true);
                    // Setting max before progress keeps the current time inside the new range. The
                    // listener ignores these updates because fromUser is false.
                    seekBar1.setMax(totalSeconds);
                    seekBar1.setProgress(curSecounds);

                    seekBar2.setEnabled(true);
                    seekBar2.setMax(100);
                    seekBar2.setProgress(vollevel);

                    if (dao.playmode.equals("play")) {
                        isplay = true;
                        zanting.setImageResource(R.drawable.tch_control_kaishi);
                    } else if (dao.playmode.equals("pause")) {
                        isplay = false;
                        zanting.setImageResource(R.drawable.tch_control_shipingstop);
                    }
                    // A fullmode value other than "1" or "0", or a playmode other than "play" or
                    // "pause", leaves the flag and its icon unchanged.
                    if (dao.fullmode.equals("1")) {// 1 全屏，0 正常放映
                        isFullmode = true;
                        fullmode.setImageResource(R.drawable.tch_control_normalmode);
                    } else if (dao.fullmode.equals("0")) {
                        isFullmode = false;
                        fullmode.setImageResource(R.drawable.tch_control_fullmode);
                    }
                    // A good poll resets the failure count, so a later loss of the player window
                    // shows the toast again.
                    showToast = 0;
                } else {
                    // The toast is only shown after a length is known, and only for the host's
                    // no-player-window message.
                    if (totalSeconds != 0 && dao.status.equals("0") && dao.info.equals("can not find video player window!")) {
                        showToast++;
                        // Only the first of a run of failed polls shows the toast. Example: the
                        // first failure raises the count to 1 and shows it, and the second raises
                        // it to 2 and returns.
                        if (showToast >= 2) {
                            return;
                        }
                        MessageUtils.showShortToast(this, "请先打开视屏播放窗口");
                    }
                }
            }

            // Results 60 and 61 only swap the play icon. isplay itself is corrected by the next
            // status poll.
            if (requestCode == 60) {
                if (dao.status.equals("1")) {
                    zanting.setImageResource(R.drawable.tch_control_kaishi);
                }
            }
            if (requestCode == 61) {
                if (dao.status.equals("1")) {
                    zanting.setImageResource(R.drawable.tch_control_shipingstop);
                }
            }
        }
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        super.onRequestFaild(errorNo, errorMessage);
        // After a failed request, back closes the screen directly instead of waiting on the
        // server.
        isClose = false;
    }

    @Override
    public void onNoConnect() {
        super.onNoConnect();
        // Same as a failed request: back will finish locally.
        isClose = false;
    }

    //按下设备返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to setBtnGoBack. The default handling is skipped, so
        // the screen closes only through that method.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setBtnGoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //打开列表
    @OnClick(R.id.toolbar_rightbtn)
    void openList() {
        // openList and setBtnGoBack use only the qdstate check and not the canClick gate.
        if (qdstate) {
            MessageUtils.showShortToast(this, "抢答中。。");
        } else {
            setZD();
            dao.getAnswer(ip, 22, Arad.preferences.getString("uid"));
        }
    }

    //返回按钮事件
    @OnClick(R.id.toolbar_leftbtn)
    void setBtnGoBack() {
        if (qdstate) {
            MessageUtils.showShortToast(this, "抢答中。。");
        } else {
            // With isClose true, command 10 is sent and result 10 decides whether to close. With
            // isClose false, the activity closes at once with result 4.
            if (isClose) {
                dao.getAnswer(ip, 10, Arad.preferences.getString("uid"));
            } else {
                setResult(4);
                finish();
            }
        }
    }

    //全屏，正常放映
    @OnClick(R.id.fullmode)
    void tch_kuaitui() {
        if (canClick) {
            timer.start();
            canClick = false;
            setZD();
            // Sends the opposite of the mode last reported by the host. Example: when full screen
            // is on, "normalmode" is sent.
            if (isFullmode) {
                dao.Enlarge(ip, "normalmode", Arad.preferences.getString("uid"));
            } else {
                dao.Enlarge(ip, "fullmode", Arad.preferences.getString("uid"));
            }
        }
    }

    //课件播放暂停
    @OnClick(R.id.zanting_img)
    void tch_zanting() {
        if (canClick) {
            timer.start();
            canClick = false;
            setZD();
            // The command follows the play state from the last poll. The icon changes when result
            // 60 or 61 comes back.
            if (isplay) {
                dao.putPause(ip, Arad.preferences.getString("uid"));
            } else {
                dao.putPlay(ip, Arad.preferences.getString("uid"));
            }
        }
    }

    /**
     * Requires mTimer to be non-null and not cancelled. Each call adds one more task to that
     * Timer, first run after 1 s and then every 1 s.
     */
    private void setTimerTask() {
        // The TimerTask runs on the Timer's own thread. It only posts a message, so the dao call
        // and the view updates that follow happen on the handler's thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                doActionHandler.sendMessage(message);
            }
        }, 1000, 1000);
    }

    /**
     * Formats whole seconds as HH:mm:ss for the start and end labels.
     */
    private String setNumToTime(int time) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // Subtracts 28800000 ms (8 h) and then formats in GMT+8, so 0 s prints as 00:00:00 and
        // 75 s as 00:01:15. time * 1000 is int arithmetic and is widened to long only after the
        // multiply.
        date.setTime(time * 1000 - 28800000);
        return sdf.format(date);
    }

    /**
     * Created with no arguments during activity construction, so the handler is bound to the main
     * looper. Message 1 triggers one status poll, and its reply goes to result 64.
     */
    Handler doActionHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dao.getInfo(ip, Arad.preferences.getString("uid"));
            }
        }
    };
    /**
     * Counts failed status polls in a row for the toast in result 64, and is reset to 0 by a good
     * poll.
     */
    private int showToast = 0;

    /**
     * These request codes are activity requests (1 lesson list, 2 media picker, 3 answer control),
     * separate from the dao codes in onRequestSuccess. Each returning path restarts polling when a
     * media file is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 2 from the lesson list restarts polling here. Other results from it leave
        // polling to onResume.
        if (requestCode == 1 && resultCode == 2) {
            if (isVidio) {
                if (mTimer == null) {
                    mTimer = new Timer();
                }
                setTimerTask();
            }
        } else if (requestCode == 2) {
            if (isVidio) {
                if (mTimer == null) {
                    mTimer = new Timer();
                }
                setTimerTask();
            }
        } else if (requestCode == 3&&resultCode == 1) {
            if (isVidio) {
                if (mTimer == null) {
                    mTimer = new Timer();
                }
                setTimerTask();
            }
        }
    }

    public void performCodeWithPermissions(@NonNull String permissionDes, My_BaseActivity.PermissionCallback runnable, @NonNull String... permission) {
        // Forwards to the base class's permission helper only when getApplication returns
        // non-null; otherwise the callback is never called.
        if (getApplication() != null)
            performCodeWithPermission(permissionDes, runnable, permission);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every bound view field through the generated unbind. No view may be touched after
        // this point.
        ButterKnife.unbind(this);
        // Stops bus delivery, so onEvent no longer runs for this closed screen.
        Arad.bus.unregister(this);
    }

}
