/*
 * Builds a fragment page as a vertical LinearLayout: an optional title view on top and a
 * FrameLayout content area below. The content area holds the subclass's content view and a
 * progress widget layered over it. onCreateView calls buildCustomTitleWidget, then
 * buildContentView, then installs the content, runs xUtils view injection and finally calls
 * initViews. The show and hide methods switch visibility among content, progress and error views.
 * Error widgets come from ErrorPageWidgetFactory, are cached per class and are inserted beneath
 * the content until onDestroyView drops them.
 */
package com.garnetix.tvbee.android.ui.frag;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.widget.error.ErrorPageWidgetFactory;
import com.garnetix.tvbee.android.ui.widget.error.IErrorWidget;
import com.garnetix.tvbee.android.ui.widget.progress.PageLoadingWidget;
import com.garnetix.tvbee.android.ui.widget.title.CommonTitleWidget;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public abstract class AbsBaseTitleFragment extends AbsBaseFragment {
    /**
     * Tag that marks the title view in the root so setTitleWidget can find and replace it.
     */
    private final static int TAG_TITLE_WIDGET = 10001;
    /**
     * Set false at the end of onCreateView and true in onDestroyView.
     */
    private boolean isDestroyView;

    /**
     * Overlay created by addTransparent and found again by its tag "1".
     */
    private View view;

    private FrameLayout layoutContent;

    private View titleView;
    // 加载框与内容区域
    private View viewProgress, viewContent;

    /**
     * 默认错误处理界面。
     */
    private View viewError;

    /**
     * One widget per error widget class, built lazily and cleared in onDestroyView.
     */
    Map<Class<? extends IErrorWidget>, IErrorWidget> cacheErrorWidgets = null;

    // =========类变量========
    private CommonTitleWidget mTitleWidget;
    private CharSequence mTitleText;

    @Nullable
    @Override
    @Deprecated
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout resultLayout = new LinearLayout(getContext());
        resultLayout.setOrientation(LinearLayout.VERTICAL);

        // 允许子view重新自定义标题栏
        View titleView = buildCustomTitleWidget();
        if (titleView != null) {
            titleView.setTag(TAG_TITLE_WIDGET);
            // Only a CommonTitleWidget goes into mTitleWidget, which setTitle and getTitleWidget
            // use. Any other view goes into titleView, and getTitleWidget then throws.
            if (titleView instanceof CommonTitleWidget) {
                mTitleWidget = (CommonTitleWidget) titleView;
                resultLayout.addView(mTitleWidget, btaBuildTitleLayoutParams());
            } else {
                this.titleView = titleView;
                resultLayout.addView(this.titleView, btaBuildTitleLayoutParams());
            }
        }

        layoutContent = new FrameLayout(getContext());
        // The content frame fills the space left below the title.
        resultLayout.addView(layoutContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // If this returns null, setContentView is never called, so no progress widget is added and
        // the progress calls do nothing.
        View realView = buildContentView(layoutContent);
        if (realView != null) {// 真实显示的内容区域
            setContentView(realView, btaBuildContentLayoutParams());
            // xUtils fills this fragment's annotated view fields from realView.
            x.view().inject(this, realView);
        }

        isDestroyView = false;
        // initViews runs after injection, so the injected fields are already set.
        initViews();
        return resultLayout;
    }

    protected void addTransparent(int color) {
        // The first call creates the overlay with the given color. Later calls only make it
        // visible again and keep the first color.
        View li = layoutContent.findViewWithTag("1");
        if (li == null) {
            view = new View(getContext());
            view.setTag("1");
            view.setBackgroundColor(color);
            layoutContent.addView(view, btaBuildContentLayoutParams());
        } else {
            view.setVisibility(View.VISIBLE);
        }

    }

    protected void removeTransparent() {
        // INVISIBLE keeps the overlay in the layout but stops drawing it.
        if (view.getVisibility() == View.VISIBLE)
            view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        // With these references cleared, later show and hide calls skip them. viewProgress is
        // kept.
        isDestroyView = true;
        viewContent = null;
        viewError = null;
        cacheErrorWidgets = null;
        super.onDestroyView();
    }

    protected boolean isDestroyView() {
        return isDestroyView;
    }

    /**
     * 提供子View可以自行重新定义titleWidget
     *
     * @return
     */
    protected View buildCustomTitleWidget() {
        return null;
    }

    public void setTitle(CharSequence title) {
        mTitleText = title;
        if (mTitleWidget != null)
            mTitleWidget.setTitle(title);
    }

    public void setTitle(int titleId) {
        setTitle(getResources().getString(titleId));
    }

    public CommonTitleWidget getTitleWidget() {
        // Thrown when no title view was built or the one built is not a CommonTitleWidget.
        if (mTitleWidget == null)
            throw new RuntimeException("请使用buildCustomTitleWidget方法中定义的自定义titlewidget");

        return mTitleWidget;
    }

    public View getTitleView() {
        return titleView == null ? null : titleView;
    }

    /**
     * 构建页面加载等待控件
     */
    protected View btaBuildProgressWidget() {
        // Subclasses may override this, and returning null gives the page no progress overlay.
        return new PageLoadingWidget(getContext());
    }

    protected void setTitleWidget(View titleWidget) {
        // Replaces the tagged title view in the root layout; index 0 places it above the content
        // frame.
        ViewGroup root = (ViewGroup) layoutContent.getParent();
        // The Integer tag is compared with equals, so the boxed 10001 matches.
        View target = root.findViewWithTag(TAG_TITLE_WIDGET);
        if (target != null) root.removeView(target);
        titleWidget.setTag(TAG_TITLE_WIDGET);
        // mTitleWidget and titleView are not updated by this replacement.
        root.addView(titleWidget, 0, btaBuildTitleLayoutParams());
    }

    // =========布局操作========
    protected LinearLayout.LayoutParams btaBuildTitleLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    protected FrameLayout.LayoutParams btaBuildContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected void setRootViewBkg(Drawable drawable) {
        UITools.setBackgroundDrawable(layoutContent, drawable);
    }

    // =========展示控制========
    protected void setShowContentDir(View view) {
        // Picks which view the show and hide calls toggle. Calling it inside buildContentView
        // makes it take precedence over the whole content view.
        viewContent = view;
    }

    /**
     * 设置一个ContentView
     *
     * @param view
     */
    private void setContentView(View view, ViewGroup.LayoutParams params) {
        if (view != null) {
            layoutContent.addView(view, params);

            // A view chosen earlier through setShowContentDir is kept.
            if (viewContent == null)
                setShowContentDir(view);

            viewProgress = btaBuildProgressWidget();
            // Added after the content, so it is drawn above it. The parent check avoids adding a
            // view that already has a parent, which addView rejects.
            if (viewProgress != null && viewProgress.getParent() == null)
                layoutContent.addView(viewProgress, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Starts with content visible and progress hidden.
            showContentView();
        } else
            throw new RuntimeException("空指针错误！请设置一个有效的内容区 view！");
    }

    public void showProgressView() {
        if (viewProgress != null && viewProgress.getVisibility() != View.VISIBLE)
            viewProgress.setVisibility(View.VISIBLE);
    }

    public void hideProgressView() {
        if (viewProgress != null && viewProgress.getVisibility() == View.VISIBLE)
            viewProgress.setVisibility(View.INVISIBLE);
    }

    public void showContentView() {
        if (viewContent != null && viewContent.getVisibility() != View.VISIBLE)
            viewContent.setVisibility(View.VISIBLE);

        if (viewError != null && viewError.getVisibility() == View.VISIBLE) {
            // GONE inside a LinearLayout so the error view takes no space. In layered parents
            // INVISIBLE is enough.
            if (viewError.getParent() instanceof LinearLayout)
                viewError.setVisibility(View.GONE);
            else
                viewError.setVisibility(View.INVISIBLE);
        }

        hideProgressView();
    }

    public void hideContentView() {
        if (viewContent != null && viewContent.getVisibility() == View.VISIBLE)
            viewContent.setVisibility(View.INVISIBLE);
    }

    public void showErrorView(Exception e) {
        initErrorView(e);
    }

    private void initErrorView(Exception e) {
        if (viewError != null && viewError.getVisibility() == View.VISIBLE)
            viewError.setVisibility(View.INVISIBLE);

        // A finished host only has its progress view hidden.
        if (UITools.isContextFinish(getContext())) {
            hideProgressView();
            return;
        }

        // The widget class is chosen from the host activity's class and the exception.
        Class<? extends IErrorWidget> errorClazz = ErrorPageWidgetFactory.getInstance().targetErrorWidgetClazz(getContext().getClass(), e);
        IErrorWidget target = cacheErrorWidgets == null ? null : cacheErrorWidgets.get(errorClazz);

        // Built at most once per class until onDestroyView clears the cache.
        if (target == null) {
            target = ErrorPageWidgetFactory.getInstance().buildErrorWidget(getContext(), errorClazz);
            if (cacheErrorWidgets == null) cacheErrorWidgets = new HashMap<>();

            cacheErrorWidgets.put(errorClazz, target);
        }

        if (target instanceof View) {
            View targetV = (View) target;
            targetV.setOnClickListener(mPageErrorEventListener);

            // Attached only the first time. At index 0 it sits beneath the content and progress
            // views, so it shows once the content is hidden.
            if (targetV.getParent() == null) {
                if (viewContent != null ) {
                    if (viewContent.getParent() instanceof FrameLayout) {
                        FrameLayout parentView = (FrameLayout) viewContent.getParent();

                        targetV.setVisibility(View.INVISIBLE);
                        parentView.addView(targetV, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    } else if (viewContent.getParent() instanceof RelativeLayout) {
                        RelativeLayout parentView = (RelativeLayout) viewContent.getParent();

                        targetV.setVisibility(View.INVISIBLE);
                        parentView.addView(targetV, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    } else
                        new RuntimeException("指定内容区域的父容器非一个分层布局，会损耗性能，建议使用分层布局（FrameLayout or RelativeLayout）").printStackTrace();
                }
            }

            // Set even when the widget could not be attached, for example when viewContent is
            // null.
            viewError = targetV;
        }

        // 数据异常处理
        if (viewError != null && viewError.getVisibility() != View.VISIBLE)
            viewError.setVisibility(View.VISIBLE);

        // The end state is error visible, content invisible and progress hidden.
        if (viewContent != null && viewContent.getVisibility() == View.VISIBLE)
            viewContent.setVisibility(View.INVISIBLE);

        hideProgressView();
    }

    /**
     * One listener is shared by every error widget, and each tap calls onClickError4Reload.
     */
    private View.OnClickListener mPageErrorEventListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickError4Reload();
        }
    };

    /**
     * 数据异常点击后事件。默认无事件，子类可重写以重新加载
     */
    protected void onClickError4Reload() {
    }

    /**
     * The parent passed in is the content frame. The returned view is added by this class, not by
     * the subclass.
     */
    protected abstract View buildContentView(View parent);

    /**
     * Called on every onCreateView, after the content is installed and injected.
     */
    protected abstract void initViews();
}
