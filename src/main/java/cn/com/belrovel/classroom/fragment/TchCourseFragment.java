/*
 * Shows the course and homework items for one date as pages of a ViewPager. onCreate reads the
 * date argument and, when an IP is configured, asks TchClassDao for the list. The DAO reports back
 * through onRequestSuccess, onRequestFaild or onNoConnect. Each outcome that ends the request sets
 * the application's TchFrag flag again, so ClassFragment can step dates. A non-empty result builds
 * one page per item in initViews and may open a group screen; an empty or failed result leaves the
 * no-data layout showing. The page listener's refresh callback can request the same date again.
 */
package cn.com.belrovel.classroom.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.GroupH5Activity;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.activity.LessonListActivityMy;
import cn.com.belrovel.classroom.bean.TchClassBean;
import cn.com.belrovel.classroom.dao.TchClassDao;
import cn.com.belrovel.utils.MyOnPageChangeListener;
import cn.com.belrovel.utils.MyViewPagerAdapter;

import com.jeremy.arad.Arad;
import com.jeremy.arad.utils.MessageUtils;

import java.util.ArrayList;

/**
 * 课堂互动课程列表
 */
public class TchCourseFragment extends BaseFragmentForClassroom {
    private MyViewPagerAdapter mAdapter;
    /**
     * Holds one inflated page per item; initViews clears and refills it, and the adapter and page
     * listener receive this same list.
     */
    private ArrayList<View> mViewList = new ArrayList<View>();
    private ViewPager mViewPager;
    private LayoutInflater mInflater;
    private ViewPager.LayoutParams layoutParams;
    private TextView curPage;
    private LinearLayout viewPagerParent, layoutNoDataRefreshable, layoutRefreshing;
    private TchClassDao classDao;
    private GridinfoApplication app;
    private String thisTime;

    public static TchCourseFragment newInstance() {
        return new TchCourseFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (GridinfoApplication) getActivity().getApplication();
        classDao = new TchClassDao(this);
        if (getArguments() != null) {
            thisTime = getArguments().getString("date");
        }

        // No request is made while no IP is set, so the page keeps the no-data layout that
        // onCreateView shows, without progress, and the busy flag is released. getIp() must be
        // non-null.
        if (!app.getIp().equals("")) {
            // The user id comes from stored preferences; onRequestSuccess acts only on request
            // code 1.
            classDao.getCourseList(app.getIp(), thisTime, Arad.preferences.getString("uid"));
        } else {
            app.setTchFrag(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_tch_course_fragment, null);
        viewPagerParent = (LinearLayout) view.findViewById(R.id.view_pager_parent_layout);
        // The progress indicator is shown only when onCreate made a request, which matches the
        // empty-IP branch there.
        showProgress(!app.getIp().equals(""));
        ButterKnife.bind(this, view);

        curPage = (TextView) view.findViewById(R.id.viewpager_current_page);
        TextView tv_refreshable_no_data_today = (TextView) view.findViewById(R.id.tv_refreshable_no_data_today);
        TextView dianji = (TextView) view.findViewById(R.id.dianji);
        TextView pmsx = (TextView) view.findViewById(R.id.pmsx);
        dianji.setVisibility(View.GONE);
        pmsx.setVisibility(View.GONE);
        tv_refreshable_no_data_today.setText("     暂无相关课程！");
        layoutNoDataRefreshable = (LinearLayout) view.findViewById(R.id.view_no_data_refreshable_today);

        layoutRefreshing = (LinearLayout) view.findViewById(R.id.today_preview_refreshing);
        mInflater = inflater;
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager_preview);
        layoutParams = new ViewPager.LayoutParams();
        layoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewPager.LayoutParams.MATCH_PARENT;
        layoutRefreshing.setVisibility(View.GONE);
        // The no-data layout is visible from the start and stays so until initViews hides it after
        // a non-empty result.
        layoutNoDataRefreshable.setVisibility(View.VISIBLE);
        return view;

    }

    private void initViews() {
        // Clearing first keeps a reload from appending a second copy of every page.
        mViewList.clear();

        for (int i = 0; i < classDao.getDataList().size(); i++) {
            final TchClassBean tb = classDao.getDataList().get(i);
            View viewPagerView = mInflater.inflate(R.layout.new_tch_preview_listview_item, null);
            TextView tvXkname = (TextView) viewPagerView.findViewById(R.id.courseName);
            TextView tch_course_lx = (TextView) viewPagerView.findViewById(R.id.tch_course_lx);
            TextView gzbName = (TextView) viewPagerView.findViewById(R.id.gzbName);
            TextView tvcourseDetail = (TextView) viewPagerView.findViewById(R.id.courseDetail);
            TextView tvJiename = (TextView) viewPagerView.findViewById(R.id.jieName);
            TextView tvkeshiname = (TextView) viewPagerView.findViewById(R.id.keshiName);

            TextView tvskrq = (TextView) viewPagerView.findViewById(R.id.skrq);
            final Button btnStart = (Button) viewPagerView.findViewById(R.id.btn_start);
            // These five fields are set to empty strings on the bean itself when null, so the text
            // built below shows nothing in their place instead of the word null.
            if (tb.getKsname() == null) {
                tb.setKsname("");
            }
            if (tb.getBbname() == null) {
                tb.setBbname("");
            }
            if (tb.getSxcname() == null) {
                tb.setSxcname("");
            }
            if (tb.getDyname() == null) {
                tb.setDyname("");
            }
            if (tb.getNjname() == null) {
                tb.setNjname("");
            }

            // The section name appears, wrapped in brackets, only when it is non-empty; otherwise
            // the view keeps its layout default.
            if (!tb.getKsname().equals("")) {
                tvkeshiname.setText("(" + tb.getKsname() + ")");
            }
            tvcourseDetail.setText(tb.getXkname() + " " + tb.getBbname() + " " + tb.getSxcname());
            tvXkname.setText(tb.getTitle());
            // An lx of 1 marks homework, and any other value is treated as a course; getLx and
            // getCommit must be non-null. A commit count of -1 shows that no submission is needed,
            // while a count of 12 shows 12 followed by the submitted label.
            if (tb.getLx().equals("1")) {//作业
                tch_course_lx.setText("作业");
                tch_course_lx.setBackgroundResource(R.color.tch_control_work);
                if (tb.getCommit().equals("-1")) {
                    tvJiename.setText("无需提交");
                } else {
                    tvJiename.setText(tb.getCommit() + "人提交");
                }
                btnStart.setText("进入作业");
            } else {
                tch_course_lx.setText("课程");
                tch_course_lx.setBackgroundResource(R.color.tch_control_course);
                tvJiename.setText(tb.getJiename());
                btnStart.setText("进入课程");
            }


            gzbName.setText(tb.getNjname() + " " + tb.getDyname());
            // Drops the last three characters of the date, so getDate must be at least three
            // characters long or substring throws.
            tvskrq.setText(" 创建: " + tb.getDate().substring(0, tb.getDate().length() - 3));
            final int finalI = i;
            btnStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LessonListActivityMy.class);
                    intent.putExtra("id", tb.getId());
                    intent.putExtra("lx", String.valueOf(tb.getLx()));
                    intent.putExtra("titleName", tb.getTitle());
                    intent.putExtra("pagerIdx", finalI);
                    // The activity is started for a result with request code 1000, which the
                    // platform delivers to this fragment's onActivityResult.
                    startActivityForResult(intent, 1000);

                }
            });

            viewPagerView.setLayoutParams(layoutParams);
            mViewList.add(viewPagerView);
        }

        mViewPager.setPageMargin(15);

        mAdapter = new MyViewPagerAdapter(getActivity(), mViewList);

        mViewPager.setAdapter(mAdapter);

        // The counter starts on the first page, for example 1/4 for four items; curPage is passed
        // to the page listener so it can update the counter.
        curPage.setText("1/" + mViewList.size());
        MyOnPageChangeListener mListener = new MyOnPageChangeListener(getActivity(), mViewPager, mViewList, viewPagerParent, curPage);
        // CallBack is an inner class of MyOnPageChangeListener, so its constructor must run on a
        // listener instance; that is why the super call is qualified.
        class myCallBack extends MyOnPageChangeListener.CallBack {

            myCallBack(MyOnPageChangeListener myOnPageChangeListener) {
                myOnPageChangeListener.super();
            }

            @Override
            public void callback() {
                // Shows the refresh bar first. A new request is sent only when the flag is set,
                // and the flag is cleared so that further refreshes wait for this one to end.
                layoutRefreshing.setVisibility(View.VISIBLE);
                if (app.isTchFrag()) {
                    app.setTchFrag(false);
                    classDao.getCourseList(app.getIp(), thisTime, Arad.preferences.getString("uid"));
                }
            }
        }
        mListener.setCallBack(new myCallBack(mListener));
        // 支持刷新
        mListener.setCanRefresh(true);
        mViewPager.setOnPageChangeListener(mListener);

        layoutRefreshing.setVisibility(View.INVISIBLE);
        layoutNoDataRefreshable.setVisibility(View.GONE);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        // Only request code 1 is handled; for any other code the flag is left unchanged and only
        // the progress is hidden.
        if (requestCode == 1) {
            // The flag is released first, so ClassFragment can step dates again whatever the
            // outcome.
            app.setTchFrag(true);
            // A status2 other than 1 counts as failure: the DAO's message is shown and the page
            // falls back to no data. nodata also hides the progress that the early return skips.
            if (classDao.status2 != 1) {
                MessageUtils.showShortToast(getActivity(), classDao.messsage);
                nodata();
                return;
            }

            if (classDao.getDataList().size() != 0) {
                initViews();
                // The first item's bjid is written and flushed before the group intent reads it
                // back from preferences as classid.
                Arad.preferences.putString("bjid", classDao.getDataList().get(0).getBjid());
                Arad.preferences.flush();
                // Group mode 1 opens the group screen right after the pages are built; its ip
                // extra comes from preferences, not from app.getIp().
                if ("1".equals(classDao.group_mode)) {
                    Intent intent = new Intent(getActivity(), GroupH5Activity.class);
                    intent.putExtra("startUrl", "file:///android_asset/widget/html/individualized/win-tch-group-home.html");
                    intent.putExtra("ip", Arad.preferences.getString("ip"));
                    intent.putExtra("classid", Arad.preferences.getString("bjid"));
                    startActivity(intent);
                }
            } else {
                nodata();
            }

        }
        showProgress(false);
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        // Every failure, whatever its code, ends in the no-data state and releases the flag.
        nodata();
        app.setTchFrag(true);
        showProgress(false);
    }

    @Override
    public void onNoConnect() {
        app.setTchFrag(true);
        MessageUtils.showLongToast(getActivity(), "网络异常！");
        nodata();
    }

    /**
     * Also hides the progress and the refresh bar, and leaves the page list as it is.
     */
    private void nodata() {
        layoutNoDataRefreshable.setVisibility(View.VISIBLE);
        layoutRefreshing.setVisibility(View.GONE);
        showProgress(false);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // The hosting activity is finished whenever this fragment is detached, so leaving the
        // course list closes the whole screen.
        getActivity().finish();
    }
}
