/*
 * A ListView that measures itself at the full height of all its rows, so a surrounding ScrollView
 * does the scrolling.
 */
package cn.com.belrovel.utils.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在ScrollView中的ListView：按全部行的高度测量，所有行都显示出来。
 */
public class ListViewOfScrollView extends ListView {

    public ListViewOfScrollView(Context context) {
        super(context);
    }

    public ListViewOfScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewOfScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the mode bits. AT_MOST then
        // lets the list grow to show every row, so it never scrolls internally.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
