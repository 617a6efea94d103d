/*
 * Checks the messages screen for lottery tickets. The test first earns one ticket through
 * GlobalApiTask.getShareLottery and waits for the server to confirm it, so MyNewsAct's list holds
 * exactly that ticket. Tapping the ticket swaps a details fragment into the activity, and the
 * fragment loads the ticket's result asynchronously.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.ui.frag.lottery.MyNewsContentListDetailsFrag;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Messages: the user's lottery tickets from list_lottery, and a ticket's result from search_lottery. */
public class MyNewsTest extends ServerTest {

    @Test
    public void aTicketOpensItsResult() throws Exception {
        assertTrue(idleUntil(MineAccount::deviceRegistered, 5000));
        AtomicBoolean given = new AtomicBoolean();
        GlobalApiTask.getShareLottery(new DefaultDecodeCallbackImp() { // the ticket a shared broadcast earns
            @Override
            public void onSuccess(JSONObject jsonObj) {
                given.set(true);
            }
        });
        // The list is opened only after the server has confirmed the ticket, so it has exactly one
        // row.
        assertTrue(idleUntil(given::get, 5000));

        MyNewsAct news = Robolectric.buildActivity(MyNewsAct.class).setup().get();
        ListView list = news.findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
        // Tapping the row puts MyNewsContentListDetailsFrag in arc_mine_mynews_layout, which then
        // requests the result.
        list.getAdapter().getView(0, null, list).performClick();

        // The third line fills last, so the test waits on it and tolerates the view being absent
        // until the fragment is attached.
        assertTrue(idleUntil(() -> news.findViewById(R.id.frag_mynews_content_tv03) != null
                && ((TextView) news.findViewById(R.id.frag_mynews_content_tv03)).getText().length() > 0, 5000));
        assertTrue(news.getSupportFragmentManager().findFragmentById(R.id.arc_mine_mynews_layout) instanceof MyNewsContentListDetailsFrag);
        assertEquals("恭喜您获得2024104期彩票一注", ((TextView) news.findViewById(R.id.frag_mynews_content_tv01)).getText().toString());
        // Six two-digit numbers joined by commas, for example 03,11,17,22,29,31; only the form is
        // checked, since the numbers vary.
        assertTrue(((TextView) news.findViewById(R.id.frag_mynews_content_tv02)).getText().toString().matches("彩头号码 : (\\d\\d,){5}\\d\\d"));
        assertEquals("中奖情况 : 未开奖", ((TextView) news.findViewById(R.id.frag_mynews_content_tv03)).getText().toString());
    }
}
