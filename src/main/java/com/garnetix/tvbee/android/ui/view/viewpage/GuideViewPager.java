/*
 * Shows a first-launch guide as a pager of images loaded from app assets, and removes itself when
 * the user taps the invisible button on the final page. Construction builds a GuideAdapter from a
 * fixed list of asset URIs, and that adapter creates every page view up front. The button runs
 * hideGuideView, which records that the guide has been seen, takes the pager out of its parent and
 * then notifies the registered OnEventListener through onFinish.
 */
package com.garnetix.tvbee.android.ui.view.viewpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.widget.carouse.BasePagerAdapter;
import com.garnetix.tvbee.android.util.FrescoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GuideViewPager extends MyViewPager {

    // events
    private OnEventListener mOnEventListener;

    // data
    private List<String> mGuideItems = null;


    public GuideViewPager(Context context) {
        super(context);
        init();
    }

    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Order matters: the last URI becomes the page carrying the dismiss button, and each
        // earlier URI becomes a plain image page.
        mGuideItems = Arrays.asList("asset:///new_guide_page_1.jpg", "asset:///new_guide_page_2.jpg");
        setAdapter(new GuideAdapter(mGuideItems));
    }

    /**
     * Stores false under isFirstStartUp, clears and hides the pager, and detaches it from its
     * parent if it has one. onFinish is called last, after the pager is already detached.
     */
    private void hideGuideView() {
        PreferenceTools.getInstance().writePreferences("isFirstStartUp",
                false);

        removeAllViews();
        setVisibility(GONE);
        ViewGroup _parent = (ViewGroup) getParent();
        if (_parent != null) {
            _parent.removeView(GuideViewPager.this);
        }
        // call back
        if (mOnEventListener != null) {
            mOnEventListener.onFinish();
        }
    }


    /**
     * the pager adapter
     *
     */
    private class GuideAdapter extends BasePagerAdapter {

        // data
        private List<String> mItemBeans = null;

        public GuideAdapter(List<String> nItemBeans) {
            super();
            // With a null or empty list no pages are built and mItemBeans stays null, so
            // getItemBean returns null for every position.
            if (nItemBeans == null || nItemBeans.size() == 0) {
                return;
            }

            mItemBeans = new ArrayList<>(nItemBeans);
            // add views
            for (int i = 0; i < nItemBeans.size() - 1; i++) {
                SimpleDraweeView _view = new SimpleDraweeView(getContext());
                _view.getHierarchy().setFadeDuration(0);
                FrescoUtils.setDraweeViewUri(_view, mItemBeans.get(i));
                addView(_view);
            }
            // add the last page view
            FrameLayout _lastView = new FrameLayout(getContext());
            SimpleDraweeView _drawee = new SimpleDraweeView(getContext());
            _drawee.getHierarchy().setFadeDuration(0);
            FrescoUtils.setDraweeViewUri(_drawee, mItemBeans.get(nItemBeans.size() - 1));
            _lastView.addView(_drawee);
            // The tap area is 210 by 80 dp, anchored bottom-centre 15 dp above the lower edge of
            // the page.
            FrameLayout.LayoutParams _lp = new FrameLayout.LayoutParams(
                    UITools.dip2px(getContext(), 210),
                    UITools.dip2px(getContext(), 80));
            _lp.setMargins(0, 0, 0, UITools.dip2px(getContext(), 15));
            _lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            Button _forward = new Button(getContext());
            _forward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideGuideView();
                }
            });
            // With the background cleared, the button draws nothing, so only the artwork of the
            // last page shows where it can be tapped.
            _forward.setBackgroundResource(0);
            _lastView.addView(_forward, _lp);
            addView(_lastView);

            notifyDataSetChanged();
        }

        /**
         * Returns the URI behind a page, or null for an out-of-range position or when the adapter
         * was built empty.
         */
        public String getItemBean(int nPosition) {
            if (mItemBeans == null || mItemBeans.size() == 0
                    || nPosition < 0 || nPosition >= mItemBeans.size()) {
                return null;
            }
            return mItemBeans.get(nPosition);
        }
    }


    /**
     * pager listeners
     *
     */
    public interface OnEventListener {
        void onFinish();
    }

    public void setOnEventListener(OnEventListener nListener) {
        mOnEventListener = nListener;
    }
}
