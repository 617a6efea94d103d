/*
 * Lists a user's past broadcasts. The UserInfo comes from the Intent, init asks MePresenter for
 * that user's playback list, and the presenter calls getPlayLists with the results. Each entry
 * becomes one text row with its title and start time in a stock list layout, and an empty-state
 * view shows when there are none. Of the IMe callbacks, only getPlayLists does anything, and
 * onDestroy cancels the presenter's pending requests.
 */
package com.garnetix.tvbee.android.ui.frag.tab.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.me.PlayBackInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.me.UserInfo;
import com.garnetix.tvbee.android.ui.act.liveroom.BaseActivity;
import com.garnetix.tvbee.android.ui.frag.tab.IMe;
import com.garnetix.tvbee.android.ui.frag.tab.MePresenter;
import com.garnetix.tvbee.android.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的直播：用户开过的直播，标题和开播时间
 */
public class PlayBackListActivity extends BaseActivity implements IMe {
    /**
     * Extra key used by both createIntent and parseIntentData.
     */
    private static final String KEY_USER = "user";
    private UserInfo userInfo;
    private ListView lvPlayBack;
    private TextView tvEmpty;
    private MePresenter presenter;

    public static Intent createIntent(Context context, UserInfo userInfo) {
        Intent i = new Intent(context, PlayBackListActivity.class);
        i.putExtra(KEY_USER, userInfo);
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
        return R.layout.activity_playback_list;
    }

    @Override
    protected void parseIntentData(Intent intent, boolean isFromNewIntent) {
        userInfo = (UserInfo) intent.getSerializableExtra(KEY_USER);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        lvPlayBack = $(R.id.playback_list);
        tvEmpty = $(R.id.playback_empty);
    }

    @Override
    protected void init() {
        presenter = new MePresenter(this);
        // parseIntentData must have run before init, since the id comes from the UserInfo it read.
        presenter.loadPlayLists(userInfo.getId());
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops a late response from reaching the views of a
        // closing screen.
        presenter.unsubscribeTasks();
        super.onDestroy();
    }

    @Override
    public void getPlayLists(List<PlayBackInfo> playBackInfoList) {
        List<String> rows = new ArrayList<>();
        for (PlayBackInfo info : playBackInfoList) {
            // getStarttime is multiplied by 1000, which treats it as seconds and hands DateUtils
            // milliseconds: 1500000000 becomes 1500000000000. The newline puts the date on the
            // row's second line.
            rows.add(info.getTitle() + "\n" + DateUtils.getDate(info.getStarttime() * 1000));
        }
        // The empty view shows only when the server returned no broadcasts; the adapter is still
        // set, so any earlier rows are replaced by an empty list.
        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        lvPlayBack.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void showInfo(UserInfo userInfo) {
    }

    @Override
    public void getPlayUrl(String playUrl) {
    }

    @Override
    public void getHitCode(int code) {
    }

    @Override
    public void getRemoveHitCode(int code) {
    }

    @Override
    public void getStartCode(int code) {
    }

    @Override
    public void getRemoveStartCode(int code) {
    }
}
