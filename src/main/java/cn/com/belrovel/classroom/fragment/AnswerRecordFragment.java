/*
 * Loads the current exercise's statistics through TjDao and draws one bar per option. onCreateView
 * sends the request with the app's IP if one is set, and the no-data text repeats it on tap.
 * onRequestSuccess falls back to nodata when status is 0, when msg is "xtgroup" or when there are
 * no options. Otherwise it counts students whose answered value is not "0", saves that count in
 * tjNum, shows the shadow on AnswerExercisesActivityMy.instance and hands the options and the
 * count to ChartAdapter.
 */
package cn.com.belrovel.classroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.activity.AnswerExercisesActivityMy;
import cn.com.belrovel.classroom.bean.OptionsBean;
import cn.com.belrovel.classroom.dao.TjDao;

import com.jeremy.arad.utils.MessageUtils;

import java.util.List;

/**
 * 统计报表：当前习题每个选项有多少学生选择（电脑统计的人数），以条形显示，条长为占已作答人数的比例。
 */
public class AnswerRecordFragment extends BaseFragmentForClassroom {
    private TextView record_msg;
    private ListView record_list;
    private TextView record_nodata;
    private TjDao tjDao;
    private GridinfoApplication app;

    public static AnswerRecordFragment newInstance() {
        return new AnswerRecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tch_answer_record, container, false);
        record_msg = (TextView) view.findViewById(R.id.record_msg);
        record_list = (ListView) view.findViewById(R.id.record_list);
        record_nodata = (TextView) view.findViewById(R.id.record_nodata);
        record_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(true);
                tjDao.getTJ(app.getIp(), "tj");
            }
        });
        // Both are set before the view is returned, so the retry listener above can rely on them.
        app = (GridinfoApplication) getActivity().getApplication();
        tjDao = new TjDao(this);
        if (!app.getIp().equals("")) {
            showProgress(true);
            tjDao.getTJ(app.getIp(), "tj");
        }
        return view;
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        showProgress(false);
        if (requestCode != 1) {
            return;
        }
        // A missing or empty options list leaves nothing to chart, so it is handled the same way
        // as having no data.
        if (tjDao.status == 0 || tjDao.msg.equals("xtgroup") || tjDao.options == null || tjDao.options.isEmpty()) {
            nodata();
            return;
        }
        int answered = 0;
        for (int i = 0; i < tjDao.getTJList().size(); i++) {
            // Counting works as in the answer list: any value but "0" counts, so 4 students with
            // one "0" give 3.
            if (!tjDao.getTJList().get(i).getAnswered().equals("0")) {
                answered++;
            }
        }
        app.setTjNum(answered);
        // Both this line and nodata rely on AnswerExercisesActivityMy.instance being set while
        // this fragment is receiving results.
        AnswerExercisesActivityMy.instance.showShadow();
        record_nodata.setVisibility(View.GONE);
        record_list.setVisibility(View.VISIBLE);
        record_msg.setText("已作答" + answered + "人，共" + tjDao.getTJList().size() + "人");
        // The bar denominator is the number of students who answered, not the class size shown in
        // record_msg.
        record_list.setAdapter(new ChartAdapter(tjDao.options, answered));
    }

    private void nodata() {
        app.setTjNum(0);
        AnswerExercisesActivityMy.instance.hideShadow();
        record_msg.setText("");
        record_list.setVisibility(View.GONE);
        record_nodata.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        showProgress(false);
        nodata();
    }

    /**
     * A lost connection leaves the current chart and tjNum unchanged and only shows a toast.
     */
    @Override
    public void onNoConnect() {
        showProgress(false);
        MessageUtils.showLongToast(getActivity(), "网络异常！");
    }

    /**
     * 每个选项一行：选项、条形、人数。
     */
    private class ChartAdapter extends BaseAdapter {
        /**
         * The same list TjDao holds; getView reads each option's label and count from it.
         */
        private List<OptionsBean> options;
        /**
         * Number of students who answered; when it is zero every bar weight is 0.
         */
        private int total;

        ChartAdapter(List<OptionsBean> options, int total) {
            this.options = options;
            this.total = total;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reused rows are rebound in full, including the bar's layout params, so a
                // recycled bar does not keep an old length.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tch_chart_item, parent, false);
            }
            OptionsBean o = options.get(position);
            ((TextView) convertView.findViewById(R.id.chart_item_option)).setText(o.getOption());
            ((TextView) convertView.findViewById(R.id.chart_item_count)).setText(o.getCount() + "人");
            View bar = convertView.findViewById(R.id.chart_item_bar);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bar.getLayoutParams();
            // The weight is the option's share of answered students: a count of 3 out of 12 gives
            // 0.25, and a total of zero gives 0 instead of dividing by zero.
            lp.weight = total == 0 ? 0 : (float) o.getCount() / total;
            bar.setLayoutParams(lp);
            return convertView;
        }
    }
}
