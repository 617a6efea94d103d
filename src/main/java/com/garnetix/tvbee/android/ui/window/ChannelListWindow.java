/*
 * Channel selection popup built on AbsSimpleWindow with a raw List type. initDatas is empty, so
 * the window shows its content view as given and binds none of the data it receives.
 */
package com.garnetix.tvbee.android.ui.window;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import java.util.List;

/**
 * 频道选择弹框
 */
public class ChannelListWindow extends AbsSimpleWindow {
	public ChannelListWindow(Context context, List datas, @LayoutRes int resource, int width, int height) {
		super(context, datas, resource, width, height);
	}

	public ChannelListWindow(Context context, List datas, View contentView, int width, int height) {
		super(context, datas, contentView, width, height);
	}

	@Override
	protected void initDatas(View view) {

	}
}
