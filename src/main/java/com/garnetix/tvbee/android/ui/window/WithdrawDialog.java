/*
 * Full-screen dialog that shows an image loaded from a URL after a withdrawal. A long press on the
 * image saves it to the gallery, then a DefaultTextDialog asks whether to open the weixin scheme.
 * show re-applies the window settings and inflates the layout, which creates the image view, so
 * setData must be called after show. The save and the confirmation happen in order, and the
 * confirmation only appears if saving did not throw.
 */
package com.garnetix.tvbee.android.ui.window;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.tools.StorageTools;
import com.garnetix.tvbee.android.util.FrescoUtils;
import com.garnetix.tvbee.android.util.Logger;

import java.io.IOException;

/**
 * 提现成功扫一扫
 */
public class WithdrawDialog extends AlertDialog implements View.OnClickListener, View.OnLongClickListener {

    private Context mContext;
    /**
     * Created when show inflates the layout; setData and the long-press capture both use it.
     */
    private SimpleDraweeView img;

    public WithdrawDialog(Context context) {
        super(context);
        mContext = context;
    }

    public WithdrawDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public WithdrawDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    public void show() {
        // super.show must run first so the window exists and the later setContentView replaces the
        // default AlertDialog content.
        super.show();
        refreshTheme();
        setContentView(buildContentView());
    }

    private View buildContentView() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_withdraw, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        img = (SimpleDraweeView) view.findViewById(R.id.dialog_withdraw_img);
        view.findViewById(R.id.dialog_withdraw_close).setOnClickListener(this);
    }

    /**
     * Long-press saving is only switched on here, so the image cannot be saved before a URL has
     * been set.
     */
    public void setData(String imgUrl) {
        FrescoUtils.setDraweeViewUri(img, imgUrl);
        img.setOnLongClickListener(this);
    }

    public void cancelDialog() {
        cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_withdraw_close:
                cancelDialog();
                break;
            default:
                break;
        }
    }

    private void refreshTheme() {
        // Removes the default background, clears the flags that block focus and the soft keyboard,
        // and makes the window fill the screen.
        final Window window = getWindow();
        window.setBackgroundDrawable(null);

        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            // Saves the image as it is currently drawn on screen, at its laid-out size, rather
            // than fetching it again from the URL.
            StorageTools.saveImageToGallery(mContext, convertViewToBitmap(img));
            Logger.i("图片保存成功");
            showOpenWeChatDialog();
        } catch (IOException e) {
            Toast.makeText(mContext, "图片保存失败", Toast.LENGTH_SHORT).show();
        }
        // Returns false, so the long press is reported as not consumed.
        return false;
    }

    /**
     * 跳转微信弹窗
     */
    private void showOpenWeChatDialog() {
        DefaultTextDialog dialog = new DefaultTextDialog(mContext);
        dialog.setData("是否跳转到微信");
        dialog.setOnEventListener(new AbsDialogInformation.OnEventListener() {

            @Override
            public void result(boolean result) {
                // Only a true result opens the scheme; a false result does nothing here.
                if (result) {
                    toWeChatScan(mContext);
                }
            }
        });
        dialog.show();
    }

    /**
     * 将view转换成图片
     */
    public Bitmap convertViewToBitmap(View view) {
        // Uses the view's laid-out size, so a 300x300 view gives a 300x300 ARGB_8888 bitmap of
        // 360,000 bytes. A view with no size yet gives zero dimensions, which createBitmap
        // rejects.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 打开微信
     */
    private void toWeChatScan(Context context) {
        try {
            // Any exception, such as no installed app handling the weixin scheme, shows a toast
            // instead of propagating.
            Uri uri = Uri.parse("weixin://");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "无法跳转到微信，请检查您是否安装了微信！", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
