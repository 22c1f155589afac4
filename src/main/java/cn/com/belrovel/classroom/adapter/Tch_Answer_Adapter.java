/*
 * Lists each student's TJBean with their name, chosen answer and verdict. getView turns a null
 * answer into an empty string and asks judge for NO_ANSWER, RIGHT or WRONG by comparing it with
 * the correct answer string dastr and the options list. For answered rows, it formats the answer
 * with answerText. A null dastr is stored as empty, so judge compares strings without null checks.
 */
package cn.com.belrovel.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.belrovel.R;
import cn.com.belrovel.classroom.bean.OptionsBean;
import cn.com.belrovel.classroom.bean.TJBean;

import java.util.List;

/**
 * 答题统计：每个学生一行，姓名、所选答案、对错。选择题按选项比对：所选选项与正确答案的选项完全相同才算正确。
 */
public class Tch_Answer_Adapter extends BaseAdapter {
    /**
     * Return codes of judge, used by getView to pick the result text and colour.
     */
    public static final int NO_ANSWER = 0;
    public static final int RIGHT = 1;
    public static final int WRONG = 2;
    private Context context;
    private List<TJBean> list;
    /**
     * May be null or empty, which switches judge to a whole-string comparison and makes answerText
     * return the raw answer.
     */
    private List<OptionsBean> options;
    private String dastr;

    /**
     * tx 为题型，行内容只按选项和正确答案区分。
     */
    public Tch_Answer_Adapter(Context context, List<TJBean> list, List<OptionsBean> options, String dastr, String tx) {
        this.context = context;
        this.list = list;
        this.options = options;
        this.dastr = dastr == null ? "" : dastr;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tch_answer_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.answer_item_name);
        TextView sxda = (TextView) convertView.findViewById(R.id.answer_item_sxda);
        TextView result = (TextView) convertView.findViewById(R.id.answer_item_result);
        TJBean bean = list.get(position);
        String answer = bean.getSxda() == null ? "" : bean.getSxda();
        name.setText(bean.getName());
        switch (judge(answer)) {
            case RIGHT:
                sxda.setText(answerText(answer));
                result.setText("正确");
                result.setTextColor(context.getResources().getColor(R.color.answer_right));
                break;
            case WRONG:
                sxda.setText(answerText(answer));
                result.setText("错误");
                result.setTextColor(context.getResources().getColor(R.color.answer_wrong));
                break;
            // An empty answer leaves the answer column blank.
            default:
                sxda.setText("");
                result.setText("未作答");
                result.setTextColor(context.getResources().getColor(R.color.answer_none));
        }
        return convertView;
    }

    /**
     * 所选选项按选项顺序列出并带上内容，如 "B.3/5"；没有选项或答案不在选项中时原样显示。
     */
    public String answerText(String sxda) {
        StringBuilder sb = new StringBuilder();
        if (options != null) {
            for (OptionsBean o : options) {
                // Matching is by substring and follows the options list's order, so with options
                // A, B, C and empty contents, the answer "CA" is shown as "A  C".
                if (sxda.contains(o.getOption())) {
                    if (sb.length() > 0) {
                        sb.append("  ");
                    }
                    sb.append(o.getOption());
                    if (o.getContent() != null && !o.getContent().equals("")) {
                        sb.append(".").append(o.getContent());
                    }
                }
            }
        }
        // If no option matched, the raw answer is returned so that the text still shows.
        return sb.length() == 0 ? sxda : sb.toString();
    }

    /**
     * NO_ANSWER 未作答；有选项时每个选项的选与不选都和正确答案一致为 RIGHT（多选不计顺序），否则 WRONG；
     * 没有选项（如判断题）时答案与正确答案相同为 RIGHT。
     */
    public int judge(String sxda) {
        if (sxda.equals("")) {
            return NO_ANSWER;
        }
        if (options == null || options.isEmpty()) {
            // Without options the strings must be equal: with correct answer "对", the answer "对"
            // is RIGHT and "错" is WRONG.
            return sxda.equals(dastr) ? RIGHT : WRONG;
        }
        for (OptionsBean o : options) {
            // Each option must be present in both strings or absent from both; with options A–D
            // and correct answer "AC", "CA" gives RIGHT, while "A" gives WRONG because C differs.
            if (sxda.contains(o.getOption()) != dastr.contains(o.getOption())) {
                return WRONG;
            }
        }
        return RIGHT;
    }
}
