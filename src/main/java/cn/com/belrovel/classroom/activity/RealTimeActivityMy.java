/*
 * Shows a live grid of students and how many have submitted, kept current by polling. onCreate
 * sends a request with code 12 that builds the adapter, and starts a timer whose background task
 * posts to a main-thread Handler. The Handler then sends a code-15 request each second. Each reply
 * comes back through onRequestSuccess with its request code, and the code chooses how the grid,
 * the counter and the time label change. A bus event 101 also triggers a single code-15 refresh
 * after each code-12 reply.
 */
package cn.com.belrovel.classroom.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.adapter.RealTimeAdapter;
import cn.com.belrovel.classroom.bean.DtInfo;
import cn.com.belrovel.classroom.bean.EventBean;
import cn.com.belrovel.classroom.dao.ControlDao;
import cn.com.belrovel.utils.gridview.GridViewOfScrollView;

import com.jeremy.arad.Arad;
import com.jeremy.arad.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * 实时
 *
 */
public class RealTimeActivityMy extends BaseActivityForClassroom {
	@Bind(R.id.realtime_grid)
	GridViewOfScrollView realTimeGrid;
	@Bind(R.id.toolbar_title)
	TextView title_name;
	@Bind(R.id.real_time)
	TextView real_time;
	@Bind(R.id.real_sum)
	TextView real_sum;
	
	private RealTimeAdapter realTimeAdapter;
	private ControlDao controlDao;
	
	/**
	 * Replaced by the dao's list whenever a reply holds a non-empty list; otherwise it stays as
	 * the cleared local list.
	 */
	private List<DtInfo> infolist = new ArrayList<DtInfo>();
	
	/**
	 * Read from the launching intent's "tx" extra and passed to every adapter this screen creates.
	 */
	private String tx;
	
	/**
	 * Set by each successful code-12 reply and cleared by the first event 101 after it, so each
	 * such reply allows at most one event-driven refresh.
	 */
	private boolean isRefresh = false;
	
	private Timer mTimer;
	private GridinfoApplication app;
	
	private String ip;
	private String is_auto;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tch_realtime_view);
		ButterKnife.bind(this);
		// The matching unregister in onDestroy keeps the bus from calling a finished activity.
		Arad.bus.register(this);
		app = (GridinfoApplication) getApplication();
		ip = app.getIp();
		controlDao = new ControlDao(RealTimeActivityMy.this);
		// The code-12 reply builds the adapter; later code-15 replies only refresh it.
		controlDao.getNowStu(ip,12);
		controlDao.getNowStun(ip);
		title_name.setText("实时");
		tx = getIntent().getStringExtra("tx");
		mTimer = new Timer();
		setTimerTask();
	}

	@Subscribe
	public void onEvent(EventBean event) {
		switch (event.getStatus()) {
		
		case 101:
			if (isRefresh) {
				isRefresh=false;
				controlDao.getNowStu(ip,15);
			}
			
			break;
		}
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// Code 12 builds a new adapter; code 15 refreshes it, and builds it first when no code-12
		// reply has.
		if (requestCode == 12) {
			// Status "0" means the reply has no data: the screen shows a toast and resets the
			// clock label, but the grid is left unchanged.
			if (controlDao.status.equals("0")) {
				MessageUtils.showShortToast(RealTimeActivityMy.this, "暂无数据");
				real_time.setText("0:00");
			}
			if (controlDao.status.equals("1")) {
				// Counts entries with answered == 1; for example, with 3 students of whom 2
				// answered, the label reads 已提交2人，共3人.
				int curstu = 0;
				is_auto = controlDao.is_auto;
				infolist.clear();
				if (controlDao.getRLList() != null&&controlDao.getRLList().size()>0) {
					infolist = controlDao.getRLList();
				}
				for(int i=0;i<controlDao.getRLList().size();i++){
					if (controlDao.getRLList().get(i).getAnswered()==1) {
						curstu++;
					}
				}
				isRefresh = true;
				real_time.setText(controlDao.getTime());
				real_sum.setText(Html.fromHtml("已提交<font size=\"3\" color=\"#4bc7c7\">"+curstu+"</font>人，共"
						+controlDao.getRLList().size()+"人"));
				// A new adapter is created on every code-12 reply, which replaces any adapter a
				// code-15 reply had built.
				realTimeAdapter = new RealTimeAdapter(RealTimeActivityMy.this, infolist, tx, is_auto);
				realTimeGrid.setAdapter(realTimeAdapter);
			}
		}
		if (requestCode == 15) {
			if (controlDao.status.equals("1")) {
				int curstu = 0;
				is_auto = controlDao.is_auto;
				infolist.clear();
				for(int i=0;i<controlDao.getRLList().size();i++){
					if (controlDao.getRLList().get(i).getAnswered()==1) {
						curstu++;
					}
				}
				if (controlDao.getRLList() != null&&controlDao.getRLList().size()>0) {
					infolist = controlDao.getRLList();
				}
				Log.e("hahaha", ""+infolist.size());
				real_sum.setText(Html.fromHtml("已提交<font size=\"3\" color=\"#4bc7c7\">"+curstu+"</font>人，共"
						+controlDao.getRLList().size()+"人"));
				// A code-15 reply can arrive before any code-12 reply has succeeded, so the
				// adapter is created here if it is still missing.
				if (realTimeAdapter == null) {
					realTimeAdapter = new RealTimeAdapter(RealTimeActivityMy.this, infolist, tx, is_auto);
					realTimeGrid.setAdapter(realTimeAdapter);
				}
				realTimeAdapter.refresh(infolist);
			}
		}
		// For code 16, status "0" resets the clock and stops polling for good, because a cancelled
		// Timer cannot be rescheduled. Status "1" updates the clock.
		if (requestCode == 16) {
			switch (controlDao.status) {
			case "0":
				real_time.setText("0:00");
				mTimer.cancel();
				break;
			case "1":
				real_time.setText(controlDao.getTime());
				break;
			}
		}
	}
	
	// Polls the student state every second, starting after 2.5 s
	private void setTimerTask() {
		// The TimerTask runs on the Timer's own thread, so it only posts a message and leaves the
		// requests to the Handler.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				doActionHandler.sendMessage(message);
			}
		}, 2500, 1000*1);
	}
	
	/**
	 * Created as a field on the thread that builds the activity, so it handles messages on that
	 * thread's looper and makes the polling requests there.
	 */
	Handler doActionHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				controlDao.getNowStu(ip, 15);
				controlDao.getNowStun(ip);
				break;
			}
		}
	};
	
	@OnClick(R.id.tch_shadow)
	void show() {
		controlDao.openRealTimeWindows(ip);
	}
	
	@OnClick(R.id.toolbar_leftbtn)
	void close() {
		controlDao.closeRealTimeWindows(ip);
		// The timer is cancelled after finish so that no further polls are sent once the screen
		// closes.
		finish();
		mTimer.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back runs the same path as the toolbar button, telling the dao to close the
			// real-time window before finishing. Returning true stops the default back handling.
			case KeyEvent.KEYCODE_BACK:
				close();
				return true;
		}
		// Keys other than back are reported as unhandled without being passed to the superclass.
		return false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Arad.bus.unregister(this);
		// Cancelling again here covers exits that skip close; Timer.cancel has no effect on a
		// timer that is already cancelled.
		mTimer.cancel();
	}
}
