/*
 * Withdrawal screen that loads page 1 of the withdrawal records on start and sends the typed
 * amount through TransactionManager when commit is clicked. Both requests run on the io scheduler
 * and return on the main thread, with BaseObserver reporting failures. A successful withdrawal
 * clears the amount field and shows the amount and remaining balance from the response. It then
 * reloads the records. Records are shown as plain text rows in a stock list layout.
 */
package com.garnetix.tvbee.android.ui.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.BaseObserver;
import com.garnetix.tvbee.android.ui.act.domain.TransactionManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.BaseResponse;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.transaction.PresentRecordItem;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.transaction.WithDrawRespose;
import com.garnetix.tvbee.android.ui.act.liveroom.BaseActivity;
import com.garnetix.tvbee.android.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提现：申请提现的金额，以及提现记录(最新的在前)
 */
public class PresentRecordActivity extends BaseActivity implements IPresentRecord, IwithDrawNum {
    /**
     * One manager serves both the withdrawal and the record requests for the life of the screen.
     */
    private final TransactionManager transactionManager = new TransactionManager();
    private EditText etRmb;
    private ListView lvRecords;

    public static Intent createIntent(Context context) {
        return new Intent(context, PresentRecordActivity.class);
    }

    @Override
    public void setContentView() {
    }

    @Override
    public void initView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_present_record;
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        etRmb = $(R.id.present_record_rmb);
        lvRecords = $(R.id.present_record_list);
    }

    @Override
    protected void init() {
        loadRecords();
    }

    @Override
    protected void setListeners() {
        $(R.id.present_record_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is sent as trimmed text, so "  50 " goes out as "50"; the text is not
                // checked as a number here.
                transactionManager.withDraw(etRmb.getText().toString().trim())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<BaseResponse<WithDrawRespose>>(PresentRecordActivity.this) {
                            @Override
                            public void onSuccess(BaseResponse<WithDrawRespose> response) {
                                commitSuccess(response.getData());
                            }
                        });
            }
        });
    }

    private void loadRecords() {
        // Only page 1 is requested, so the list shows at most the first page the server returns.
        transactionManager.getPresentRecords(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<List<PresentRecordItem>>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<List<PresentRecordItem>> response) {
                        showList(response.getData());
                    }
                });
    }

    @Override
    public void showList(List<PresentRecordItem> subList) {
        List<String> rows = new ArrayList<>();
        for (PresentRecordItem item : subList) {
            // Each row shows the amount, the status and a date; the time is multiplied by 1000,
            // treating it as seconds, so 1600000000 reaches DateUtils as 1600000000000 ms.
            rows.add(item.getRmb() + "元  " + item.getStatus() + "\n" + DateUtils.getDate(item.getTime() * 1000));
        }
        // A new adapter replaces the whole list on each load, so reloads never add duplicate rows.
        lvRecords.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void commitSuccess(WithDrawRespose redata) {
        // Clearing the field makes the next withdrawal start from an empty amount.
        etRmb.setText(null);
        toastShort("已申请提现" + redata.getRmb() + "元，剩余可提现" + redata.getBalance() + "元");
        // Fetches the records again so the list shows the server's current state after the
        // withdrawal.
        loadRecords();
    }
}
