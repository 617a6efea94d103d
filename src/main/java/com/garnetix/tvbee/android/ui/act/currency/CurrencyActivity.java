/*
 * Shows an anchor's balance and a paged list of the users who gave to that anchor, with
 * pull-to-refresh and load-more. BaseActivity's onCreate drives the set-up: parseIntentData reads
 * the anchor id, findViews binds the balance and the list, init creates the presenter and asks for
 * page 1, and setListeners wires refresh to page 1 and load-more to the page after the last one
 * shown. CurrencyPresenter answers through ICurrency: page 1 goes to showRefreshData and later
 * pages go to showData, and both record the page and update the spinners and the empty text.
 */
package com.garnetix.tvbee.android.ui.act.currency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.CurrencyRankItem;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.PageBean;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;
import com.garnetix.tvbee.android.ui.act.liveroom.BaseActivity;
import com.garnetix.tvbee.android.ui.adapter.AbsBaseAdapter;

/**
 * 主播的金币和贡献榜
 */
public class CurrencyActivity extends BaseActivity implements ICurrency {
    /**
     * Extra keys shared by createIntent and the reads in parseIntentData and findViews, so both
     * sides must use the same key.
     */
    private static final String EXTRA_ANCHOR_ID = "anchor_id";
    private static final String EXTRA_BALANCE = "anchor_balance";

    private String anchorId;
    /**
     * Number of the last page shown, starting at 1, and load-more asks for page + 1. It only
     * changes when data arrives, so a failed load-more is retried with the same number.
     */
    private int page = 1;
    private SwipeToLoadLayout swipeLayout;
    private final RankAdapter adapter = new RankAdapter();
    private CurrencyPresenter presenter;

    /**
     * The balance is passed as ready text and shown unchanged, so the caller formats it.
     */
    public static Intent createIntent(Context context, String anchorId, String anchorBalance) {
        Intent i = new Intent(context, CurrencyActivity.class);
        i.putExtra(EXTRA_ANCHOR_ID, anchorId);
        i.putExtra(EXTRA_BALANCE, anchorBalance);
        return i;
    }

    @Override
    public void setContentView() {

    }

    @Override
    public void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_currency;
    }

    @Override
    protected void parseIntentData(Intent intent, boolean isFromNewIntent) {
        super.parseIntentData(intent, isFromNewIntent);
        // anchorId stays null if the extra is absent, and it is passed as is to every loadRank
        // call.
        anchorId = intent.getStringExtra(EXTRA_ANCHOR_ID);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        ((TextView) $(R.id.currency_tv_balance)).setText(getIntent().getStringExtra(EXTRA_BALANCE));
        swipeLayout = $(R.id.swipe_content);
        ((ListView) $(R.id.swipe_target)).setAdapter(adapter);
    }

    @Override
    protected void init() {
        // Created in init, which BaseActivity calls after findViews, so swipeLayout and the list
        // are set before any result reaches showData or showRefreshData.
        presenter = new CurrencyPresenter(this);
        presenter.loadRank(anchorId, 1);
    }

    @Override
    protected void setListeners() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadRank(anchorId, 1);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: after page 2 has been shown, page is 2 and this requests page 3.
                presenter.loadRank(anchorId, page + 1);
            }
        });
    }

    @Override
    public void showData(PageBean<CurrencyRankItem> bean) {
        // page takes the server's number, not page + 1, so the next request follows what was
        // actually received.
        page = bean.getPage();
        adapter.addItems(bean.getList());
        showPage(bean);
    }

    @Override
    public void showRefreshData(PageBean<CurrencyRankItem> bean) {
        page = bean.getPage();
        adapter.setItems(bean.getList());
        showPage(bean);
    }

    private void showPage(PageBean<CurrencyRankItem> bean) {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        // Load-more stays on only while pages remain. Page 2 of 3 gives 2 < 3 and keeps it on,
        // while page 3 of 3 turns it off, so the bottom swipe stops asking.
        swipeLayout.setLoadMoreEnabled(bean.getPage() < bean.getPageCount());
        // Checks the adapter's total, not this page's list, so the empty text shows only when no
        // rows are loaded at all.
        $(R.id.currency_tv_empty).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDataException(String error) {
        super.showDataException(error);
        // Both spinners are stopped because the failing request could have been either a refresh
        // or a load-more, and page is left as it was.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribeTasks();
    }

    /**
     * Row builder for the rank list, reading each row through AbsBaseAdapter's getItem.
     */
    private class RankAdapter extends AbsBaseAdapter<CurrencyRankItem> {
        RankAdapter() {
            super(CurrencyActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one, otherwise inflates
            // item_currency_rank without attaching it, because ListView adds the row itself and
            // refuses a view already attached.
            View v = convertView != null ? convertView
                    : LayoutInflater.from(CurrencyActivity.this).inflate(R.layout.item_currency_rank, parent, false);
            // The rank number is the list position plus one (position 0 shows 1), since the row
            // data carries no rank. The avatar path is made a full URI with
            // SourceFactory.wrapPathToUri.
            CurrencyRankItem item = getItem(position);
            ((TextView) v.findViewById(R.id.item_currency_rank_no)).setText(String.valueOf(position + 1));
            ((SimpleDraweeView) v.findViewById(R.id.item_currency_rank_avatar)).setImageURI(SourceFactory.wrapPathToUri(item.getAvatar()));
            ((TextView) v.findViewById(R.id.item_currency_rank_nickname)).setText(item.getNickname());
            ((TextView) v.findViewById(R.id.item_currency_rank_value)).setText(String.valueOf(item.getContribution()));
            return v;
        }
    }
}
