/*
 * Runs the day-by-day classroom screen. It shows a date with its weekday and lets the user step
 * one day back or forward. For each chosen date it swaps a new TchCourseFragment into the content
 * area and passes it that date. Dates move between a yyyy-MM-dd string and a Calendar through
 * StringtoDate, getTime and DatetoString. Stepping is gated by the application's TchFrag flag: the
 * step methods clear it, and TchCourseFragment sets it again once its course request ends, so taps
 * made while a list is loading are ignored.
 */
package cn.com.belrovel.classroom.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.dao.TchClassDao;

import com.jeremy.arad.http.INetResult;
import com.jeremy.arad.utils.MessageUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ClassFragment extends BaseFragmentForClassroom implements INetResult {

    @Bind(R.id.date_text)
    TextView mDateText;
    LinearLayout layoutNodata;
    private TchClassDao classDao;
    private String thisTime;
    private GridinfoApplication app;

    @Bind(R.id.view_parent)
    View viewParent;
    @Bind(R.id.toolbar_leftbtn)
    ImageView toolbar_leftbtn;
    @Bind(R.id.toolbar_rightbtn)
    ImageView toolbarRightbtn;
    @Bind(R.id.toolbar_title)
    TextView titleName;

    public static ClassFragment newInstance() {
        return new ClassFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.tch_class_fragment, null);
        ButterKnife.bind(this, inflate);
        toolbar_leftbtn.setVisibility(View.VISIBLE);
        titleName.setText("课堂互动");
        toolbarRightbtn.setImageResource(R.drawable.add);
        //         Init value
        app = (GridinfoApplication) getActivity().getApplication();
        classDao = new TchClassDao(this);
        layoutNodata = (LinearLayout) inflate.findViewById(R.id.view_no_data_refreshable);
        // The launching intent must carry a non-null date extra, because StringtoDate trims it;
        // the same string goes to the first TchCourseFragment.
        thisTime = getActivity().getIntent().getStringExtra("date");

        Calendar cal_now = StringtoDate(thisTime);
        // The label reads yyyy-MM-dd, a space, then the weekday name; the step methods parse it
        // back from the part before that space.
        mDateText.setText(DatetoString(cal_now));

        setTabSelection(thisTime);
        layoutNodata.setVisibility(View.GONE);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return inflate;
    }

    //前一天
    @OnClick(R.id.rela_left)
    void setmDatePre() {
        // Acts only while the flag is set and clears it at once, so repeated taps do nothing until
        // TchCourseFragment's request for the new day has ended.
        if (app.isTchFrag()) {
            app.setTchFrag(false);
            Calendar cal_now1 = StringtoDate(mDateText.getText().toString());
            // Calendar.add rolls over month and year boundaries, so stepping back from the first
            // of a month lands on the last day of the previous month.
            cal_now1.add(Calendar.DATE, -1);
            mDateText.setText(DatetoString(cal_now1));
            thisTime = getTime(cal_now1);
            setTabSelection(thisTime);
        }
    }

    //后一天
    @OnClick(R.id.rela_right)
    void setmDateNext() {
        if (app.isTchFrag()) {
            app.setTchFrag(false);
            Calendar cal_now2 = StringtoDate(mDateText.getText().toString());
            cal_now2.add(Calendar.DATE, 1);
            mDateText.setText(DatetoString(cal_now2));
            thisTime = getTime(cal_now2);
            setTabSelection(thisTime);
        }
    }

    /**
     * Stores the date on the application, then replaces whatever is in tch_today_content with a
     * fresh TchCourseFragment. Each call also pushes one back-stack entry, so every day step adds
     * one.
     */
    private void setTabSelection(String date) {
        app.setCon_date(date);
        //做一些初始化工作
        viewParent.setBackgroundResource(R.color.green_button_normal_color);

        // 开启一个Fragment事务
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // 把需要跳转的fragment实例化
        TchCourseFragment tchCourseFragment = TchCourseFragment.newInstance();
        // 把要替换的内容替换掉
        transaction.replace(R.id.tch_today_content, tchCourseFragment);
        // The arguments are set before commit, so TchCourseFragment.onCreate can read this date
        // when it requests its list.
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        tchCourseFragment.setArguments(bundle);

        transaction.addToBackStack(null);
        // 提交事务
        transaction.commit();
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        showProgress(false);
        // Acts only when status1 is 0 or status2 is 1, and otherwise shows the DAO's message. Only
        // request code 2 with status2 equal to 1 moves the page to the date the DAO returns.
        if (classDao.status1 == 0 || classDao.status2 == 1) {
            if (requestCode == 2) {
                if (classDao.status2 == 1) {
                    thisTime = classDao.getDate();
                    Calendar cal_now = StringtoDate(thisTime);
                    mDateText.setText(DatetoString(cal_now));
                    setTabSelection(thisTime);
                    layoutNodata.setVisibility(View.GONE);
                }
            }
        } else {
            MessageUtils.showShortToast(getActivity(), classDao.messsage);
        }
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        // Only error codes 406 and 502 produce a toast, and any other failure passes silently;
        // errorNo must be non-null.
        if (errorNo.equals("406") || errorNo.equals("502")) {
            Toast.makeText(app, "PC端未响应，请检查网络和PC端", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNoConnect() {
        Toast.makeText(app, "网络连接失败，检查验证码是否正确", Toast.LENGTH_SHORT).show();
    }


    public String DatetoString(Calendar date) {
        String day_of_week = "";
        // DAY_OF_WEEK counts from Sunday as 1, so subtracting 1 maps Sunday to 0 and Saturday to
        // 6. A Wednesday, for example, gives 4 - 1 = 3 and takes case 3.
        switch (date.get(Calendar.DAY_OF_WEEK) - 1) {
            case 0:
                day_of_week = "星期日";
                break;
            case 1:
                day_of_week = "星期一";
                break;
            case 2:
                day_of_week = "星期二";
                break;
            case 3:
                day_of_week = "星期三";
                break;
            case 4:
                day_of_week = "星期四";
                break;
            case 5:
                day_of_week = "星期五";
                break;
            case 6:
                day_of_week = "星期六";
                break;
        }
        return getTime(date) + " " + day_of_week;
    }

    private String getTime(Calendar date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(date.getTime());
    }

    /**
     * 日期字符串转成对应的 Calendar
     *
     * @param s_date 传入的日期字符串，格式 yyyy-MM-dd，第一个空格之后的内容忽略
     * @return Calendar
     */
    public Calendar StringtoDate(String s_date) {
        // s_date must be non-null; trim removes leading spaces so that the split keeps the date
        // part.
        String format_date = s_date.trim().split(" ")[0];
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = null;
        try {
            // The Calendar is created before parsing, so on a ParseException the method returns
            // the current date and time instead of null.
            calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(format_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    @OnClick(R.id.toolbar_leftbtn)
    void back() {
        // Finishing the activity also destroys this fragment and the TchCourseFragment it placed.
        getActivity().finish();
    }
}
