/*
 * Shows each student's answer to the current exercise. onCreateView calls TjDao.getTJ with the
 * app's IP when one is set, and tapping the no-data text repeats the request. onRequestSuccess
 * counts answered students, stores the count through setTjNum and shows the shadow on
 * AnswerRecordActivityMy.instance. It uses Tch_Answer_pdtAdapter when tx is "pdt" and
 * Tch_Answer_Adapter otherwise. On failure or unusable data, nodata resets the count to 0, hides
 * the shadow and shows the retry text.
 */
package cn.com.belrovel.classroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.activity.AnswerRecordActivityMy;
import cn.com.belrovel.classroom.adapter.Tch_Answer_Adapter;
import cn.com.belrovel.classroom.adapter.Tch_Answer_pdtAdapter;
import cn.com.belrovel.classroom.dao.TjDao;

import com.jeremy.arad.utils.MessageUtils;

/**
 * 学生答案：电脑上当前习题每个学生的答案（TjDao 请求码 1），已作答人数存入 tjNum 供投影判断。
 */
public class AnswerMainFragment extends BaseFragmentForClassroom {
    private TextView record_msg;
    private ListView record_list;
    private TextView record_nodata;
    private TjDao tjDao;
    private GridinfoApplication app;

    public static AnswerMainFragment newInstance() {
        return new AnswerMainFragment();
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
        // Both app and tjDao are set before the view is returned, so they exist by the time the
        // retry listener can fire.
        app = (GridinfoApplication) getActivity().getApplication();
        tjDao = new TjDao(this);
        // With an empty IP no request is made here.
        if (!app.getIp().equals("")) {
            showProgress(true);
            tjDao.getTJ(app.getIp(), "tj");
        }
        return view;
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        showProgress(false);
        // Other request codes are ignored once the spinner is hidden.
        if (requestCode != 1) {
            return;
        }
        // 窗口未打开、未答题或是习题组时没有单题答案
        if (tjDao.status == 0 || tjDao.msg.equals("xtgroup")) {
            nodata();
            return;
        }
        int answered = 0;
        for (int i = 0; i < tjDao.getTJList().size(); i++) {
            // Any answered value other than "0" counts: values "1", "0" and "2" give 2 answered
            // out of 3.
            if (!tjDao.getTJList().get(i).getAnswered().equals("0")) {
                answered++;
            }
        }
        app.setTjNum(answered);
        AnswerRecordActivityMy.instance.showShadow();
        record_nodata.setVisibility(View.GONE);
        record_list.setVisibility(View.VISIBLE);
        record_msg.setText("已作答" + answered + "人，共" + tjDao.getTJList().size() + "人");
        // pdt data gets the subclass that passes null options, so answers are compared whole with
        // dastr.
        if (tjDao.tx.equals("pdt")) {
            record_list.setAdapter(new Tch_Answer_pdtAdapter(getActivity(), tjDao.getTJList(), tjDao.dastr, tjDao.tx));
        } else {
            record_list.setAdapter(new Tch_Answer_Adapter(getActivity(), tjDao.getTJList(), tjDao.options, tjDao.dastr, tjDao.tx));
        }
    }

    /**
     * Shared by the no-data case and the failure path, so both leave tjNum at 0 and the shadow
     * hidden.
     */
    private void nodata() {
        app.setTjNum(0);
        AnswerRecordActivityMy.instance.hideShadow();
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
     * A lost connection only hides the spinner and shows a toast; the list and tjNum keep their
     * previous state.
     */
    @Override
    public void onNoConnect() {
        showProgress(false);
        MessageUtils.showLongToast(getActivity(), "网络异常！");
    }
}
