/*
 * Pages are the prebuilt views themselves. instantiateItem returns each view as its own key, and
 * isViewFromObject compares by identity.
 */
package cn.com.belrovel.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 适配器：每页就是列表中现成的一个 View。
 */
public class MyViewPagerAdapter extends PagerAdapter {
    private List<View> mViewList;

    public MyViewPagerAdapter(Context context, List<View> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        // The count is read live from the list. After the list changes, notifyDataSetChanged must
        // be called.
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        // The views in the list must not already have a parent when the pager asks for them.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the page frees the view so that it can be added again later when the pager
        // returns to it.
        container.removeView((View) object);
    }
}
