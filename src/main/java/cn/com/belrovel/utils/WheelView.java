/*
 * Rows are TextViews in one vertical LinearLayout, with OFFSET blank rows above and below so the
 * first and last items can reach the middle row. Item i is centred when scrollY equals i ×
 * itemHeight. Scrolling updates the selection as it goes, and lifting the finger starts settle,
 * which snaps to the row.
 */
package cn.com.belrovel.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 滚轮选择器：一次显示三行，中间一行为选中项；滑动停止后对齐到最近的一行，点击某行也可选中。
 * 选中项改变时回调 OnWheelViewListener.onSelected(选中项在列表中的下标, 选中项)。
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /**
     * These are the blank rows on each side. The visible height is 2 × OFFSET + 1 rows, which is
     * three here.
     */
    private static final int OFFSET = 1;
    private final LinearLayout rows;
    private final int itemHeight;
    /**
     * An empty array before setItems lets highlight loop zero times.
     */
    private String[] items = new String[0];
    private int selectedIndex;
    /**
     * This is the last scroll position seen by settle, used to tell when scrolling has stopped.
     */
    private int lastScrollY;
    private OnWheelViewListener listener;

    /** 手指离开后每 50 ms 检查一次，滚动停止时对齐到选中行 */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            // Two equal readings 50 ms apart mean scrolling has stopped. Until then, settle keeps
            // rescheduling itself.
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            } else {
                // For example, with itemHeight 120 and selectedIndex 3, this snaps to 360.
                smoothScrollTo(0, selectedIndex * itemHeight);
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        // This converts 40 dp to pixels. For example, at density 3 it is 120.
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setItems(String[] items) {
        this.items = items;
        // Rebuilding from scratch keeps the children in the order leading blanks, items, trailing
        // blanks, which highlight relies on.
        rows.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            rows.addView(row("", -1));
        }
        for (int i = 0; i < items.length; i++) {
            rows.addView(row(items[i], i));
        }
        for (int i = 0; i < OFFSET; i++) {
            rows.addView(row("", -1));
        }
        // This replaces any layout params already set on the view with a fixed height of three
        // rows.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * (OFFSET * 2 + 1)));
        // Only the index and colours are reset here. The scroll position is not moved and the
        // listener is not called.
        selectedIndex = 0;
        highlight();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private TextView row(String text, final int index) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setText(text);
        // Blank rows get index -1 and no click handler.
        if (index >= 0) {
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // always is true, so tapping the current item still notifies the listener.
                    select(index, true);
                    smoothScrollTo(0, index * itemHeight);
                }
            });
        }
        return tv;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // For example, with itemHeight 120, t = 170 gives 1.42, which rounds to 1, and t = 190
        // gives 1.58, which rounds to 2.
        select(Math.round(t / (float) itemHeight), false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A fling keeps scrolling after the finger lifts, so settle waits until the position
            // stops changing before snapping.
            lastScrollY = getScrollY();
            postDelayed(settle, 50);
        }
        return super.onTouchEvent(ev);
    }

    /** 选中项改变时回调；点击某行时即使未改变也回调 */
    private void select(int index, boolean always) {
        // This clamps to the item range. For example, with 5 items, an overscrolled index of 7
        // becomes 4.
        index = Math.max(0, Math.min(items.length - 1, index));
        if (index == selectedIndex && !always) {
            return;
        }
        selectedIndex = index;
        highlight();
        if (listener != null) {
            listener.onSelected(index, items[index]);
        }
    }

    private void highlight() {
        // Item i sits at child i + OFFSET, past the leading blank rows.
        for (int i = 0; i < items.length; i++) {
            ((TextView) rows.getChildAt(i + OFFSET)).setTextColor(i == selectedIndex ? Color.parseColor("#2E7D32") : Color.GRAY);
        }
    }
}
