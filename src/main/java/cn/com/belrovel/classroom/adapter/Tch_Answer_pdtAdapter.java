/*
 * Reuses Tch_Answer_Adapter with a null options list, so judge compares the whole answer with
 * dastr and answerText shows the raw answer.
 */
package cn.com.belrovel.classroom.adapter;

import android.content.Context;

import cn.com.belrovel.classroom.bean.TJBean;

import java.util.List;

/**
 * 判断题的答题统计：没有选项，学生答案（对 / 错）与给定的正确答案相同为正确，空为未作答。
 */
public class Tch_Answer_pdtAdapter extends Tch_Answer_Adapter {

    public Tch_Answer_pdtAdapter(Context context, List<TJBean> list, String dastr, String tx) {
        super(context, list, null, dastr, tx);
    }
}
