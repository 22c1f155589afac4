/*
 * A Timer thread ticks every second but only posts a message. The handler then sends the request,
 * and the dao's reply callback posts the status to the bus. mTimer doubles as the running flag:
 * the handler and the reply callback both check it, so ticks or replies that land after onDestroy
 * are dropped.
 */
package cn.com.belrovel.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.com.belrovel.classroom.bean.EventBean;

import com.fasterxml.jackson.databind.JsonNode;
import com.jeremy.arad.Arad;
import com.jeremy.arad.http.IDao;
import com.jeremy.arad.http.INetResult;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 心跳：前台的控制界面启动本服务（extra "ip" 为完整的查询地址），每秒向电脑端查询一次抢答状态，
 * 把每次回复的 status 作为 EventBean 发到 Arad.bus；服务停止时停止查询。
 */
public class HeartbeatService extends Service implements INetResult {
    private String url;
    private Timer mTimer;
    private IDao dao;

    @Override
    public void onCreate() {
        super.onCreate();
        // The dao is created in onCreate so it exists before any onStartCommand tick.
        dao = new IDao(this) {
            @Override
            public void onRequestSuccess(JsonNode result, int requestCode) throws IOException {
                // Replies without a status, or replies that arrive after the service has stopped,
                // are ignored.
                if (mTimer != null && result != null && result.has("status")) {
                    Arad.bus.post(new EventBean(result.get("status").asInt()));
                }
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without an ip keeps the previous url. If there is none yet, no timer starts.
        if (intent != null && intent.getStringExtra("ip") != null) {
            url = intent.getStringExtra("ip");
        }
        // 每次界面回到前台都会再启动一次，只保留一个定时器
        if (mTimer == null && url != null) {
            mTimer = new Timer();
            // The delay is 0 and the period is 1000 ms, so the first query goes out at once.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs on its own thread, so the work is handed to the handler
                    // instead of calling the dao here.
                    doActionHandler.sendEmptyMessage(1);
                }
            }, 0, 1000);
        }
        // With START_NOT_STICKY, the service is not recreated after being killed until something
        // starts it again.
        return START_NOT_STICKY;
    }

    //请求在主线程发出，回复也回到主线程
    Handler doActionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && mTimer != null) {
                dao.getRequestForCode(url, null, 1);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            // Setting mTimer to null also lets a later start create a fresh timer.
            mTimer.cancel();
            mTimer = null;
        }
        // This drops ticks that were queued before the timer was cancelled.
        doActionHandler.removeMessages(1);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is start-only and does not support binding.
        return null;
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
}
