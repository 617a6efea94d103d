/*
 * Shows one of two lottery fragments in a single container, chosen by an int extra in the
 * launching intent. Both fragments are built up front in initView, and the second gets the URI
 * extra. initFragment commits the first choice, and setFragment can later swap the container to
 * the second fragment.
 */
package com.garnetix.tvbee.android.ui.act;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.frag.lottery.LotteryContent01Fragment;
import com.garnetix.tvbee.android.ui.frag.lottery.LotteryContent02Fragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_lottery)
public class LotteryAct extends AbsBaseTitleActivity {
    @ViewInject(R.id.act_lottery_content)
    private FrameLayout act_lottery_content;

    public static final String typeData = "00005";
    public static final String uriData = "00006";

    public static final int TYPE_LOTTERY_TICKET = 100002; //领取抽奖劵
    public static final int TYPE_LOTTERY_SHARE = 100003; //分享可抽奖

    private Fragment[] fragments;

    @Override
    public void initView() {
        setTitle("免费领取彩票");
        // A missing extra falls back to TYPE_LOTTERY_TICKET, which selects the first fragment.
        int type = getIntent().getIntExtra(typeData, TYPE_LOTTERY_TICKET);
        String uri = getIntent().getStringExtra(uriData);
        fragments = new Fragment[]{new LotteryContent01Fragment(), LotteryContent02Fragment.getInstance(uri)};
        initFragment(type, uri);
    }

    /**
     * The caller supplies an open transaction; it is committed here, so it must not be committed
     * again.
     */
    public void setFragment(FragmentTransaction ft) {
        ft.replace(R.id.act_lottery_content, fragments[1]);
        ft.commit();
    }

    public void initFragment(int type, String uri) {
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (type) {
            case TYPE_LOTTERY_TICKET:
                ft.replace(R.id.act_lottery_content, fragments[0]);
                break;
            case TYPE_LOTTERY_SHARE:
                ft.replace(R.id.act_lottery_content, fragments[1]);
                break;
            // Any other type value commits an empty transaction and leaves the container empty.
            default:
                break;
        }
        ft.commit();
    }

}
