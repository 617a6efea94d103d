/*
 * PagerAdapter over a list of page views. instantiateItem attaches the view at a position to the
 * pager and returns that view as the page key, and destroyItem detaches it again.
 */
package com.garnetix.tvbee.android.ui.widget.carouse;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over views added in page order.
 */
public class BasePagerAdapter extends PagerAdapter {
    private List<View> mViews = new ArrayList<>();

    /**
     * Pages added after the adapter is set need notifyDataSetChanged before the pager sees the new
     * count.
     */
    public void addView(View view) {
        mViews.add(view);
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so a plain identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
