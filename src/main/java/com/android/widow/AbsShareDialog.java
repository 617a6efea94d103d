/*
 * Base for a share dialog pinned to the bottom of the screen that shows platforms in a grid and
 * passes the chosen one to a subclass. Each constructor runs init, which inflates the root layout,
 * fills the grid from buildAdapter and wires the item and cancel clicks. show then applies the
 * window settings and sets the root view as content. A grid click reaches selectPlatform only when
 * the dialog's context is an Activity. Subclasses supply the content through setShareContent and
 * may add a title or a custom row.
 */
package com.android.widow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.widow.adapter.SharePlatformAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.garnetix.umengshare.R;

/**
 * 分享
 *
 */
public abstract class AbsShareDialog extends AlertDialog {

    /**
     * Kept from the constructor and checked on each grid click; it must be an Activity for
     * selectPlatform to run.
     */
    protected Context mContext;
    private SharePlatformAdapter platformAdapter;

    protected View mRootView;
    protected ShareBean mShareBean;

    public AbsShareDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        init();
    }

    public AbsShareDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        init();
    }

    /**
     * Every constructor calls init(), which sets up mRootView and the grid.
     */
    public AbsShareDialog(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {

        setCanceledOnTouchOutside(true);
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.social_umeng_share_platform, null);
        gridView = (GridView) mRootView.findViewById(R.id.social_share_platform_grid);
        // buildAdapter can be overridden but runs from the constructor, before a subclass's own
        // fields are initialised, so an override must not rely on them.
        platformAdapter = buildAdapter();
        gridView.setAdapter(platformAdapter);
        // mItemClickListener is a field initialiser, which runs before the constructor body, so it
        // is already set when init uses it.
        gridView.setOnItemClickListener(mItemClickListener);

        mRootView.findViewById(R.id.social_share_platform_cacel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected SharePlatformAdapter buildAdapter() {
        return new SharePlatformAdapter(getContext());
    }

    /**
     * 自定义布局行
     */
    protected void setAttrView(int resId) {
        // inflate replaces the stub in the view tree, so this can take effect only once per
        // dialog.
        viewStub = (ViewStub) mRootView.findViewById(R.id.social_custom_content);
        viewStub.setLayoutResource(resId);
        viewStub.inflate();
    }

    protected void setTitle(String title){
        TextView txtTitle = (TextView)mRootView.findViewById(R.id.social_share_title);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
    }

    @Override
    public void show() {
        // The window settings and content view are applied after super.show(), on every call to
        // show.
        super.show();
        refreshTheme();
        setContentView(mRootView);
    }

    private void refreshTheme() {
        Window window = getWindow();
        // A ColorDrawable with no color gives a transparent background; clearing the two flags
        // lets the dialog take focus and show the soft keyboard, and the layout spans the full
        // width at the bottom.
        window.setBackgroundDrawable(new ColorDrawable());
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

    }

    private GridView gridView;
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Any other context only logs an error; the item at the clicked position supplies the
            // SHARE_MEDIA passed to selectPlatform.
            if (null != mContext && mContext instanceof Activity) {
                Activity ac = (Activity) mContext;
                PlatformItem pi = (PlatformItem) platformAdapter.getItem(position);
                selectPlatform(ac, pi.getShareType());
            } else {
                Log.e("UN", "---> err, 你传入的activity非法！！");
            }
        }
    };

    /**
     * 选择平台执行分享动作
     */
    protected abstract void selectPlatform(Activity ac, SHARE_MEDIA shareType);

    private ViewStub viewStub;

    /**
     * Only stores the bean for subclasses to read; nothing here displays it.
     */
    public void setShareContent(ShareBean shareBean) {
        this.mShareBean = shareBean;
    }

}
