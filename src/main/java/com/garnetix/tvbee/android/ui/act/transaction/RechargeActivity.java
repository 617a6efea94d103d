/*
 * Recharge screen. findViews binds the balance text and the list of recharge items, and init
 * creates the presenter and loads that list. Tapping a row asks the presenter to recharge that
 * item. The presenter answers through RechargeInterface callbacks: the balance and the items are
 * written into the views, and each payment outcome is shown as a short toast. onDestroy tells the
 * presenter to drop its tasks.
 */
package com.garnetix.tvbee.android.ui.act.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.transaction.RechargeMapItem;
import com.garnetix.tvbee.android.ui.act.liveroom.BaseActivity;
import com.garnetix.tvbee.android.ui.adapter.AbsBaseAdapter;

import java.util.List;

/**
 * 充值：选一个充值项下单支付
 */
public class RechargeActivity extends BaseActivity implements RechargeInterface {
    private TextView tvBalance;
    /**
     * The adapter is created with the activity so findViews can attach it to the list before any
     * data arrives; showRechargeList fills it later.
     */
    private final ItemAdapter adapter = new ItemAdapter();
    private RechargePresenter presenter;

    public static Intent createIntent(Context context) {
        return new Intent(context, RechargeActivity.class);
    }

    @Override
    public void setContentView() {

    }

    @Override
    public void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        tvBalance = $(R.id.recharge_tv_balance);
        ListView list = $(R.id.recharge_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // presenter is set in init, so a tap handled here assumes init has already run.
                presenter.recharge(adapter.getItem(position));
            }
        });
    }

    @Override
    protected void init() {
        presenter = new RechargePresenter(this);
        presenter.loadRechargeList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the presenter's tasks once the activity is destroyed.
        presenter.unsubscribeTasks();
    }

    @Override
    public void showRechargeList(List<RechargeMapItem> rechargeItems) {
        adapter.setItems(rechargeItems);
    }

    @Override
    public void showBalance(long balance) {
        // Shows the raw number with no formatting, for example 1500 becomes "1500".
        tvBalance.setText(String.valueOf(balance));
    }

    @Override
    public void showRechargeSuccess() {
        toastShort(getString(R.string.recharge_success));
    }

    @Override
    public void showRechargeFailed(String errorCode, String errorDescription) {
        // Only the description reaches the toast; the error code, which the presenter fills with
        // the returned status string, is not shown.
        toastShort(getString(R.string.recharge_failed, errorDescription));
    }

    @Override
    public void showPayCancelled() {
        toastShort(getString(R.string.recharge_cancelled));
    }

    @Override
    public void showRechargeProcessing() {
        toastShort(getString(R.string.recharge_processing));
    }

    private class ItemAdapter extends AbsBaseAdapter<RechargeMapItem> {
        ItemAdapter() {
            super(RechargeActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the list offers one and inflates item_recharge
            // otherwise. Both fields are rewritten on every call, so a reused row never keeps
            // stale text.
            View v = convertView != null ? convertView
                    : LayoutInflater.from(RechargeActivity.this).inflate(R.layout.item_recharge, parent, false);
            RechargeMapItem item = getItem(position);
            ((TextView) v.findViewById(R.id.item_recharge_coin)).setText(getString(R.string.recharge_coin, item.getCoin()));
            ((TextView) v.findViewById(R.id.item_recharge_rmb)).setText(getString(R.string.recharge_rmb, item.getRmb()));
            return v;
        }
    }
}
