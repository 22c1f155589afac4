/*
 * Binds a list of SCInfo lesson items to rows showing a kind label, a title, an optional checkbox
 * and an answer tally. Whether the grouping panel is open is read only from the first item's show
 * flag, so a caller changes the panel state for every row by setting that flag on element 0 and
 * rebinding. Ticking a visible box writes the new state into that row's SCInfo and reports it,
 * with the item's id, through the OnItemClickListener registered with setmOnItemClickLitener.
 */
package cn.com.belrovel.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.belrovel.R;
import cn.com.belrovel.classroom.bean.SCInfo;

import java.util.List;

/**
 * 课程内容列表：每行标题和类型；组题面板打开时，可加入习题组的习题带勾选框，习题显示答题情况。
 */
public class LessonListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The caller's list itself, so flags the caller sets on its items take effect the next time
     * rows are bound.
     */
    private List<SCInfo> mList;
    private OnItemClickListener mOnItemClickLitener;

    public interface OnItemClickListener {
        /**
         * isChecked is the box's state after the click, and xtid receives the item's getId().
         */
        void OnItemClick(boolean isChecked, String xtid);
    }

    public LessonListAdapter(Context context, List<SCInfo> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against parent without attaching it, and the holder is kept in the view's
            // tag so recycled rows skip the findViewById lookups.
            convertView = mInflater.inflate(R.layout.lesson_list_item, parent, false);
            holder = new ViewHolder();
            holder.cbCheck = (CheckBox) convertView.findViewById(R.id.cb_lesson_item);
            holder.tvKind = (TextView) convertView.findViewById(R.id.tv_lesson_kind);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_lesson_title);
            holder.tvAnswers = (TextView) convertView.findViewById(R.id.tv_lesson_answers);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SCInfo info = mList.get(position);
        holder.tvTitle.setText(info.getTitle());
        // Items whose zyqf is "2" count as exercises: they get the work colour and, while the
        // panel is open, the answer tally.
        boolean exercise = "2".equals(info.getZyqf());
        // The tx checks come first, so a "wendt" item is labelled 问答 even when it is also an
        // exercise; only after both tx checks fail does zyqf choose 习题 over 课件.
        if ("wendt".equals(info.getTx())) {
            holder.tvKind.setText("问答");
        } else if ("tkt".equals(info.getTx())) {
            holder.tvKind.setText("填空");
        } else if (exercise) {
            holder.tvKind.setText("习题");
        } else {
            holder.tvKind.setText("课件");
        }
        holder.tvKind.setBackgroundResource(exercise ? R.color.tch_control_work : R.color.tch_control_course);

        // 面板是否打开只记在第一项上
        boolean shown = mList.get(0).isShow();
        // The box shows only when the panel is open and this item allows it; otherwise it is GONE
        // and its stored check state is not applied.
        if (shown && info.isShowBox()) {
            holder.cbCheck.setVisibility(View.VISIBLE);
            holder.cbCheck.setChecked(info.isCheck());
        } else {
            holder.cbCheck.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind so that a recycled checkbox updates the SCInfo at
        // its current position, not the one it showed before.
        holder.cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = ((CheckBox) v).isChecked();
                info.setCheck(isChecked);
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.OnItemClick(isChecked, info.getId());
                }
            }
        });
        if (shown && exercise) {
            holder.tvAnswers.setVisibility(View.VISIBLE);
            // For example, 3 correct out of 5 gives 答对3/5人.
            holder.tvAnswers.setText("答对" + info.getCorrect_answers() + "/" + info.getTotal_answers() + "人");
        } else {
            holder.tvAnswers.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        CheckBox cbCheck;
        TextView tvKind;
        TextView tvTitle;
        TextView tvAnswers;
    }
}
