/*
 * Shows the user's message screen by placing a message-list fragment in the layout's frame
 * container when the view is built. A caller can later pass in a transaction and a bean through
 * setFragment, which swaps that same container over to a details fragment for that bean.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.LotteryBean;
import com.garnetix.tvbee.android.ui.act.AbsBaseTitleActivity;
import com.garnetix.tvbee.android.ui.frag.lottery.MyNewsContentListDetailsFrag;
import com.garnetix.tvbee.android.ui.frag.lottery.MyNewsContentListFrag;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述:  我的消息
 */

@ContentView(R.layout.act_mine_mynews)
public class MyNewsAct extends AbsBaseTitleActivity {

    @ViewInject(R.id.arc_mine_mynews_layout)
    private FrameLayout arc_mine_mynews_layout;


    @Override
    public void initView() {
        setTitle("我的消息");
        // getContext() must return a FragmentActivity here, or the cast throws before any fragment
        // is added.
        FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        //使用事物 ，和手动添加fragment对象差不多。
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.arc_mine_mynews_layout, new MyNewsContentListFrag());
        transaction.commit();
    }

    /**
     * The caller creates the transaction, and this method commits it. Each transaction can be
     * committed only once, so pass a new one on every call.
     */
    public void setFragment(FragmentTransaction transaction, LotteryBean lotteryBean) {
        transaction.replace(R.id.arc_mine_mynews_layout, MyNewsContentListDetailsFrag.getInstance(lotteryBean));
        transaction.commit();
    }
}
