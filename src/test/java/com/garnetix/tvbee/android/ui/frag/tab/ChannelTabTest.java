/*
 * Robolectric tests open the main screen's channel tab against ServerTest's stub server and check
 * its pager of pages. These are the channel grid with its category chips, the whole-network guide
 * with its channel and date pickers, and programme category pages with a banner and reservation
 * rows. Each test starts with open(), which waits until the indicator holds the local page plus
 * the server's four categories. The @Before clears the shared reservation service so row states
 * don't carry over between tests. The @After restores the default time zone that the guide test
 * overrides. Helpers reach pager pages by FragmentPagerAdapter's tag and build list rows straight
 * from adapters.
 */
package com.garnetix.tvbee.android.ui.frag.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.logic.api.beans.ChannelItemBean;
import com.garnetix.tvbee.android.logic.api.beans.ProgrameItemBean;
import com.garnetix.tvbee.android.logic.api.beans.ProgramCategoryBean;
import com.garnetix.tvbee.android.logic.api.beans.ReserveBean;
import com.garnetix.tvbee.android.logic.service.MediaReserveService;
import com.garnetix.tvbee.android.logic.service.UserInfoService;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.tools.ACacheTools;
import com.garnetix.tvbee.android.ui.act.ReserveDetailAct;
import com.garnetix.tvbee.android.ui.act.home.MainTabAct;
import com.garnetix.tvbee.android.ui.act.player.MediaPlayerAct;
import com.garnetix.tvbee.android.ui.adapter.itemview.ChannelClassItemView;
import com.garnetix.tvbee.android.ui.adapter.itemview.MoreOrderCarouselItemView;
import com.garnetix.tvbee.android.ui.adapter.itemview.MoreOrderOtherItemView;
import com.garnetix.tvbee.android.ui.frag.EpgsAllFragment;
import com.garnetix.tvbee.android.ui.frag.MoreOrderFragment;
import com.garnetix.tvbee.android.ui.frag.channel.ChannelListFragment2;
import com.garnetix.tvbee.android.ui.view.indicator.ViewPagerIndicator;
import com.garnetix.tvbee.android.ui.widget.itemview.epg.DateItem;
import com.garnetix.tvbee.android.ui.widget.player.domain.MediaBean;
import com.garnetix.tvbee.android.util.CacheUtils;

import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The Channel tab: its category pages, the channel grid, the whole-network guide and a programme category page. */
public class ChannelTabTest extends ServerTest {

    /**
     * Captured when JUnit creates the instance for each test, before any test changes it, so
     * restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private MainTabAct main;
    private ViewPagerIndicator tabs;

    @Before
    public void startWithoutReservations() throws Exception {
        // Reservations are kept per registered device user, in the app's process-wide service: start each test with none.
        assertTrue(idleUntil(() -> PreferenceTools.getInstance().readPreferences(UserInfoService.USER_USER_ID, null) != null, 10000));
        // Removal goes through the service one id at a time, so every test begins with rows
        // showing as reservable rather than already reserved.
        for (ReserveBean b : MediaReserveService.getInstance().getReserveBeans()) {
            MediaReserveService.getInstance().remove(RuntimeEnvironment.getApplication(), b.getId());
        }
    }

    @After
    public void restoreZone() {
        // Needed because the guide test sets a fixed-offset default zone that would otherwise leak
        // into later tests in the same JVM.
        TimeZone.setDefault(zone);
    }

    private void open() throws Exception {
        // Keeps the activity in main for the helpers; 5 indicator children are the local page plus
        // the four categories the server sends.
        main = openTab(1);
        tabs = main.findViewById(R.id.view_pager_indicator);
        assertTrue(idleUntil(() -> tabs.getChildCount() == 5, 10000));
    }

    @Test
    public void theTabShowsTheLocalPageThenTheServersCategoriesThreeAtATime() throws Exception {
        open();
        String[] names = {"频道直播", "全网节目单", "体育赛事", "热门剧集", "综艺娱乐"};
        for (int i = 0; i < names.length; i++) assertEquals(names[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        // Each tab is a third of the screen width, so three tabs show at a time and the rest
        // scroll.
        assertEquals(main.getResources().getDisplayMetrics().widthPixels / 3, tabs.getChildAt(0).getLayoutParams().width);
        // The channel tab keeps the indicator's search button hidden (only the live tab shows it).
        assertEquals(View.GONE, main.findViewById(R.id.view_pager_indicator_search).getVisibility());

        ViewPager pager = main.findViewById(R.id.frag_epgs_content_viewPage);
        assertTrue(page(0) instanceof ChannelListFragment2);
        // Clicking the fourth tab moves the pager to position 3; page 1 exists as well, having
        // been built as the neighbour of page 0, which ViewPager keeps by default.
        tabs.getChildAt(3).performClick();
        assertTrue(idleUntil(() -> page(3) != null, 5000));
        assertEquals(3, pager.getCurrentItem());
        assertTrue(page(1) instanceof EpgsAllFragment);
        assertTrue(page(3) instanceof MoreOrderFragment);
        // The selected tab's text turns common_blue.
        assertEquals(main.getResources().getColor(R.color.common_blue), ((TextView) tabs.getChildAt(3)).getCurrentTextColor());

        // The built list, local page first, is cached for the next start.
        List<?> cached = (List<?>) ACacheTools.get(main, "PAGE_ACACHE_NAME").getAsObject("CHANNEL_ACACHE_KEY");
        // The first cached entry carries the id "-2", the local page, and the list holds all five
        // tabs in order.
        assertEquals("-2", ((ProgramCategoryBean) cached.get(0)).getPc_id());
        assertEquals(5, cached.size());
    }

    @Test
    public void theChannelGridShowsTheChosenCategoryAndATapPlaysTheChannel() throws Exception {
        open();
        View page = page(0).getView();
        RecyclerView chips = page.findViewById(R.id.rvCategroy);
        RecyclerView grid = page.findViewById(R.id.swipe_target);
        // Waits for four chips and a first grid page, then for chip 1's view holder, which appears
        // only after a layout pass.
        assertTrue(idleUntil(() -> chips.getAdapter().getItemCount() == 4 && grid.getAdapter().getItemCount() > 0, 10000));
        assertTrue(idleUntil(() -> chips.findViewHolderForAdapterPosition(1) != null, 2000));
        assertEquals("体育", ((TextView) chips.findViewHolderForAdapterPosition(1).itemView).getText().toString());

        chips.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Choosing chip 1 reloads the grid with that category's two channels and marks the chip
        // selected.
        assertTrue(idleUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null, 10000));
        assertTrue(chips.findViewHolderForAdapterPosition(1).itemView.isSelected());
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("体育频道", ((TextView) cell.findViewById(R.id.item_channel_grid_title_tv)).getText().toString());
        assertEquals("足球频道", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_channel_grid_title_tv)).getText().toString());
        // Page 1 of the category is cached under its id.
        List<ChannelItemBean> cached = CacheUtils.getArray("channel_list2", ChannelItemBean.class);
        // The cached page's first channel is the same as the first cell, id "3".
        assertEquals("3", cached.get(0).getChannel_id());

        // Tapping a cell starts MediaPlayerAct with a serialized MediaBean carrying that channel's
        // id and title.
        cell.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaPlayerAct.class.getName(), play.getComponent().getClassName());
        MediaBean media = (MediaBean) play.getSerializableExtra("media");
        assertEquals("3", media.getChannelId());
        assertEquals("体育频道", media.getTitle());
    }

    @Test
    public void loadMoreOnTheLastPageOfTheGridLoadsNothing() throws Exception {
        open();
        View page = page(0).getView();
        RecyclerView chips = page.findViewById(R.id.rvCategroy);
        RecyclerView grid = page.findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> chips.findViewHolderForAdapterPosition(1) != null && grid.getAdapter().getItemCount() > 0, 10000));
        chips.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(idleUntil(() -> grid.getAdapter().getItemCount() == 2, 10000));

        // 2 channels at 20 a page: page 1 is the last one, so the list turns load-more off and a pull-up does nothing.
        SwipeToLoadLayout swipe = page.findViewById(R.id.swipe_content);
        // Asks for more as a pull-up would; the grid already holds the last page, so nothing
        // should load.
        swipe.setLoadingMore(true);
        // The condition never holds, so the call lets queued work run for its whole 500 ms limit;
        // its result is ignored.
        idleUntil(() -> false, 500);
        assertEquals(2, grid.getAdapter().getItemCount());
        // A grid that has not moved, with every other child of the layout INVISIBLE, shows the
        // load-more footer never appeared.
        assertEquals(0, (int) grid.getY());
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i) != grid) assertEquals(View.INVISIBLE, swipe.getChildAt(i).getVisibility());
        }
    }

    @Test
    public void theGuideShowsTheChosenChannelAndDaySortedWithEachRowsState() throws Exception {
        // Run at a local 14:30, so today's guide has ended, running and upcoming rows.
        int utc = LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60;
        // Picks a UTC offset that makes local time 14:30 now, folded into -720..719 minutes. At
        // 10:00 UTC, utc is 600 and (870 - 600 + 720) mod 1440 = 990, minus 720 gives 270, so
        // +04:30. At 23:00 UTC, 1380 gives 210 - 720 = -510, so -08:30.
        int offset = Math.floorMod(14 * 60 + 30 - utc + 12 * 60, 24 * 60) - 12 * 60;
        // A fixed-offset zone has no daylight saving, so the dates formatted below and the 24-hour
        // step to tomorrow fall on the expected calendar days.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset * 60)));
        open();
        tabs.getChildAt(1).performClick();
        assertTrue(idleUntil(() -> page(1) != null && page(1).getView() != null, 5000));
        View page = page(1).getView();
        TextView channel = page.findViewById(R.id.epgsall_title_tv01);
        ListView list = page.findViewById(R.id.swipe_target);
        // Today's guide for the first channel has nine programmes; the date label is formatted in
        // the zone just set.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 9, 10000));
        assertEquals("综合频道", channel.getText().toString());
        assertEquals(new SimpleDateFormat("M月dd日").format(new Date()), ((TextView) page.findViewById(R.id.epgsall_title_tv02)).getText().toString());

        // Rows come sorted by start time, so at 14:30 four have ended, one is live and four can
        // still be reserved.
        String[] expected = {"已结束", "已结束", "已结束", "已结束", "直播中", "预约", "预约", "预约", "预约"};
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], state(list, i));
        // The first row's title begins with today's date and 00:00, the earliest start of the day.
        assertTrue(title(list, 0).startsWith(new SimpleDateFormat("MM.dd").format(new Date()) + " 00:00"));
        assertEquals("下午剧场", ((TextView) row(list, 4).findViewById(R.id.item_main_order_other_content_tv)).getText().toString());

        // Each state leads to its own action. An ended row only toasts, the live row plays channel
        // 1, and an upcoming row opens ReserveDetailAct for a result with request code 101.
        row(list, 0).performClick();
        assertEquals("节目已过期,无法预约!", ShadowToast.getTextOfLatestToast());
        row(list, 4).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaPlayerAct.class.getName(), play.getComponent().getClassName());
        assertEquals("1", ((MediaBean) play.getSerializableExtra("media")).getChannelId());
        row(list, 5).performClick();
        ShadowActivity.IntentForResult reserve = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ReserveDetailAct.class.getName(), reserve.intent.getComponent().getClassName());
        assertEquals(101, reserve.requestCode);
        ProgrameItemBean item = (ProgrameItemBean) reserve.intent.getSerializableExtra("data");
        assertEquals("1", item.getPre_type());
        // The test fixes only the pg_id's channel prefix and its ending; pre_type is "1" here,
        // where the sports row later sends "2".
        assertTrue(item.getPg_id().startsWith("1-") && item.getPg_id().endsWith("-6"));

        // Another channel from the picker keeps the day; another day from the date list keeps the channel.
        page.findViewById(R.id.epgsall_title_btn01).performClick();
        // The channel picker is a popup whose ScrollView holds one container of
        // ChannelClassItemView groups. Each group's second child is a GridView of its channels,
        // and the test picks the second channel of the second group.
        ViewGroup classes = (ViewGroup) ((ScrollView) latestPopup().getContentView()).getChildAt(0);
        GridView sports = (GridView) ((ChannelClassItemView) classes.getChildAt(1)).getChildAt(1);
        sports.getAdapter().getView(1, null, sports).performClick();
        // Picking another channel keeps today's date; the title, the six-row count and the first
        // row's content must all change together.
        assertTrue(idleUntil(() -> "足球频道".equals(channel.getText().toString()) && list.getAdapter().getCount() == 6
                && "经典比赛".equals(content(list, 0)), 10000));

        page.findViewById(R.id.epgsall_title_btn02).performClick();
        LinearLayout days = (LinearLayout) ((ScrollView) latestPopup().getContentView()).getChildAt(0);
        // The date popup offers six days, and index 1 is the day after today.
        assertEquals(6, days.getChildCount());
        ((DateItem) days.getChildAt(1)).getChildAt(0).performClick();
        // Tomorrow is taken as now plus 24 hours, the same day the popup's second item stands for.
        String tomorrow = new SimpleDateFormat("MM.dd").format(new Date(System.currentTimeMillis() + 86400000L));
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 6 && title(list, 0).startsWith(tomorrow), 10000));
        // Nothing tomorrow has started yet, so all six rows can be reserved.
        for (int i = 0; i < 6; i++) assertEquals("预约", state(list, i));
    }

    /**
     * The longer limit covers the reservation round trip and the 5.5 s wait at the end.
     */
    @Test(timeout = 120000)
    public void aProgrammeCategoryPageShowsItsBannerAndRowsAndRefreshesAfterAReservation() throws Exception {
        open();
        tabs.getChildAt(2).performClick();
        assertTrue(idleUntil(() -> page(2) != null && page(2).getView() != null, 5000));
        ListView list = page(2).getView().findViewById(R.id.swipe_target);
        // 体育赛事: the banner of its two slides, then its five matches by start time, each with both teams.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 6, 10000));
        // Row 0 is the banner and rows 1 to 5 are the matches, so 6 rows in all.
        assertTrue(row(list, 0) instanceof MoreOrderCarouselItemView);
        View first = row(list, 1);
        assertEquals("北城猎鹰", ((TextView) first.findViewById(R.id.item_main_order_sports_A_tv)).getText().toString());
        assertEquals("南港海豚", ((TextView) first.findViewById(R.id.item_main_order_sports_B_tv)).getText().toString());
        assertEquals("已结束", ((TextView) first.findViewById(R.id.item_main_order_sports_play_type)).getText().toString());
        View last = row(list, 5);
        assertEquals("西山雄狮", ((TextView) last.findViewById(R.id.item_main_order_sports_B_tv)).getText().toString());
        assertEquals("预约", ((TextView) last.findViewById(R.id.item_main_order_sports_play_type)).getText().toString());
        // Page 1 is cached under the category.
        assertEquals(6, ((List<?>) ACacheTools.get(main, "PAGE_ACACHE_NAME").getAsObject("1MoreOrder")).size());

        // The last match opens its reservation; reserving there sends 102 back, and the page reloads with the row reserved.
        last.performClick();
        // Clicking the last match starts ReserveDetailAct for a result, request 101, carrying
        // pre_type "2".
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(101, open.requestCode);
        assertEquals("2", ((ProgrameItemBean) open.intent.getSerializableExtra("data")).getPre_type());
        // The detail screen is built from that same intent, and the test waits until it has loaded
        // the match title before reserving.
        ReserveDetailAct detail = Robolectric.buildActivity(ReserveDetailAct.class, open.intent).setup().get();
        TextView button = detail.findViewById(R.id.act_orderDetail_program_button);
        assertTrue(idleUntil(() -> "北城猎鹰 vs 西山雄狮".equals(((TextView) detail.findViewById(R.id.act_orderDetail_program_title)).getText().toString()), 10000));
        button.performClick();
        assertEquals(102, shadowOf(detail).getResultCode());
        // The test hands the result code back to the main activity itself; the category page then
        // reloads.
        shadowOf(main).receiveResult(open.intent, shadowOf(detail).getResultCode(), null);
        // row(list, 5) builds a fresh view, so it shows the reloaded data rather than the state
        // held by the earlier last view.
        assertTrue(idleUntil(() -> "已预约".equals(((TextView) row(list, 5).findViewById(R.id.item_main_order_sports_play_type)).getText().toString()), 10000));

        // 热门剧集 holds ordinary programmes: one-line rows without teams.
        tabs.getChildAt(3).performClick();
        assertTrue(idleUntil(() -> page(3) != null && page(3).getView() != null, 5000));
        ListView drama = page(3).getView().findViewById(R.id.swipe_target);
        assertTrue(idleUntil(() -> drama.getAdapter().getCount() > 1, 10000));
        // Rows after the banner use MoreOrderOtherItemView here, not the sports layout with two
        // teams.
        assertTrue(row(drama, 1) instanceof MoreOrderOtherItemView);
        // a one-slide banner does not scroll: past its 5 s period the screen still answers
        idleUntil(() -> false, 5500);
        assertTrue(drama.getAdapter().getCount() > 1);
    }

    /** The page fragment at this position of the tab's pager (FragmentPagerAdapter's tag). */
    private Fragment page(int position) {
        // Returns null until the pager has created that position, which is why tests wait on
        // page(n) != null after a tab click; the tag's middle part is the inner pager's view id.
        return main.getSupportFragmentManager().findFragmentById(R.id.mian_center_view_pager).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.frag_epgs_content_viewPage + ":" + position);
    }

    private static PopupWindow latestPopup() {
        // Each picker shows one popup, so the latest popup is the one just opened by the preceding
        // click.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View row(ListView list, int position) {
        // No convertView is passed, so each call inflates and binds a new row. Rows off screen can
        // be read, and a row read after a reload shows the new data.
        return list.getAdapter().getView(position, null, list);
    }

    private static String state(ListView list, int position) {
        // Reads the state label of an ordinary row; sports rows keep theirs under other ids, so
        // this fits guide rows and ordinary-programme rows only.
        return ((TextView) row(list, position).findViewById(R.id.item_main_order_other_play_type)).getText().toString();
    }

    private static String title(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.item_main_order_other_title)).getText().toString();
    }

    private static String content(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.item_main_order_other_content_tv)).getText().toString();
    }
}
