/*
 * Shows answer statistics for the current exercise. onCreateView binds the views, shows progress
 * and asks TjDao for statistics from the application's ip, or goes straight to the empty state
 * when that ip is empty. When request code 1 succeeds, the fragment takes one of two paths. With
 * status 0 or msg "xtgroup" it shows the window-closed state. Otherwise it renders the correct
 * answer, the counts of right, wrong and unanswered students, the accuracy and the names of
 * students who gave no answer. It then fills the list with an adapter chosen by question type and
 * sizes the list to fit inside the ScrollView. Failures show the empty state, and tapping that
 * view reloads.
 */
package cn.com.belrovel.classroom.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.activity.AnswerMainActivityMy;
import cn.com.belrovel.classroom.adapter.Tch_Answer_Adapter;
import cn.com.belrovel.classroom.adapter.Tch_Answer_pdtAdapter;
import cn.com.belrovel.classroom.bean.TJBean;
import cn.com.belrovel.classroom.dao.TjDao;
import cn.com.belrovel.utils.listview.ListViewOfScrollView;

import com.jeremy.arad.http.INetResult;
import com.jeremy.arad.utils.MessageUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class AnswerExercisesFragment extends BaseFragmentForClassroom implements INetResult {

    @Bind(R.id.tj_ok_answer)
    TextView tj_ok_answer;
    @Bind(R.id.exercises_msg)
    TextView exercises_msg;
    @Bind(R.id.no_answer)
    LinearLayout no_answer;
    @Bind(R.id.no_answer_title)
    TextView no_answer_title;
    @Bind(R.id.no_answer_name)
    TextView no_answer_name;
    @Bind(R.id.lay_nodata)
    LinearLayout lay_nodata;
    @Bind(R.id.scrollview_parent)
    ScrollView scrollViewParent;
    @Bind(R.id.tch_answer_tempLinerLayout)
    LinearLayout tch_answer_tempLinerLayout;
    @Bind(R.id.Dt_answer)
    ListViewOfScrollView Dt_answer;
    @Bind(R.id.txt_nodata_faild)
    TextView nodata;
    @Bind(R.id.go_gone1)
    TextView go_gone1;
    @Bind(R.id.go_gone2)
    TextView go_gone2;
    @Bind(R.id.nodata_img)
    ImageView nodata_img;
    @Bind(R.id.open_pc)
    TextView open_pc;
    /**
     * Collects the name of each student whose sxda is empty, each followed by three spaces; it is
     * shown in no_answer_name.
     */
    StringBuffer WName =new StringBuffer();
    Tch_Answer_Adapter answer_Adapter;
    Tch_Answer_pdtAdapter pdtAdapter;
    private TjDao tjDao;
    private GridinfoApplication app;
    /**
     * Holds the number of students counted as right or wrong; it stays 0 until a successful render
     * and is passed to the application on each render or empty path.
     */
    private int tjNum=0;
    int extraHeight=0;//列表高度的额外补偿

    public static AnswerExercisesFragment newInstance() {
        return new AnswerExercisesFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated with a null parent.
        View view=inflater.inflate(R.layout.tch_answer_exercises, null);
        ButterKnife.bind(this, view);
        showProgress(true);
        app=(GridinfoApplication) getActivity().getApplication();
        tjDao=new TjDao(this);
        // With an empty ip no request is sent here and the no-data view shows. Tapping lay_nodata
        // calls getTJ with app.getIp() again.
        if (app!=null&&!app.getIp().equals("")){
            tjDao.getTJ(app.getIp(),"tj");
        }else {
            nodata();
        }
        // Posted so the scroll to the top runs after the first layout pass, when the ScrollView
        // has a size.
        scrollViewParent.post(new Runnable() {
            @Override public void run() {
                scrollViewParent.fullScroll(ScrollView.FOCUS_UP);
                scrollViewParent.smoothScrollTo(0, 0);
            }
        });

        return view;
    }
    @Override
    public void onRequestSuccess(int requestCode) {
        showProgress(false);
        if (requestCode==1){
            // These are the same cases in which TjDao returns before reading tx, so this check
            // must come before tx is used below.
            if (tjDao.status==0||tjDao.msg.equals("xtgroup")){
                nodata2();
            }else {
                AnswerMainActivityMy.instance.showShadow();
                lay_nodata.setVisibility(View.GONE);
                tch_answer_tempLinerLayout.setVisibility(View.VISIBLE);
                // For "pdt" the text comes from dades and otherwise from dastr. TjDao fills both
                // from the same dastr node.
                if (tjDao.tx.equals("pdt")){
                    tj_ok_answer.setText("正确答案:"+tjDao.dades);
                }else {
                    tj_ok_answer.setText("正确答案:"+tjDao.dastr);
                }
                int ok=0;
                int no=0;
                int wei=0;
                int count=tjDao.getTJList().size();
                for (int i=0;i<count;i++){
                    // is_true "1" counts as right and "2" as wrong; any other value counts as
                    // neither. answered and sxda are checked separately, so one student can fall
                    // in more than one tally.
                    if (tjDao.getTJList().get(i).getIs_true().equals("1")){
                        ok++;
                    }
                    if (tjDao.getTJList().get(i).getIs_true().equals("2")){
                        no++;
                    }
                    if (tjDao.getTJList().get(i).getAnswered().equals("0")){
                        wei++;
                    }
                    if(tjDao.getTJList().get(i).getSxda().equals("")) {
                        WName.append(tjDao.getTJList().get(i).getName()).append("   ");
                    }
                }
                String zql;
                // ok of 0 gives "0%" without calling accuracy, which also avoids dividing by zero
                // when ok+no is 0. Example: 7 right and 3 wrong gives accuracy(7,10), which is
                // "70%".
                if (ok==0){
                    zql="0%";
                }else {
                    zql=accuracy(ok,(ok+no));
                }
                exercises_msg.setText("共"+count+"人:正确"+ok+"人,错误"+no+"人, 正确率"+zql);
                tjNum=ok+no;
                app.setTjNum(tjNum);
                no_answer_title.setText("未答题"+wei+"人：");
                // With no names collected, the whole no_answer row is hidden instead of showing an
                // empty name line.
                if (WName.length()==0){
                    no_answer.setVisibility(View.GONE);
                }else {
                    no_answer_name.setText(WName);
                }
                // pdt questions use the adapter without option data; other types also pass the
                // options list.
                if (tjDao.tx.equals("pdt")){
                    pdtAdapter=new Tch_Answer_pdtAdapter(getActivity(),tjDao.getTJList(),tjDao.dastr,tjDao.tx);
                    Dt_answer.setAdapter(pdtAdapter);
                }else {
                    answer_Adapter=new Tch_Answer_Adapter(getActivity(),tjDao.getTJList(),tjDao.options,tjDao.dastr,tjDao.tx);
                    Dt_answer.setAdapter(answer_Adapter);
                }
                // Must run after setAdapter, because the height is measured from the adapter's
                // item views.
                setListViewHeightBasedOnChildren(Dt_answer);
            }
        }

    }

    /**
     * Empty state used when there is no ip or the request fails: it shows the "no content" text
     * and image and hides the open-on-PC hints.
     */
    private void nodata(){
        app.setTjNum(tjNum);
        tch_answer_tempLinerLayout.setVisibility(View.GONE);
        lay_nodata.setVisibility(View.VISIBLE);
        nodata.setVisibility(View.VISIBLE);
        nodata.setText("暂无内容");
        nodata_img.setVisibility(View.VISIBLE);
        go_gone1.setVisibility(View.GONE);
        go_gone2.setVisibility(View.GONE);
        open_pc.setVisibility(View.GONE);
        showProgress(false);
    }

    @OnClick(R.id.lay_nodata)
    void refresh(){
        showProgress(true);
        tjDao.getTJ(app.getIp(),"tj");
    }

    /**
     * 已关闭窗口 ，隐藏阴影
     */
    private void nodata2(){
        app.setTjNum(tjNum);
        tch_answer_tempLinerLayout.setVisibility(View.GONE);
        lay_nodata.setVisibility(View.VISIBLE);
        nodata.setVisibility(View.GONE);
        nodata_img.setVisibility(View.GONE);
        go_gone1.setVisibility(View.VISIBLE);
        go_gone2.setVisibility(View.VISIBLE);
        open_pc.setVisibility(View.VISIBLE);
        // Undoes the showShadow call made on a successful render.
        AnswerMainActivityMy.instance.hideShadow();
        showProgress(false);
    }
    /**
     * Reports the height taken by every line after the first, computed as line count minus one
     * times the text size. Example: 3 lines at a 40px text size give 80. The value is recomputed
     * on each size change.
     */
    class TextViewHeightPlus extends TextView{
            private   int actualHeight = 0;

            public TextViewHeightPlus(Context context) {
                super(context);
            }
            public TextViewHeightPlus(Context context, AttributeSet attrs) {
                super(context, attrs);
            }
            public TextViewHeightPlus(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
            }
            public  int getActualHeight() {
                return actualHeight;
            }
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                actualHeight = 0;//清零
                actualHeight = (int) ((getLineCount() - 1) * getTextSize());
            }
        }

    /**
     * 设置ListView高度显示在ScrollView中
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // Sums the measured height of every adapter item plus the dividers, so a list nested in
        // the ScrollView shows all its rows without scrolling on its own.
        ListAdapter listadapter = listView.getAdapter();
        if (listadapter != null) {
            int totalheight = 0;
            // The list's current width is used as an upper bound for each item's width; a list
            // that has not been laid out yet reports a width of 0.
            int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
            int len = listadapter.getCount();
            for (int i = 0; i < len; i++) {
                View listitem = listadapter.getView(i, null, listView);
                // An UNSPECIFIED height lets each item take its natural height.
                listitem.measure(width, View.MeasureSpec.UNSPECIFIED);
                totalheight += listitem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Example: 5 items of 100px with 2px dividers gives 500 + 4*2 + extraHeight, that is
            // 508 + extraHeight. With 0 items, no divider is counted.
            params.height = totalheight + (listView.getDividerHeight() * Math.max(0, listadapter.getCount() - 1))+extraHeight;
            listView.setLayoutParams(params);
        }
    }
    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        nodata();
    }

    /**
     * 正确率
     * @param num   正确人
     * @param total  总人
     */
    public static String accuracy(double num, double total) {
        // Uses the default locale's number format with no fraction digits and half-up rounding.
        // Example: accuracy(2,3) is 66.67, which formats as "67%".
        DecimalFormat df = (DecimalFormat)NumberFormat.getInstance();
        df.setMaximumFractionDigits(0);
        df.setRoundingMode(RoundingMode.HALF_UP);
        double accuracy_num = num / total * 100;
        return df.format(accuracy_num)+"%";
    }
    @Override
    public void onNoConnect() {
        showProgress(false);
        MessageUtils.showLongToast(getActivity(), "网络异常！");
    }
}
