/*
 * Shows one cell per DtInfo with the student's name, coloured by whether getAnswered() is 1.
 * refresh swaps in a new list and redraws, and a null list counts as empty.
 */
package cn.com.belrovel.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.belrovel.R;
import cn.com.belrovel.classroom.bean.DtInfo;

import java.util.List;

/**
 * 实时答题：每个学生一格，已提交与未提交用不同底色。
 */
public class RealTimeAdapter extends BaseAdapter {
    private Context context;
    private List<DtInfo> list;

    /**
     * tx、is_auto 为题型和是否自动批改，格子只区分是否已提交。
     */
    public RealTimeAdapter(Context context, List<DtInfo> list, String tx, String is_auto) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference and triggers a rebind; passing null leaves the grid empty
     * through getCount.
     */
    public void refresh(List<DtInfo> list) {
        this.list = list;
        notifyDataSetChanged();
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
        // Recycled views are reused, but the name view is looked up on every bind because no
        // holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tch_realtime_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.realtime_item_name);
        DtInfo info = list.get(position);
        name.setText(info.getName());
        // Only the value 1 counts as submitted; any other value, 0 included, gets the unanswered
        // colour and grey text.
        if (info.getAnswered() == 1) {
            name.setBackgroundResource(R.color.realtime_answered);
            name.setTextColor(Color.WHITE);
        } else {
            name.setBackgroundResource(R.color.realtime_unanswered);
            name.setTextColor(0xFF666666);
        }
        return convertView;
    }
}
