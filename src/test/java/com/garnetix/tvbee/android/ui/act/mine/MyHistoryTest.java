/*
 * Checks the watch-history screen against MediaHistoryService. The test seeds two entries as the
 * player would record them, then opens MyHistoryAct. It checks that the grid lists them newest
 * first, that a tap starts MediaPlayerAct for that channel, and that confirming the clear empties
 * both the grid and the service.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.logic.api.beans.HistoryBean;
import com.garnetix.tvbee.android.logic.service.MediaHistoryService;
import com.garnetix.tvbee.android.ui.act.player.MediaPlayerAct;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Watch history: what the player stored, newest first; a tap plays the channel; the title button clears it. */
public class MyHistoryTest extends ServerTest {

    /**
     * Records a watched channel with the current time and an image URL built from the channel id.
     */
    private static void watched(String channelId, String name) {
        HistoryBean bean = new HistoryBean();
        bean.setChannelId(channelId);
        bean.setName(name);
        bean.setImage("http://img.streamhost.example/live/" + channelId + ".png");
        bean.setTime(System.currentTimeMillis());
        MediaHistoryService.getInstance().add(bean);
    }

    @Test
    public void theHistoryPlaysItsChannelsAndClears() throws Exception {
        assertTrue(idleUntil(MineAccount::deviceRegistered, 5000)); // the history file belongs to the device user
        MediaHistoryService.getInstance().clear(); // a fresh install's history: the service's list outlives earlier tests' apps
        watched("1", "综合频道");
        watched("3", "体育频道");

        MyHistoryAct history = Robolectric.buildActivity(MyHistoryAct.class).setup().get();
        GridView grid = history.findViewById(R.id.swipe_target);
        assertEquals(2, grid.getAdapter().getCount());
        // Channel 3 was added last and the list is newest first, so it is item 0.
        assertEquals("3", ((HistoryBean) grid.getAdapter().getItem(0)).getChannelId());

        // Tapping a row starts the player with a MediaBean under "media", whose channel id and
        // title come from the history entry.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent play = shadowOf(history).getNextStartedActivity();
        assertEquals(MediaPlayerAct.class.getName(), play.getComponent().getClassName());
        MediaBean media = (MediaBean) play.getSerializableExtra("media");
        assertEquals("3", media.getChannelId());
        assertEquals("体育频道", media.getTitle());

        history.findViewById(R.id.top_right_imgBtn).performClick();
        // The title button only asks for confirmation; the dialog's done button does the clearing,
        // which empties both the adapter and the service's list.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_done).performClick();
        assertEquals(0, grid.getAdapter().getCount());
        assertTrue(MediaHistoryService.getInstance().getHistoryBeans().isEmpty());
    }
}
