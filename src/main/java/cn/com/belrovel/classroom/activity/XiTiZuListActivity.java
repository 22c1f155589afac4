/*
 * Lists the exercises in the exercise group from LessonListDao and lets the teacher remove one or
 * reset the whole group. How a removal is carried out depends on the "ctr" extra: from the remote
 * control it is sent to the computer and the list reloads from the reply; otherwise the choice is
 * handed back to the caller as a result. A successful reset also posts bus events so other screens
 * can react.
 */
package cn.com.belrovel.classroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.bean.EventBean;
import cn.com.belrovel.classroom.bean.XTZListBean;
import cn.com.belrovel.classroom.dao.LessonListDao;

import com.jeremy.arad.Arad;
import com.jeremy.arad.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 习题组编辑：组内的习题，点一道即移出习题组，另可重置整个习题组。从课程列表打开时，移出的习题以
 * 结果 2（"id" 课程 id，"xtid" 习题 id）交回课程列表去移除；从习题组遥控器打开时（"ctr" 为 "1"）
 * 直接在电脑端移除。
 */
public class XiTiZuListActivity extends BaseActivityForClassroom {
    private LessonListDao lsDao;
    private String ip;
    private String uid;
    private boolean fromControl;
    /**
     * Backing list for the adapter. showList replaces its contents in place, because the adapter
     * keeps this same list object.
     */
    private List<XTZListBean> XTZList = new ArrayList<XTZListBean>();
    private ArrayAdapter<XTZListBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xitizu_list);
        ((TextView) findViewById(R.id.toolbar_title)).setText("习题组");
        ip = ((GridinfoApplication) getApplication()).getIp();
        uid = Arad.preferences.getString("uid");
        // Only the exact string "1" counts; a missing extra means the screen was opened from the
        // lesson list.
        fromControl = "1".equals(getIntent().getStringExtra("ctr"));
        lsDao = new LessonListDao(this);
        adapter = new ArrayAdapter<XTZListBean>(this, R.layout.item_xtz, R.id.xtz_item_title, XTZList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(R.id.xtz_item_title)).setText((position + 1) + ". " + getItem(position).getTitle());
                TextView info = (TextView) view.findViewById(R.id.xtz_item_info);
                info.setText("移除");
                info.setTextColor(0xFFE85C4A);
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.xtz_list);
        listView.setEmptyView(findViewById(R.id.xtz_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                XTZListBean bean = XTZList.get(position);
                if (fromControl) {
                    // The reply comes back as request code 6, which refreshes the list from
                    // lsDao.XTZList.
                    lsDao.removeXT(ip, uid, bean.getKcid(), bean.getResid());
                } else {
                    Intent data = new Intent();
                    data.putExtra("id", bean.getKcid());
                    data.putExtra("xtid", bean.getResid());
                    // Finishes right away with result code 2, so only one exercise can be handed
                    // back per visit.
                    setResult(2, data);
                    finish();
                }
            }
        });
        findViewById(R.id.xtz_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply comes back as request code 5.
                lsDao.xtzReset(ip, uid);
            }
        });
        // Request code 4 is the initial load; its reply is handled together with removal replies.
        lsDao.getXTZWinOpen(ip, uid, 4);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        // Load (4) and removal (6) replies both redraw from lsDao.XTZList. Only a failed load
        // returns early; a failed removal shows a toast and still redraws.
        if (requestCode == 4 || requestCode == 6) {
            if (requestCode == 4 && lsDao.status == -1) {
                MessageUtils.showShortToast(this, "获取习题组失败");
                return;
            }
            if (requestCode == 6 && lsDao.status != 1) {
                MessageUtils.showShortToast(this, "移除失败");
            }
            showList(lsDao.XTZList);
        } else if (requestCode == 5) {
            if (lsDao.status == 1) {
                // The list is emptied locally instead of being fetched again.
                showList(new ArrayList<XTZListBean>());
                MessageUtils.showShortToast(this, "习题组已重置");
                // 课程列表把组内题数清零；遥控器所控的习题组已不在，随之关闭
                Arad.bus.post(new EventBean(123));
                if (fromControl) {
                    Arad.bus.post(new EventBean(126));
                }
            } else {
                MessageUtils.showShortToast(this, "重置失败");
            }
        }
    }

    private void showList(List<XTZListBean> list) {
        XTZList.clear();
        // A null list clears the display instead of failing.
        if (list != null) {
            XTZList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }
}
