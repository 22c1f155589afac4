/*
 * Screen that drives random answering. A tap on the control button sends a start command through
 * ControlDao to the application's IP. Leaving by the toolbar button or the Back key sends close,
 * sets result code 1 and finishes.
 */
package cn.com.belrovel.classroom.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.dao.ControlDao;

/**
 * 答题控制 1.开始答题 2.退出答题
 * */

public class AnswerControlActivityMy extends BaseActivityForClassroom {
	GridinfoApplication app;
	private String ip;
	private ControlDao dao;
	@Bind(R.id.toolbar_title)
	TextView toolbar_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tch_answer_control);

		dao = new ControlDao(this);
		app = (GridinfoApplication)getApplication();
		// Read once here, so a later change to the application's IP is not seen by this screen.
		ip = app.getIp();
		ButterKnife.bind(this);
		toolbar_title.setText("随机");
	}

	@OnClick(R.id.tch_answer_control)
	void setControlView() {
		dao.getRandomanswer(ip, "start");
	}

	@OnClick(R.id.toolbar_leftbtn)
	void setBtnGoBack() {
		close();
	}

	private void close() {
		dao.getRandomanswer(ip, "close");
		setResult(1);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isParent = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// Back is consumed here so that it goes through close instead of the default finish.
			isParent = false;
			close();
		}
		else
		{
			isParent = super.onKeyDown(keyCode, event);
		}
		return isParent;
	}

}
