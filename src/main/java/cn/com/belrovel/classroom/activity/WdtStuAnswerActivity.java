/*
 * Lets the teacher mark student answers one by one. A WdtDao list reply is filtered into
 * answeredList, the adapter and the pager read only that list, and selected is the index into it.
 * Selecting a student shows the answer in a fragment and asks the computer to show the same
 * answer. Marking sends setFlag, and a successful reply reloads the whole list.
 */
package cn.com.belrovel.classroom.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.belrovel.GridinfoApplication;
import cn.com.belrovel.R;
import cn.com.belrovel.classroom.bean.DtInfo;
import cn.com.belrovel.classroom.dao.WdtDao;
import cn.com.belrovel.classroom.fragment.WdtOkAnswerFragment;

import com.jeremy.arad.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生答案（人工批改）：已作答学生的答案列表（WdtDao.getWdtList，请求码 1）。点开一个显示其答案（图片或文字）
 * 并在电脑上展示（getWdtDetail）；上一个 / 下一个按作答顺序翻到相邻学生的答案（setImgNexts）；正确 / 错误批改
 * 后重新取列表（setFlag，1 正确，2 错误）。
 */
public class WdtStuAnswerActivity extends BaseActivityForClassroom {
    private WdtDao wdtDao;
    private GridinfoApplication app;
    private TextView wdt_stu_msg, wdt_stu_name;
    private View shadow, wdt_stu_detail;
    /**
     * Holds only students with answered == 1, in the order of getTJList. List positions, selected
     * and the index sent to setImgNexts all refer to this list.
     */
    private List<DtInfo> answeredList = new ArrayList<DtInfo>();
    private BaseAdapter adapter;
    /**
     * -1 means nothing is selected and the detail panel is hidden.
     */
    private int selected = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdt_stu_answer);
        app = (GridinfoApplication) getApplication();
        wdtDao = new WdtDao(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText("学生答案");
        wdt_stu_msg = (TextView) findViewById(R.id.wdt_stu_msg);
        wdt_stu_name = (TextView) findViewById(R.id.wdt_stu_name);
        wdt_stu_detail = findViewById(R.id.wdt_stu_detail);
        shadow = findViewById(R.id.tch_shadow);
        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wdtDao.openWdtWindows(app.getIp(), "wdtxsda");
            }
        });
        ListView list = (ListView) findViewById(R.id.wdt_stu_list);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return answeredList.size();
            }

            @Override
            public Object getItem(int position) {
                return answeredList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(WdtStuAnswerActivity.this).inflate(R.layout.tch_answer_item, parent, false);
                }
                DtInfo info = answeredList.get(position);
                ((TextView) convertView.findViewById(R.id.answer_item_name)).setText(info.getName());
                ((TextView) convertView.findViewById(R.id.answer_item_sxda)).setText(info.getIs_text() == 0 ? "[图片]" : info.getSxda());
                TextView result = (TextView) convertView.findViewById(R.id.answer_item_result);
                // is_true is compared as a string, so any value other than "1" or "2", including
                // null, shows as not yet marked.
                if ("1".equals(info.getIs_true())) {
                    result.setText("正确");
                    result.setTextColor(getResources().getColor(R.color.answer_right));
                } else if ("2".equals(info.getIs_true())) {
                    result.setText("错误");
                    result.setTextColor(getResources().getColor(R.color.answer_wrong));
                } else {
                    result.setText("未批改");
                    result.setTextColor(getResources().getColor(R.color.answer_none));
                }
                return convertView;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
                // The detail is shown locally first, then the student's id is sent so the computer
                // shows the same answer.
                wdtDao.getWdtDetail(app.getIp(), answeredList.get(position).getXsid());
            }
        });
        findViewById(R.id.wdt_stu_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves relative to the current selection. With nothing selected (-1), "previous"
                // asks for -1 and gets the first-item toast, while "next" opens the first student.
                page(selected - 1);
            }
        });
        findViewById(R.id.wdt_stu_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page(selected + 1);
            }
        });
        findViewById(R.id.wdt_stu_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the current selection's student id. The reply comes back as request code 6,
                // which reloads the list.
                wdtDao.setFlag(app.getIp(), answeredList.get(selected).getXsid(), 1);
            }
        });
        findViewById(R.id.wdt_stu_wrong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wdtDao.setFlag(app.getIp(), answeredList.get(selected).getXsid(), 2);
            }
        });
        wdtDao.getWdtList(app.getIp());
    }

    /**
     * 显示第 position 个已作答学生的答案：is_text 为 0 时答案是图片地址。
     */
    private void select(int position) {
        selected = position;
        DtInfo info = answeredList.get(position);
        wdt_stu_detail.setVisibility(View.VISIBLE);
        wdt_stu_name.setText(info.getName() + "的答案（" + (position + 1) + "/" + answeredList.size() + "）");
        // The fragment gets the raw sxda and the is_text flag, so it can tell an image address
        // from text. replace drops the previous student's fragment.
        WdtOkAnswerFragment answer = new WdtOkAnswerFragment().newInstance(info.getSxda(), info.getIs_text());
        getSupportFragmentManager().beginTransaction().replace(R.id.wdt_stu_content, answer).commit();
    }

    private void page(int position) {
        // Example: with 3 answers and selected at 2, "next" asks for 3, which fails the bounds
        // check, shows the last-item toast and changes nothing.
        if (position < 0 || position >= answeredList.size()) {
            MessageUtils.showShortToast(this, position < 0 ? "已经是第一个" : "已经是最后一个");
            return;
        }
        select(position);
        // Sends the index within answeredList, not within the full getTJList.
        wdtDao.setImgNexts(app.getIp(), position);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        if (requestCode == 1) {
            // The list is rebuilt from scratch on every reply, so marks made by setFlag show up
            // after the reload.
            answeredList.clear();
            if (wdtDao.status == 0) {
                wdt_stu_msg.setText("暂无学生答案，请先打开习题窗口");
                shadow.setVisibility(View.GONE);
                wdt_stu_detail.setVisibility(View.GONE);
                selected = -1;
            } else {
                for (DtInfo info : wdtDao.getTJList()) {
                    if (info.getAnswered() == 1) {
                        answeredList.add(info);
                    }
                }
                wdt_stu_msg.setText("已作答" + answeredList.size() + "人，共" + wdtDao.getTJList().size() + "人");
                shadow.setVisibility(View.VISIBLE);
                // Clears the selection only when the list shrank past it. Example: selected 4 with
                // 3 answers left hides the detail; if the index is still in range, the old detail
                // stays visible without being refreshed.
                if (selected >= answeredList.size()) {
                    selected = -1;
                    wdt_stu_detail.setVisibility(View.GONE);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == 6 && wdtDao.status == 1) {
            MessageUtils.showShortToast(this, "已批改");
            wdtDao.getWdtList(app.getIp());
        } else if (wdtDao.status == 0) {
            MessageUtils.showShortToast(this, requestCode == 2 ? "请先打开习题窗口" : "该学生未作答");
        }
    }

    @Override
    public void onNoConnect() {
        MessageUtils.showLongToast(this, "网络异常！");
    }
}
