/*
 * Base activity that wraps each page in a fixed frame: a title bar on top and a FrameLayout
 * content area below it, where the page content, a loading widget and an error widget are stacked.
 * The no-argument setContentView builds this frame and must run before the overloads that take a
 * view or layout id, because they add into layoutContent. Pages then switch state with
 * showProgressView, showContentView and showErrorView, which change visibility rather than adding
 * or removing views. Error widgets come from a factory keyed on activity class and exception, are
 * cached per widget class, and call onClickError4Reload when clicked.
 */
package com.garnetix.tvbee.ui.act;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.tools.UITools;
import com.garnetix.tvbee.ui.widget.error.ErrorPageWidgetFactory;
import com.garnetix.tvbee.ui.widget.error.IErrorWidget;
import com.garnetix.tvbee.ui.widget.progress.PageLoadingWidget;
import com.garnetix.tvbee.ui.widget.title.CommonTitleWidget;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * 基础 标题 Activity 交互部分抽象
 */
public abstract class AbsBaseTitleActivity extends AbsBaseActivity {

	private final static int TAG_TITLE_WIDGET = 10001;
	private CommonTitleWidget mTitleWidget;
	private CharSequence mTitleText;
	private String mRightTitleText;
	/**
	 * 内容区 根节点
	 */
	private FrameLayout layoutContent;
	/**
	 * 正在显示的内容区
	 */
	private View viewContent;
	/**
	 * 内容等待区
	 */
	private View viewProgress;
	/**
	 * 错误区
	 */
	private View viewError;
	private View.OnClickListener rightClickListener;

	/**
	 * 错误界面 控件 工厂 (为了复用之前的实例，减少 错误界面的重复创建)
	 */
	Map<Class<? extends IErrorWidget>, IErrorWidget> cacheErrorWidgets = null;

	@Override
	@Deprecated
	public void setContentView() {
		// 布局最外部的 layout
		RelativeLayout rLayout = new RelativeLayout(getContext());
		rLayout.setId(R.id.abs_base_title_root_view_dir);
		rLayout.setBackgroundResource(R.color.common_app_bkg);
		// title
		View titleView = buildCustomTitleWidget();
		if (titleView != null) {
			titleView.setId(R.id.abs_base_title_title_view_dir);
			titleView.setTag(TAG_TITLE_WIDGET);
			// Only a CommonTitleWidget is remembered. A subclass returning any other view leaves
			// mTitleWidget null and makes getTitleWidget throw.
			if (titleView instanceof CommonTitleWidget) {
				mTitleWidget = (CommonTitleWidget) titleView;
			}
			rLayout.addView(titleView, btaBuildTitleLayoutParams());

		}
		// content
		RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The fixed title id places the content below the title bar. With no title view, no
		// sibling has that id, and the content fills the root.
		contentLp.addRule(RelativeLayout.BELOW,
				R.id.abs_base_title_title_view_dir);
		layoutContent = new FrameLayout(getContext());
		rLayout.addView(layoutContent, contentLp);
		super.setContentView(rLayout);
		x.view().inject(this);
	}

	/**
	 * 创建自定义的 title widget
	 * 
	 * @return
	 */
	protected View buildCustomTitleWidget() {
		// Reads the stored title and right-button values, so setTitle or setRightTitle called
		// before the frame is built still take effect here.
		CommonTitleWidget mTitle = new CommonTitleWidget(getContext());
		mTitle.setTitle(mTitleText);
		mTitle.setSettingButton(mRightTitleText, rightClickListener);
		return mTitle;
	}

	/**
	 * SetTitle
	 * 
	 * @param title
	 *            标题
	 */
	public void setTitle(CharSequence title) {
		mTitleText = title;
		if (mTitleWidget != null) {
			mTitleWidget.setTitle(title);
		}
	}

	/**
	 * Set Right Title
	 * 
	 * @param title
	 *            标题
	 * @param listener
	 *            监听器
	 */
	public void setRightTitle(String title,View.OnClickListener listener) {
		mRightTitleText = title;
		rightClickListener = listener;
		if (mTitleWidget != null) {
			mTitleWidget.setSettingButton(title, listener);
		}
	}

	/**
	 * Set Right ImageBtn
	 * 
	 * @param resource
	 *            标题
	 * @param listener
	 *            监听器
	 */
	public void setRightImgBtn(int resource,View.OnClickListener listener) {
		// Unlike the title setters, this stores nothing, so a call made before the title widget
		// exists has no effect.
		if (mTitleWidget != null) {
			mTitleWidget.setFuncButton(resource,listener);
		}
	}

	public void setTitle(int title) {
		setTitle(getResources().getString(title));
	}

	public CommonTitleWidget getTitleWidget() {
		if (mTitleWidget == null) {
			throw new RuntimeException("请使用buildCustomTitleWidget方法中定义的自定义titlewidget");
		}
		return mTitleWidget;
	}

	/**
	 * 构造 Progress View
	 * 
	 * @return
	 */
	protected View btaBuildProgressWidget() {
		return new PageLoadingWidget(getContext());
	}

	/**
	 * 构造 标题区域的 LayoutParams
	 * 
	 * @return
	 */
	protected LinearLayout.LayoutParams btaBuildTitleLayoutParams() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 构造 内容区域的 LayoutParams
	 * 
	 * @return
	 */
	protected FrameLayout.LayoutParams btaBuildContentLayoutParams() {
		return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 设置整个内容的背景 圖片
	 * 
	 * @param drawable
	 */
	protected void setRootViewBkg(Drawable drawable) {
		// Sets the background of the content area only, not the title bar.
		UITools.setBackgroundDrawable(layoutContent, drawable);
	}

	/**
	 * 如果要设置这个对象，请在这之前设置
	 * setShowContentDir(View)方法来指定你想要展示给界面的view
	 */
	@Override
	public void setContentView(int layoutResID) {
		// 如果要显示错误，至少要保证有个viewContent可用
		View view = LayoutInflater.from(this.getContext()).inflate(
				layoutResID, null);
		// Inflated with no parent, so layout attributes on the layout's root are not applied;
		// btaBuildContentLayoutParams supplies the params instead.
		setContentView(view);

	}

	/**
	 * 如果要设置这个view对象，请在这之前设置 setShowContentDir(View)方法来指定你想要展示给界面的view
	 */
	@Override
	public void setContentView(View view) {
		setContentView(view, btaBuildContentLayoutParams());
	}

	/**
	 * Names the view that the show and hide methods toggle. Setting it before content is added
	 * replaces the default (the whole added view), so a child view can be the toggled region.
	 */
	protected void setShowContentDir(View view) {
		viewContent = view;
	}

	@Override
	public void setContentView(final View view, final ViewGroup.LayoutParams params) {
		if (view == null) {
			throw new RuntimeException("空指针错误！请设置一个有效的内容区 view！");
		}
		// layoutContent exists only after the no-argument setContentView, so that call must come
		// first or this throws a NullPointerException.
		layoutContent.addView(view, params);
		// 如果手动没有设置，默认塞次值
		if (viewContent == null) {
			setShowContentDir(view);
		}
		/**
		 * Init Progress View
		 */
		viewProgress = btaBuildProgressWidget();
		if (viewProgress != null && viewProgress.getParent() == null) {
			layoutContent.addView(viewProgress, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

		}
		// Ends in the content state: content visible, error and progress hidden.
		showContentView();
	}

	/**
	 * 显示正在请求条
	 */
	public void showProgressView() {
		if (viewProgress != null && viewProgress.getVisibility() != View.VISIBLE) {
			viewProgress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏正在请求条
	 */
	public void hideProgressView() {
		if (viewProgress != null && viewProgress.getVisibility() == View.VISIBLE) {
			viewProgress.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示内容
	 */
	public void showContentView() {
		if (viewContent != null && viewContent.getVisibility() != View.VISIBLE) {
			viewContent.setVisibility(View.VISIBLE);
		}
		if (viewError != null && viewError.getVisibility() == View.VISIBLE) {
			// GONE inside a LinearLayout frees the error view's space for siblings. In stacking
			// layouts INVISIBLE is enough, since the views only overlap.
			if (viewError.getParent() instanceof LinearLayout)
				viewError.setVisibility(View.GONE);
			else
				viewError.setVisibility(View.INVISIBLE);
		}
		hideProgressView();
	}

	/**
	 * 隐藏内容
	 */
	public void hideContentView() {
		if (viewContent != null && viewContent.getVisibility() == View.VISIBLE) {
			viewContent.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 展示错误界面
	 */
	public void showErrorView(Exception ex) {
		initErrorView(ex);
	}

	/**
	 * 初始化错误界面
	 * 
	 * @param ex
	 */
	private void initErrorView(Exception ex) {
		// The previous error widget is hidden first, because the factory may pick a different
		// class for this exception.
		if (viewError != null && viewError.getVisibility() == View.VISIBLE) {
			viewError.setVisibility(View.INVISIBLE);
		}
		// The class is chosen from this activity's class and the exception. A class already in the
		// cache reuses its instance, so repeated errors build no new widgets.
		Class<? extends IErrorWidget> _clazz = ErrorPageWidgetFactory
				.getInstance().targetErrorWidgetClazz(
						getContext().getClass(), ex);
		IErrorWidget errorWidget = null;
		errorWidget = cacheErrorWidgets == null ? null : cacheErrorWidgets
				.get(_clazz);
		if (errorWidget == null) {
			errorWidget = ErrorPageWidgetFactory.getInstance().buildErrorWidget(
					getContext(), _clazz);
			if (cacheErrorWidgets == null) {
				cacheErrorWidgets = new HashMap<>();
			}
			cacheErrorWidgets.put(_clazz, errorWidget);
		}
		if (errorWidget instanceof View) {
			View _view = (View) errorWidget;
			// The shared listener is set on every show; a click calls onClickError4Reload.
			_view.setOnClickListener(mPageErrorEventListener);
			// Attached only once, beside the content view. Index 0 puts it under the content, so
			// it is visible only while the content is INVISIBLE. Under any other parent type it
			// stays detached and a stack trace is printed.
			if (_view.getParent() == null && viewContent != null) {
				if (viewContent.getParent() instanceof FrameLayout) {
					FrameLayout _layout = (FrameLayout) viewContent.getParent();
					_view.setVisibility(View.INVISIBLE);
					_layout.addView(_view, 0, new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT));
				} else if (viewContent.getParent() instanceof RelativeLayout) {
					RelativeLayout _layout = (RelativeLayout) viewContent
							.getParent();
					_view.setVisibility(View.INVISIBLE);
					_layout.addView(_view, 0, new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT));
				} else {
					new RuntimeException(
							"指定内容区域的父容器非一个分层布局，会损耗性能，建议使用分层布局（非LinearLayout）")
							.printStackTrace();
				}
			}
			// Becomes the current error view even when it could not be attached.
			viewError = _view;
		}

		if (viewError != null && viewError.getVisibility() != View.VISIBLE)
			viewError.setVisibility(View.VISIBLE);
		// Hiding the content reveals the error widget beneath it, and the progress view is hidden
		// as well.
		if (viewContent != null
				&& viewContent.getVisibility() == View.VISIBLE
				) {
			viewContent.setVisibility(View.INVISIBLE);
		}
		hideProgressView();
	}

	/**
	 * A single listener instance is shared by all cached error widgets.
	 */
	private View.OnClickListener mPageErrorEventListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onClickError4Reload();
		}
	};

	/**
	 * 页面加载失败后，点击页面空白区域后，触发的逻辑 (需要在子类实现，以提供页面重新获取的逻辑)
	 */

	protected void onClickError4Reload() {

	}

}
