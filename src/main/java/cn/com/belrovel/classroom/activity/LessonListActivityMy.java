/*
 * Loads a course's items from a server through LessonListDao, splits them into two ListViews and
 * controls the group-related windows for them. onCreate reads the extras and sends the first
 * request with code 1. Every DAO reply then returns in onRequestSuccess keyed by its request code,
 * while failures and lost connections go to nodata. The lx extra decides how items are split and
 * whether the group panel (zuti_layout) shows, and fromControlView "1" hides that panel and the
 * bottom buttons. ScInfo1, ScInfo2, idx, isShow and XTZnum are shared across callbacks, and close
 * writes isShow and XTZnum back to the application so the next open starts from them.
 */
package cn.com.belrovel.classroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.GroupH5Activity;
import cn.com.belrovel.My_BaseActivity;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.adapter.LessonListAdapter;
import cn.com.belrovel.classroom.bean.EventBean;
import cn.com.belrovel.classroom.bean.SCInfo;
import cn.com.belrovel.classroom.bean.XTZListBean;
import cn.com.belrovel.classroom.bean.XtanswersBean;
import cn.com.belrovel.classroom.dao.LessonListDao;
import cn.com.belrovel.utils.IntentUtil;
import cn.com.belrovel.utils.ListViewUtil;

import com.jeremy.arad.Arad;
import com.jeremy.arad.utils.MessageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonListActivityMy extends My_BaseActivity {

    private LessonListDao lsDao;
    private LessonListAdapter lessonListAdapter;

    private String id;//课程ID
    private int pagerIdx;//打开内容位置
    private String lx;//看课类型
    /**
     * True while the group panel is shown; seeded from the application, forced false when
     * fromControlView is "1", and toggled by showZuti and hideZuti.
     */
    private boolean isShow;
    /**
     * Count shown in xtz_num; set to lsDao.XTZList's size on replies 2 and 6 and reset to 0 by
     * event 123.
     */
    private int XTZnum;
    private String title;

    private GridinfoApplication app;
    /**
     * Position of the last tapped row in either list; replies 16 and 17 read it against ScInfo1
     * and ScInfo2 respectively, so it only holds meaning together with the reply code.
     */
    private int idx;

    @Bind(R.id.tch_lesson_list)
    ListView tch_lesson_list;
    @Bind(R.id.tch_yx_lesson_list)
    ListView tch_yx_lesson_list;
    @Bind(R.id.toolbar_title) TextView toolbar_title;
    @Bind(R.id.jk_course_text) TextView jk_course_text;
    @Bind(R.id.yx_course_text) TextView yx_course_text;
    @Bind(R.id.scrollview_parent) ScrollView scrollViewParent;
    @Bind(R.id.lay_nodata) LinearLayout lay_nodata;
    @Bind(R.id.txt_mix) TextView txt_mix;
    @Bind(R.id.zuti_layout) RelativeLayout zuti_layout;
    @Bind(R.id.group_tch_layout) RelativeLayout group_tch_layout;
    @Bind(R.id.group_score_layout) RelativeLayout group_score_layout;
    @Bind(R.id.student_score_layout) RelativeLayout student_score_layout;
    @Bind(R.id.xtz_layout) RelativeLayout xtz_layout;
    @Bind(R.id.xtz_num) TextView xtz_num;
    @Bind(R.id.bt_close_nr) ImageView close_kc;
    @Bind(R.id.bt_close_xtz) ImageView close_xtz;
    @Bind(R.id.ll_bottom_button)
    LinearLayout ll_bottom_button;

    /**
     * Both lists are rebuilt from scratch on each code 1 reply.
     */
    private List<SCInfo> ScInfo1;//基础资料
    private List<SCInfo> ScInfo2;//扩展资料
    /**
     * Replaced by lsDao.XTZList on reply 18 and passed to XTZCountrolActivity as a Serializable
     * extra.
     */
    public List<XTZListBean> XTZList = new ArrayList<>();
    /**
     * Set when any item has zyqf "2" (only for lx other than "1") and not reset in this class; it
     * allows the 200 ms retry on reply 9.
     */
    private boolean someXT = false;
    private String fromControlView;
    /**
     * Created when the activity is constructed on the main thread, so posted retries run there;
     * onDestroy drops any still pending.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_list);
        // Must precede any use of the bound fields, such as the setText just below.
        ButterKnife.bind(this);
        // Registered here so onEvent receives EventBean posts; onDestroy unregisters.
        Arad.bus.register(this);

        showProgress(true);
        // The launching intent must carry extras with titleName, id, lx and pagerIdx, and lx must
        // be non-null because equals is called on it.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("titleName");
        toolbar_title.setText(title);
        app = (GridinfoApplication) getApplication();
        isShow = app.isSetXTZ();
        XTZnum = app.getXTZnum();

        id = getIntent().getExtras().getString("id");
        lx = getIntent().getExtras().getString("lx");
        pagerIdx = getIntent().getExtras().getInt("pagerIdx");
        // True for every lx except "2". For example lx "1" hides the panel and sets the title's
        // right padding to 210, while lx "2" shows the panel and uses 480.
        if(lx.equals("") || !lx.equals("2")){
            zuti_layout.setVisibility(View.GONE);
            group_tch_layout.setVisibility(View.GONE);
            toolbar_title.setPadding(0,0,210,0);
        }else {
            zuti_layout.setVisibility(View.VISIBLE);
            group_tch_layout.setVisibility(View.VISIBLE);
            txt_mix.setText("组题");
            close_xtz.setVisibility(View.VISIBLE);
            toolbar_title.setPadding(0,0,480,0);
        }
        close_kc.setVisibility(View.VISIBLE);
        lsDao = new LessonListDao(this);
        Intent intent = getIntent();
        fromControlView = "0";
        if (intent.hasExtra("fromControlView")) {
            fromControlView = intent.getStringExtra("fromControlView");
        }
        // Overrides the lx choice above. With isShow false, the code 1 reply fetches answers
        // directly instead of opening the group window.
        if(fromControlView.equals("1")){
            isShow = false;
            zuti_layout.setVisibility(View.GONE);
            close_kc.setVisibility(View.GONE);
            close_xtz.setVisibility(View.GONE);
            ll_bottom_button.setVisibility(View.GONE);
        }

        // The first load is sent only with a non-empty ip; otherwise the no-data view shows. A tap
        // on it retries through setRefresh.
        if ((app.getIp() != null) && !(app.getIp().equals(""))) {
            lsDao.getCourseList(app.getIp(), id, 1, app.getCon_date());
        } else {
            nodata();
        }

        // Each row tap sends openFile with code 16 and remembers the position for the reply.
        // ScInfo1 exists only after the first code 1 reply, when the adapter gives the list rows.
        tch_lesson_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lsDao.openFile(app.getIp(), ScInfo1.get(position).getId(),LessonListActivityMy.this.id,app.getCon_date(),ScInfo1.get(position).getOrder(),16);
                idx = position;
            }
        });

        // Same as above for the second list, with code 17 so its reply reads ScInfo2.
        tch_yx_lesson_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lsDao.openFile(app.getIp(), ScInfo2.get(position).getId(),LessonListActivityMy.this.id,app.getCon_date(),ScInfo2.get(position).getOrder(),17);
                idx = position;
            }
        });
    }

    /**
     * Retry reached by tapping the no-data view; it resends the code 1 load without the empty-ip
     * check done in onCreate.
     */
    @OnClick(R.id.lay_nodata)
    void setRefresh() {
        showProgress(true);
        lsDao.getCourseList(app.getIp(), id, 1,app.getCon_date());
    }

    /**
     * Dispatches each DAO reply by its request code. Every branch ends at showProgress(false),
     * except the empty code 1 case, which returns after nodata has already hidden progress.
     */
    @Override
    public void onRequestSuccess(int requestCode) {
        if (requestCode == 1) {
            if ((lsDao.getSCInfo() == null) || (lsDao.getSCInfo().size() == 0)) {
                nodata();
                return;
            }
            scrollViewParent.setVisibility(View.VISIBLE);
            lay_nodata.setVisibility(View.GONE);
            // nodata hides the panel, so a successful reload re-shows it, but only for lx "2"
            // outside the control view.
            if (lx.equals("2") && fromControlView.equals("0")) {
                zuti_layout.setVisibility(View.VISIBLE);
            }
            ScInfo1 = new ArrayList<>();
            ScInfo2 = new ArrayList<>();
            for (int i = 0; i < lsDao.getSCInfo().size(); i++) {
                // For lx "1", items split by sksylx: "1", "3" and "" go to the first list and "4"
                // to the second, and any other value goes to neither. For example sksylx "1", "4",
                // "2" puts the first item in ScInfo1 and the second in ScInfo2, and drops the
                // third. Other lx values split by type "1"/"2" instead.
                if(lx.equals("1")){
                    if (lsDao.getSCInfo().get(i).getSksylx().equals("1") || lsDao.getSCInfo().get(i).getSksylx().equals("3")||lsDao.getSCInfo().get(i).getSksylx().equals("")) {//基础资料
                        ScInfo1.add(lsDao.getSCInfo().get(i));
                    }

                    if (lsDao.getSCInfo().get(i).getSksylx().equals("4")) {//扩展资料
                        ScInfo2.add(lsDao.getSCInfo().get(i));
                    }
                }else {
                    if (lsDao.getSCInfo().get(i).getType().equals("1")) {//基础资料
                        ScInfo1.add(lsDao.getSCInfo().get(i));
                    }

                    if (lsDao.getSCInfo().get(i).getType().equals("2")) {//扩展资料
                        ScInfo2.add(lsDao.getSCInfo().get(i));
                    }
                    if (lsDao.getSCInfo().get(i).getZyqf().equals("2")) {
                        someXT = true;
                    }
                }

            }
            refreshAdapter();
            // With the panel shown, showZuti opens the group window (reply 2), and that reply
            // requests answers. Otherwise answers are requested at once with code 9. Both paths
            // end at reply 9.
            if(lx.equals("2"))
                if (isShow) {
                    showZuti();
                } else {
                    lsDao.getXTanswers(id, Arad.preferences.getString("uid"), app.getIp(), 9);
                }
        } else if (requestCode == 2) {//全员创建习题组
            // Reply 2 is ignored while the panel is hidden, so the count and answers are not
            // refreshed then.
            if(!isShow)return;
            if ((lsDao.XTZList != null) && (lsDao.XTZList.size() > 0)) {
                XTZnum = lsDao.XTZList.size();
            } else {
                XTZnum = 0;
            }
            xtz_num.setText(XTZnum + "");
            lsDao.getXTanswers(id, Arad.preferences.getString("uid"), app.getIp(), 9);


        } else if (requestCode == 9) {//获取习题组答题情况
            // k walks the answers list and advances only on items with zyqf "2", so answers pair
            // in order with those items. For example zyqf "1","2","2" gives items 1 and 2 answers
            // 0 and 1. The answers list needs at least as many entries as such items.
            if (lsDao.status == 1) {
                List<XtanswersBean> xtanswersList = lsDao.xtanswersList;
                int k=0;
                for (int i = 0; i < ScInfo1.size(); i++) {
                    if (ScInfo1.get(i).getZyqf().equals("2")) {
                        // canadd2grp "1" shows the item's checkbox; ingroup "0" leaves it
                        // unchecked and any other value checks it.
                        if (xtanswersList.get(k).getCanadd2grp().equals("1")) {
                            ScInfo1.get(i).setShowBox(true);
                            if (xtanswersList.get(k).getIngroup().equals("0")) {
                                ScInfo1.get(i).setCheck(false);
                            } else {
                                ScInfo1.get(i).setCheck(true);
                            }
                        } else {
                            ScInfo1.get(i).setShowBox(false);
                        }
                        ScInfo1.get(i).setCorrect_answers(xtanswersList.get(k).getCorrect_answers());
                        ScInfo1.get(i).setTotal_answers(xtanswersList.get(k).getTotal_answers());
                        k++;
                    }
                }
                // isShow is stored on the first item only, when ScInfo1 has one.
                if (ScInfo1.size() > 0) {
                    ScInfo1.get(0).setShow(isShow);
                    lessonListAdapter.notifyDataSetChanged();
                }
            } else if (someXT){
                //有习题 但无习题组  则隔200ms再次请求获取习题组答题情况
                // The wait is posted, so the main thread is not held. This repeats as long as the
                // reply status is not 1, until the screen is destroyed.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lsDao.getXTanswers(id, Arad.preferences.getString("uid"), app.getIp(), 9);
                    }
                }, 200);
            }
        } else if (requestCode == 6) {//获取已有习题组
            // An item is checked when some group entry matches both its id (resid) and kcid. The
            // inner loop writes false on each miss and breaks on a hit, so the hit's true is the
            // last write. For example entries A and B with a match at B: false after A, then true.
            if ((lsDao.XTZList != null) && (lsDao.XTZList.size() > 0)) {
                XTZnum = lsDao.XTZList.size();
                for (int i=0; i < ScInfo1.size(); i++) {
                    for (int j=0; j < lsDao.XTZList.size(); j++) {
                        if ((lsDao.XTZList.get(j).getResid().equals(ScInfo1.get(i).getId())) && (lsDao.XTZList.get(j).getKcid().equals(ScInfo1.get(i).getKcid()))) {
                            ScInfo1.get(i).setCheck(true);
                            break;
                        }else {
                            ScInfo1.get(i).setCheck(false);
                        }
                    }
                }
            } else {
                // An empty or missing group list clears every check and the count.
                XTZnum = 0;
                for (int i=0; i < ScInfo1.size(); i++) {
                    ScInfo1.get(i).setCheck(false);
                }
            }
            xtz_num.setText(XTZnum + "");
            lessonListAdapter.notifyDataSetChanged();
        } else if (requestCode == 16) {
            // On success this posts event 125 and opens ControlActivityMy for result 3, which
            // onActivityResult handles with result code 4.
            if (lsDao.status == 1) {//打开反馈
                Arad.bus.post(new EventBean(125));
                Intent intent = new Intent(this, ControlActivityMy.class);
                intent.putExtra("id", ScInfo1.get(idx).getId());
                intent.putExtra("tx", ScInfo1.get(idx).getTx());
                intent.putExtra("title", ScInfo1.get(idx).getTitle());
                intent.putExtra("type", ScInfo1.get(idx).getType());
                intent.putExtra("sksylx", ScInfo1.get(idx).getSksylx());
                intent.putExtra("zyqf", ScInfo1.get(idx).getZyqf());
                intent.putExtra("kcid", id);
                intent.putExtra("isFirst", "0");
                intent.putExtra("order", ScInfo1.get(idx).getOrder());
                intent.putExtra("fileType", ScInfo1.get(idx).getFiletype());
                intent.putExtra("zyid",id);
                intent.putExtra("lx",lx);
                intent.putExtra("is_auto",ScInfo1.get(idx).getIs_auto());
                intent.putExtra("titleName",title);
                startActivityForResult(intent, 3);
                // When opened from the control view, this screen closes itself after launching the
                // next one.
                if(fromControlView.equals("1")){
                    finish2();
                }
            } else {
                MessageUtils.showShortToast(LessonListActivityMy.this, "答题进行中...");
            }
        } else if (requestCode == 17) {
            // Extension items are launched through IntentUtil rather than for a result, so no
            // result 3 comes back for them.
            if (lsDao.status == 1) {//打开反馈
                Arad.bus.post(new EventBean(125));
                IntentUtil.start_activity(LessonListActivityMy.this,ControlActivityMy.class,
                        new BasicNameValuePair("id", ScInfo2.get(idx).getId()),
                        new BasicNameValuePair("title", ScInfo2.get(idx).getTitle()),
                        new BasicNameValuePair("tx", ScInfo2.get(idx).getTx()),
                        new BasicNameValuePair("zyqf", ScInfo2.get(idx).getZyqf()),
                        new BasicNameValuePair("kcid", id),
                        new BasicNameValuePair("isFirst",  "0"),
                        new BasicNameValuePair("type", ScInfo2.get(idx).getType()),
                        new BasicNameValuePair("order", ScInfo2.get(idx).getOrder()),
                        new BasicNameValuePair("sksylx", ScInfo2.get(idx).getSksylx()),
                        new BasicNameValuePair("fileType", ScInfo2.get(idx).getFiletype()),
                        new BasicNameValuePair("zyid", id),
                        new BasicNameValuePair("lx", lx),
                        new BasicNameValuePair("is_auto",ScInfo2.get(idx).getIs_auto()),
                        new BasicNameValuePair("titleName", title)
                );
                if(fromControlView.equals("1")){
                    finish2();
                }
            } else {
                MessageUtils.showShortToast(LessonListActivityMy.this, "答题进行中...");
            }
        } else if (requestCode == 18) {
            // The group list is handed to XTZCountrolActivity for result 2; a result code 3 from
            // it reopens the window check.
            if (lsDao.status == 1) {
                XTZList =lsDao.XTZList;
                Intent intent = new Intent(LessonListActivityMy.this, XTZCountrolActivity.class);
                intent.putExtra("list", (Serializable) XTZList);
                startActivityForResult(intent, 2);
            } else {
                MessageUtils.showShortToast(LessonListActivityMy.this, "答题进行中...");
            }
        } else if (requestCode == 19) {
            // Only status 1 and 2 give a toast; any other status is silent.
            if (lsDao.status == 1) {
                MessageUtils.showShortToast(LessonListActivityMy.this, "内容窗口已关闭");
            } else if (lsDao.status == 2){
                MessageUtils.showShortToast(LessonListActivityMy.this, "暂未打开内容");
            }
        } else if (requestCode == 8) {
            if (lsDao.status == 1) {
                MessageUtils.showShortToast(LessonListActivityMy.this, "习题组窗口已关闭");
            } else if (lsDao.status == 2){
                MessageUtils.showShortToast(LessonListActivityMy.this, "暂未打开习题组");
            }
        }
        showProgress(false);
    }

    /**
     * Builds fresh adapters for both lists. Only the first adapter is kept in a field, because
     * later replies notify it and its checkboxes need the listener set here.
     */
    private void refreshAdapter() {
        if ((ScInfo1 != null) && (ScInfo1.size() > 0)) {
            tch_lesson_list.setVisibility(View.VISIBLE);
            lessonListAdapter = new LessonListAdapter(this, ScInfo1);
            if (ScInfo1.size() > 0) {
                jk_course_text.setVisibility(View.VISIBLE);
                if (lx.equals("1")) {
                    jk_course_text.setText("学习资料、基础习题");
                }
            }
            tch_lesson_list.setAdapter(lessonListAdapter);
            ListViewUtil.setListViewHeightBasedOnChildren(tch_lesson_list);
            // A checkbox change adds or removes that xtid for the current course id, using the uid
            // from preferences.
            lessonListAdapter.setmOnItemClickLitener(new LessonListAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(boolean isChecked, String xtid) {
                    if (isChecked) {
                        lsDao.addXT(app.getIp(), Arad.preferences.getString("uid"), id, xtid);
                    } else {
                        lsDao.removeXT(app.getIp(), Arad.preferences.getString("uid"), id, xtid);
                    }
                }
            });
        } else {
            tch_lesson_list.setVisibility(View.GONE);
        }

        if ((ScInfo2 != null) && (ScInfo2.size() > 0)) {
            tch_yx_lesson_list.setVisibility(View.VISIBLE);
            LessonListAdapter lessonListAdapter2 = new LessonListAdapter(this, ScInfo2);
            if (ScInfo2.size() > 0 ) {
                yx_course_text.setVisibility(View.VISIBLE);
                if (lx.equals("1")) {
                    yx_course_text.setText("扩展习题");
                }
            }
            tch_yx_lesson_list.setAdapter(lessonListAdapter2);
            ListViewUtil.setListViewHeightBasedOnChildren(tch_yx_lesson_list);
        } else {
            tch_yx_lesson_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        nodata();
    }

    /**
     * Reached from an empty code 1 reply, any request failure, no connection, and an empty ip at
     * start; it shows the tappable retry view.
     */
    public void nodata() {
        showProgress(false);
        scrollViewParent.setVisibility(View.GONE);
        lay_nodata.setVisibility(View.VISIBLE);
        zuti_layout.setVisibility(View.GONE);
    }

    @Override
    public void onNoConnect() {
        nodata();
    }

    @OnClick(R.id.toolbar_leftbtn)
    void close() {
        // Both exits, the toolbar button and the back key, come through here, so the panel state
        // and count are saved in both cases.
        app.setSetXTZ(isShow);
        app.setXTZnum(XTZnum);
        LessonListActivityMy.this.finish();
    }

    @OnClick(R.id.zuti_layout)
    void zuti() {
        if (isShow) {
            hideZuti();
        } else {
            showZuti();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        // Event 123 requests fresh answers and resets the shown count to 0.
        if(event.getStatus() == 123){
            lsDao.getXTanswers(id, Arad.preferences.getString("uid"), app.getIp(), 9);
            XTZnum = 0;
            xtz_num.setText(XTZnum + "");
        }else if(event.getStatus() == 124){
            // Event 124 applies the same state reset as hideZuti but without notifying the
            // adapter; ScInfo1 must be non-empty here.
            isShow = false;
            ScInfo1.get(0).setShow(isShow);
            xtz_layout.setVisibility(View.GONE);
            txt_mix.setText("组题");
            lsDao.getXTanswers(id, Arad.preferences.getString("uid"), app.getIp(), 9);
            // Blocks the delivering main thread for 200 ms between the answers request and the
            // window close request.
            try {
                Thread.currentThread().sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            lsDao.getXTZWinClose(app.getIp(), Arad.preferences.getString("uid"));
        }
    }

    /**
     * Handles three result pairs: (1,2) from XiTiZuListActivity opened by bianji, (2,3) from
     * XTZCountrolActivity, and (3,4) from ControlActivityMy. Any other pair only reaches super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //如果情况是来自删除习题组返回  只需移除该组内对应题组即可
        if ((requestCode == 1) && (resultCode == 2)) {
            String relid = data.getStringExtra("id");
            String xtid = data.getStringExtra("xtid");
            // A missing id returns early, before the super call below.
            if(relid == null){
                return;
            }
            lsDao.removeXT(app.getIp(), Arad.preferences.getString("uid"), relid, xtid);
        } else if ((requestCode == 2) && (resultCode == 3)) {
            //练习组创建 或删除返回习题练习器   刷新获取练习器状态   无需toast 该请求为确认练习器是否已经创建好
            lsDao.getXTZWinOpen(app.getIp(), Arad.preferences.getString("uid"), 2);
        } else if ((requestCode == 3) && (resultCode == 4)) {
            //控制器关闭 刷新答题情况
            if (!lx.equals("") && lx.equals("2")) {
                // With the panel shown, the window state is re-requested (reply 2 then fetches
                // answers); otherwise hideZuti sends a close request.
                if (isShow) {
                    lsDao.getXTZWinOpen(app.getIp(), Arad.preferences.getString("uid"), 2);
                }else{
                    hideZuti();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.bianji)
    void bianji() {
        Intent intent = new Intent(this, XiTiZuListActivity.class);
        // Request code 1 pairs with the (1,2) result branch that removes one exercise from the
        // group.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.dakai)
    void dakai() {
        lsDao.getXTZListOpen(app.getIp(), Arad.preferences.getString("uid"));
    }


    /**
     * Sends the window close request, then resets the button text, the flag and the first item's
     * show state. The first-item update needs ScInfo1 to exist, and runs only when it has an item.
     */
    public void hideZuti() {
        lsDao.getXTZWinClose(app.getIp(), Arad.preferences.getString("uid"));
        xtz_layout.setVisibility(View.GONE);
        txt_mix.setText("组题");
        isShow = false;
        if (ScInfo1.size() > 0) {
            ScInfo1.get(0).setShow(isShow);
            lessonListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the group window with code 2, whose reply sets the count and then requests answers.
     */
    public void showZuti() {
        lsDao.getXTZWinOpen(app.getIp(), Arad.preferences.getString("uid"), 2);
        xtz_layout.setVisibility(View.VISIBLE);
        txt_mix.setText("取消");
        isShow = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the back key's ACTION_DOWN is consumed and routed to close, so state is saved;
        // other keys go to the default handling.
        if (keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) {
            close();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Arad.bus.unregister(this);
        // Removes pending 200 ms answer retries so none run after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * All three targets open GroupH5Activity with a local asset page and the class id from
     * preferences "bjid"; only the group_tch page also gets the ip from preferences.
     */
    @OnClick({R.id.group_tch_layout,R.id.student_score_layout,R.id.group_score_layout})
    public void onClick(View view) {
        Intent intent = new Intent(this, GroupH5Activity.class);
        switch (view.getId()) {
            case R.id.group_tch_layout:
                intent.putExtra("startUrl", "file:///android_asset/widget/html/individualized/win-tch-group-home.html");
                intent.putExtra("ip", Arad.preferences.getString("ip"));
                intent.putExtra("classid", Arad.preferences.getString("bjid"));
                startActivity(intent);
                break;
            case R.id.group_score_layout:
                intent.putExtra("startUrl", "file:///android_asset/widget/html/individualized/win-score-group.html");
                intent.putExtra("classid", Arad.preferences.getString("bjid"));
                startActivity(intent);
                break;
            case R.id.student_score_layout:
                intent.putExtra("startUrl", "file:///android_asset/widget/html/individualized/win-score-student.html");
                intent.putExtra("classid", Arad.preferences.getString("bjid"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.bt_close_nr)
    void closekc() {
        lsDao.closeClass(app.getIp(), id, Arad.preferences.getString("uid"));
    }

    @OnClick(R.id.bt_close_xtz)
    void closextz() {
        lsDao.xtzClose(app.getIp(), Arad.preferences.getString("uid"));
    }
}
