/*
 * Screen with three tabs, each showing a BlankFragment of a different record type. TABS and TYPES
 * are parallel arrays, so index i links a tab view to its fragment type. init opens tab 0, and
 * each click looks up the index of the clicked tab. showTab marks only that tab as selected and
 * puts a new fragment into the content area every time.
 */
package com.garnetix.tvbee.android.ui.frag.tab.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.liveroom.BaseActivity;

/**
 * 我的记账：充值记录、收到的礼物、送出的礼物三页，每页一个 BlankFragment
 */
public class IndexHotListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The order must match TYPES; adding a tab means adding an entry to both arrays at the same
     * index.
     */
    private static final int[] TABS = {R.id.index_hot_tab_charge, R.id.index_hot_tab_recv, R.id.index_hot_tab_send};
    private static final int[] TYPES = {BlankFragment.MONY_PUSH, BlankFragment.GET_GIFT_BEAN, BlankFragment.SEND_GIFT_BEAN};

    public static Intent createIntent(Context context) {
        return new Intent(context, IndexHotListActivity.class);
    }

    @Override
    public void setContentView() {
    }

    @Override
    public void initView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_index_hot_list;
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        for (int id : TABS) {
            $(id).setOnClickListener(this);
        }
    }

    @Override
    protected void init() {
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TABS.length; i++) {
            // A view id that is not in TABS matches nothing and is ignored.
            if (TABS[i] == v.getId()) showTab(i);
        }
    }

    /**
     * BlankFragment picks its adapter when its view is created, so the type is set before it is added.
     */
    private void showTab(int index) {
        for (int i = 0; i < TABS.length; i++) {
            $(TABS[i]).setSelected(i == index);
        }
        BlankFragment fragment = new BlankFragment();
        fragment.setTypeBean(TYPES[index]);
        // replace drops the previous fragment, so every tab switch builds a fresh fragment instead
        // of reusing the old one, even when the same tab is clicked again.
        getSupportFragmentManager().beginTransaction().replace(R.id.index_hot_content, fragment).commit();
    }
}
