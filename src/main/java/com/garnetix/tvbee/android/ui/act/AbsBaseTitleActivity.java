/*
 * Base activity that builds a page with a title bar above a FrameLayout content area, and switches
 * that area between the page content, a loading widget and an error widget. The no-argument
 * setContentView must run first, because it creates the root layout, the title widget and the
 * FrameLayout that the other setContentView overloads add into. Title text and the right-button
 * label are kept in fields, so values set before the bar exists are applied when
 * buildCustomTitleWidget runs. showErrorView picks an error widget through ErrorPageWidgetFactory,
 * caches it by class and attaches it next to the content view.
 */
package com.garnetix.tvbee.android.ui.act;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.tools.UITools;
import com.garnetix.tvbee.android.ui.widget.error.ErrorPageWidgetFactory;
import com.garnetix.tvbee.android.ui.widget.error.IErrorWidget;
import com.garnetix.tvbee.android.ui.widget.progress.PageLoadingWidget;
import com.garnetix.tvbee.android.ui.widget.title.CommonTitleWidget;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public abstract class AbsBaseTitleActivity extends AbsBaseActivity {

    /**
     * 根布局内容
     */
    private FrameLayout layoutContent;

    private static final int TAG_TITLE_WIDGET = 10001;
    private CharSequence mTitleText;
    private String mRightTitleText;
    private CommonTitleWidget mTitleWidget;

    /**
     * 显示的主内容区域
     */
    private View viewContent;
    /**
     * 显示错误信息的主内容区域
     */
    private View viewError;
    /**
     * 显示进度的主内容区域
     */
    private View viewProgress;

    /**
     * Created on the first error, this cache holds one widget per error-widget class, so repeated
     * errors of one kind reuse the same instance.
     */
    @SuppressWarnings("rawtypes")
    Map<Class<? extends IErrorWidget>, IErrorWidget> cacheErrorWidgets = null;

    /**
     * 请使用setContentView(int layoutResID) or setContentView(View view)
     */
    @Deprecated
    @Override
    public void setContentView() {
        // The root and title get fixed ids so the content FrameLayout can be placed BELOW the
        // title by id.
        RelativeLayout rootLayout = new RelativeLayout(getContext());
        rootLayout.setId(R.id.abs_base_title_root_view_dir);

        View titleView = buildCustomTitleWidget();
        if (titleView != null) {
            titleView.setId(R.id.abs_base_title_title_view_dir);
            titleView.setTag(TAG_TITLE_WIDGET);
            // mTitleWidget stays null when a subclass returns another view type, and
            // getTitleWidget then throws.
            if (titleView instanceof CommonTitleWidget) {
                mTitleWidget = (CommonTitleWidget) titleView;
            }
            rootLayout.addView(titleView, btaBuildTitleLayoutParams());
        }

        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentLp.addRule(RelativeLayout.BELOW, R.id.abs_base_title_title_view_dir);
        layoutContent = new FrameLayout(getContext());
        rootLayout.addView(layoutContent, contentLp);
        super.setContentView(rootLayout);
        // Injection runs only after the hierarchy has been installed on the activity.
        x.view().inject(this);
    }

    protected View buildCustomTitleWidget() {
        CommonTitleWidget widget = new CommonTitleWidget(getContext());
        // Reads the title and right text stored by setTitle and setRightTitle, so values set
        // before setContentView are kept.
        widget.setTitle(mTitleText);
        widget.setSettingButton(mRightTitleText, rightClickListener);
        return widget;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleText = title;
        // Before the bar exists, only the field is updated.
        if (mTitleWidget != null) {
            mTitleWidget.setTitle(title);
        }
    }

    public void setRightTitle(String rightTitle, View.OnClickListener listener) {
        mRightTitleText = rightTitle;
        rightClickListener = listener;
        if (mTitleWidget != null) {
            mTitleWidget.setSettingButton(rightTitle, listener);
        }
    }

    public void setRightImgBtn(int resource, View.OnClickListener listener) {
        // The icon and listener are not stored, so a call made before the title bar exists has no
        // effect.
        if (mTitleWidget != null) {
            mTitleWidget.setFuncButton(resource, listener);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getResources().getString(titleId));
    }

    public CommonTitleWidget getTitleWidget() {
        if (mTitleWidget == null) {
            throw new RuntimeException("请使用buildCustomTitleWidget方法中定义的自定义titlewidget");
        }
        return mTitleWidget;
    }

    /**
     * 构建页面过度期间的 进度页方法
     */
    protected View btaBuildProgressWidget() {
        return new PageLoadingWidget(getContext());
    }

    /**
     * 构建标题布局属性
     */
    protected LinearLayout.LayoutParams btaBuildTitleLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 构建内容布局属性
     */
    protected FrameLayout.LayoutParams btaBuildContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 页面背景设置
     */
    protected void setRootViewBkg(Drawable drawable) {
        UITools.setBackgroundDrawable(layoutContent, drawable);
    }

    /**
     * 设置内容布局
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the root element's layout_* attributes; the size
        // comes from btaBuildContentLayoutParams instead.
        View view = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        setContentView(view);
    }

    /**
     * 设置内容布局
     */
    @Override
    public void setContentView(View view) {
        setContentView(view, btaBuildContentLayoutParams());
    }

    /**
     * 重新指定当前内容区域
     */
    protected void setShowContentDir(View view) {
        this.viewContent = view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // layoutContent exists only after the no-argument setContentView, which must have run
        // before this.
        if (view == null) {
            throw new RuntimeException("空指针错误！请设置一个有效的内容区 view！");
        }
        layoutContent.addView(view, params);
        // Only the first view added becomes the content, unless setShowContentDir chose one
        // earlier.
        if (null == this.viewContent) {
            setShowContentDir(view);
        }
        // The progress widget is added after the content, so it sits above it in the FrameLayout;
        // a widget that already has a parent is not added again.
        this.viewProgress = btaBuildProgressWidget();
        if (this.viewProgress != null) {
            if (this.viewProgress.getParent() == null) {
                layoutContent.addView(this.viewProgress, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        // Ends with the content visible and both the error and progress views hidden.
        showContentView();
    }

    public void showProgressView() {
        if (this.viewProgress != null && this.viewProgress.getVisibility() != View.VISIBLE) {
            this.viewProgress.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressView() {
        if (this.viewProgress != null && this.viewProgress.getVisibility() == View.VISIBLE) {
            this.viewProgress.setVisibility(View.INVISIBLE);
        }
    }

    public void showContentView() {
        if (viewContent != null) {
            if (viewContent.getVisibility() != View.VISIBLE) {
                this.viewContent.setVisibility(View.VISIBLE);
            }
        }

        if (this.viewError != null && this.viewError.getVisibility() == View.VISIBLE) {
            // Inside a LinearLayout the error view becomes GONE so it frees its space; in a
            // layered parent INVISIBLE is enough.
            if (viewError.getParent() instanceof LinearLayout) {
                this.viewError.setVisibility(View.GONE);
            } else {
                this.viewError.setVisibility(View.INVISIBLE);
            }
        }
        hideProgressView();
    }

    public void hideContentView() {
        if (viewContent != null && viewContent.getVisibility() == View.VISIBLE) {
            this.viewContent.setVisibility(View.INVISIBLE);
        }
    }

    public void showErrorView(Exception e) {
        initErrorView(e);
    }

    private void initErrorView(Exception e) {
        // A visible error is hidden first, so switching to a different cached widget leaves only
        // the new one showing.
        if (this.viewError != null && this.viewError.getVisibility() == View.VISIBLE) {
            this.viewError.setVisibility(View.INVISIBLE);
        }

        // The widget class depends on both the activity class and the exception.
        @SuppressWarnings("unchecked")
        Class<? extends IErrorWidget> _clazz = ErrorPageWidgetFactory.getInstance().targetErrorWidgetClazz(getContext().getClass(), e);
        @SuppressWarnings("unchecked")
        IErrorWidget _errView = cacheErrorWidgets == null ? null : cacheErrorWidgets.get(_clazz);
        // On a cache miss the factory builds the widget, and it is stored under its class.
        if (_errView == null) {
            _errView = ErrorPageWidgetFactory.getInstance().buildErrorWidget(getContext(), _clazz);
            if (cacheErrorWidgets == null) cacheErrorWidgets = new HashMap<Class<? extends IErrorWidget>, IErrorWidget>();
            cacheErrorWidgets.put(_clazz, _errView);
        }

        if (_errView instanceof View) {
            View _view = (View) _errView;
            // Every error widget reports its clicks to onClickError4Reload.
            _view.setOnClickListener(mPageErrorEventListener);
            if (_view.getParent() == null) {
                if (viewContent != null) {
                    if (viewContent.getParent() instanceof FrameLayout) {
                        FrameLayout _layout = (FrameLayout) viewContent.getParent();
                        _view.setVisibility(View.INVISIBLE);
                        // Inserting at index 0 puts the widget beneath its sibling views in
                        // drawing order; it starts INVISIBLE and is made visible below.
                        _layout.addView(_view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    } else if (viewContent.getParent() instanceof RelativeLayout) {
                        RelativeLayout _layout = (RelativeLayout) viewContent.getParent();
                        _view.setVisibility(View.INVISIBLE);
                        _layout.addView(_view, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    } else {
                        // With any other parent type the widget stays unattached, and a stack
                        // trace is printed while execution continues.
                        new RuntimeException("指定内容区域的父容器非一个分层布局，会损耗性能，建议使用分层布局（非LinearLayout）").printStackTrace();
                    }
                }
            }
            // Only View widgets replace viewError; otherwise the previous viewError, hidden above,
            // is shown again below.
            this.viewError = _view;
        }
        if (this.viewError != null) {
            if (this.viewError.getVisibility() != View.VISIBLE) this.viewError.setVisibility(View.VISIBLE);
        }

        // After this step only the error view is left visible, since the content and progress are
        // both hidden.
        if (this.viewContent != null && this.viewContent.getVisibility() == View.VISIBLE) {
            this.viewContent.setVisibility(View.INVISIBLE);
        }
        hideProgressView();
    }

    /**
     * Kept in a field so buildCustomTitleWidget can apply a listener set before the title bar
     * exists.
     */
    private View.OnClickListener rightClickListener;
    /**
     * error 事件 监听
     */
    private View.OnClickListener mPageErrorEventListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Delegates to onClickError4Reload, which does nothing by default, so subclasses put
            // their reload there.
            onClickError4Reload();
        }
    };

    /**
     * 点击错误页时重新加载
     */
    protected void onClickError4Reload() {
    }

}
