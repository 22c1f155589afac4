/*
 * Tracks each drag with two flags. dragging marks a drag in progress, and moved records that the
 * pager left the start of page 0 during it. When the drag ends and nothing moved, the callback
 * runs if refresh is enabled. Page selection updates the "current/total" label from the size of
 * viewList.
 */
package cn.com.belrovel.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 翻页监听：更新“当前页/总页数”，允许刷新时在第一页继续向前拖动即回调 CallBack。
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private List<View> mViewList;
    private LinearLayout mParent;
    private TextView mCurPage;
    private CallBack mCallBack;
    private boolean canRefresh;
    private boolean dragging;
    private boolean moved;

    public MyOnPageChangeListener(Context context, ViewPager viewPager, List<View> viewList, LinearLayout parent, TextView curPage) {
        mViewPager = viewPager;
        mViewList = viewList;
        mParent = parent;
        mCurPage = curPage;
    }

    /**
     * CallBack is an inner class, so an implementation is created from a listener instance, for
     * example listener.new CallBack() { ... }.
     */
    public abstract class CallBack {
        public abstract void callback();
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 两侧露出的相邻页画在父布局上，滑动时重绘
        if (mParent != null) {
            mParent.invalidate();
        }
        // A pull backwards on the first page reports position 0 with zero offset, so moved stays
        // false.
        if (position > 0 || positionOffsetPixels > 0) {
            moved = true;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // For example, position 0 out of 5 views shows 1/5.
        mCurPage.setText((position + 1) + "/" + mViewList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            dragging = true;
            // moved is reset at the start of every drag, so each gesture is judged on its own.
            moved = false;
        } else if (dragging) {
            dragging = false;
            // 拖动了却没有离开第一页的起点：第一页再往前拉
            if (canRefresh && !moved && mViewPager.getCurrentItem() == 0 && mCallBack != null) {
                mCallBack.callback();
            }
        }
    }
}
