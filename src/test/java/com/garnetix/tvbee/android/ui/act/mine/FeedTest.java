/*
 * Exercises FeedAct against the device user's conversation. Each test waits for device
 * registration and then for the send button to be enabled, which is taken as the history having
 * loaded, and it reads rows through the list adapter's FeedItem entries. The first test sends a
 * message and checks that it and the fixed reply are appended and the input cleared, then that a
 * fresh FeedAct loads the same three rows back. The second shows that an empty send is refused
 * locally and adds no row.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.ui.adapter.domain.FeedItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Feedback: the greeting and the earlier exchange from get_feedback, a sent message with the fixed reply, and the empty message refused. */
public class FeedTest extends ServerTest {

    /**
     * Returns the content of the FeedItem at the given adapter row.
     */
    private static String text(ListView list, int row) {
        return ((FeedItem) list.getAdapter().getItem(row)).getContent();
    }

    @Test
    public void aSentMessageJoinsTheConversationAndComesBackNextTime() throws Exception {
        assertTrue(idleUntil(MineAccount::deviceRegistered, 5000)); // the conversation belongs to the device user
        FeedAct feed = Robolectric.buildActivity(FeedAct.class).setup().get();
        ListView list = feed.findViewById(R.id.swipe_target);
        // The send button is enabled once the conversation has loaded. At that point the history
        // holds only the greeting.
        assertTrue(idleUntil(() -> feed.findViewById(R.id.feed_send).isEnabled(), 5000));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(feed.getString(R.string.personal_feedback_content01), text(list, 0));

        ((EditText) feed.findViewById(R.id.feed_input)).setText("频道3的画面有点卡");
        feed.findViewById(R.id.feed_send).performClick();
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 3, 5000));
        assertEquals("频道3的画面有点卡", text(list, 1));
        // The user's own message row carries type 1.
        assertEquals(1, ((FeedItem) list.getAdapter().getItem(1)).getType());
        assertEquals(feed.getString(R.string.personal_feedback_content02), text(list, 2));
        // A successful send clears the input.
        assertEquals("", ((EditText) feed.findViewById(R.id.feed_input)).getText().toString());

        FeedAct again = Robolectric.buildActivity(FeedAct.class).setup().get();
        ListView again_list = again.findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> again.findViewById(R.id.feed_send).isEnabled(), 5000));
        ListAdapter rows = again_list.getAdapter();
        assertEquals(3, rows.getCount()); // greeting, the message, the server's reply
        assertEquals("频道3的画面有点卡", text(again_list, 1));
        // On reload, the reply row comes from the server rather than the local string, and it
        // numbers this message as the user's first feedback.
        assertTrue(text(again_list, 2).startsWith("已收到您的第1条反馈"));
    }

    @Test
    public void anEmptyMessageIsRefusedWithoutARequest() throws Exception {
        assertTrue(idleUntil(MineAccount::deviceRegistered, 5000));
        FeedAct feed = Robolectric.buildActivity(FeedAct.class).setup().get();
        ListView list = feed.findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> feed.findViewById(R.id.feed_send).isEnabled(), 5000));
        feed.findViewById(R.id.feed_send).performClick();
        assertEquals("请输入有效的反馈内容.", ShadowToast.getTextOfLatestToast());
        // Idles for 300 ms on a condition that never holds. This gives any wrongly sent request
        // time to add rows before the count is checked.
        idleUntil(() -> false, 300);
        assertEquals(1, list.getAdapter().getCount());
    }
}
