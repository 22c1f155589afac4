/*
 * Shows the result of a finished exercise group: correct and total answer counts for each
 * exercise. The list comes from the intent, or from ControlDao.xtgrpanswers when the intent
 * carries none. Tapping a row asks ControlDao to open that exercise on the computer. The toolbar
 * back button and the system back button both go through onBackPressed, which tells the computer
 * to return to the group before finishing.
 */
package cn.com.belrovel.classroom.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.bean.XTZListBean;
import cn.com.belrovel.classroom.dao.ControlDao;

import com.jeremy.arad.Arad;
import com.jeremy.arad.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 习题组答题结束：每道题的正确人数和答题人数。列表来自 "list"，没有时向电脑端取（xtgrpanswers）；
 * 点一道题在电脑端打开它，离开时电脑端回到习题组。
 */
public class XtzFinishListActivity extends BaseActivityForClassroom {
    private ControlDao dao;
    private String ip;
    private String uid;
    /**
     * Backing list for the adapter; it is filled in place so the adapter's reference stays valid.
     */
    private List<XTZListBean> XTZList = new ArrayList<XTZListBean>();
    private ArrayAdapter<XTZListBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xtz_finish_list);
        ((TextView) findViewById(R.id.toolbar_title)).setText("答题结果");
        ip = ((GridinfoApplication) getApplication()).getIp();
        uid = Arad.preferences.getString("uid");
        dao = new ControlDao(this);
        adapter = new ArrayAdapter<XTZListBean>(this, R.layout.item_xtz, R.id.xtz_item_title, XTZList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                XTZListBean bean = getItem(position);
                ((TextView) view.findViewById(R.id.xtz_item_title)).setText((position + 1) + ". " + bean.getTitle());
                ((TextView) view.findViewById(R.id.xtz_item_info)).setText("正确" + bean.getCorrect_answers()
                        + "人/共" + bean.getTotal_answers() + "人");
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.xtz_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dao.openXTZ(ip, uid, XTZList.get(position).getOrder(), XTZList.get(position).getKcid());
            }
        });
        // The extra is cast without a check, so the caller must pass a serializable list of
        // XTZListBean.
        List<XTZListBean> list = (List<XTZListBean>) getIntent().getSerializableExtra("list");
        if (list != null) {
            XTZList.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            // The reply comes back as request code 50.
            dao.xtgrpanswers(ip, uid);
        }
    }

    @Override
    public boolean setupToolBarLeftButton(ImageView leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Returning true keeps the base class from attaching its default finish handler.
        return true;
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        if (requestCode == 50) {
            // ControlDao's status is a string here, unlike LessonListDao, and equals would throw
            // if it were null.
            if (dao.status.equals("1")) {
                XTZList.clear();
                XTZList.addAll(dao.XTZList);
                adapter.notifyDataSetChanged();
            } else {
                // Any status other than "1" shows the dao's info message and keeps the current
                // list.
                MessageUtils.showShortToast(this, dao.info);
            }
        } else if (requestCode == 24 && !dao.status.equals("1")) {
            MessageUtils.showShortToast(this, "打开失败");
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the return command, then finishes at once without waiting for a reply.
        dao.retTogroup(ip);
        finish();
    }
}
