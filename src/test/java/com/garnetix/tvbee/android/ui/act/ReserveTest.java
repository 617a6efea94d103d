/*
 * Drives the reservation detail screen, the reminder alarm it schedules and the My reservations
 * list under Robolectric, polling with the static idleUntil helper inherited from ServerTest.
 * Before each test, every reservation the process-wide MediaReserveService holds is removed. Each
 * test then opens ReserveDetailAct through the detail helpers, which wait until the programme time
 * has loaded, and reserves or cancels with toggle, which waits for the six-digit counter to move.
 * The detail reports a change as result code 102. The list opens the detail with request code 101,
 * and the last test passes that result back with receiveResult. The server's counts are not reset
 * between tests, so toggle computes its target from the count on screen rather than a fixed value.
 */
package com.garnetix.tvbee.android.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.logic.api.beans.ProgrameItemBean;
import com.garnetix.tvbee.android.logic.api.beans.ReserveBean;
import com.garnetix.tvbee.android.logic.service.MediaReserveService;
import com.garnetix.tvbee.android.logic.service.UserInfoService;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.ui.act.mine.MyOrderAct;
import com.garnetix.tvbee.android.ui.adapter.itemview.MineReserveOtherItemView;
import com.garnetix.tvbee.android.ui.adapter.itemview.MineReserveSportsItemView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

/** Reservation detail, the reminder it schedules, the older alarm receiver and My reservations. */
public class ReserveTest extends ServerTest {
    /**
     * Application context, used for the alarm and notification services and for removing
     * reservations.
     */
    private Context app;

    @Before
    public void startWithoutReservations() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reservations are kept per registered device user, in the app's process-wide service: start each test with none.
        assertTrue(idleUntil(() -> PreferenceTools.getInstance().readPreferences(UserInfoService.USER_USER_ID, null) != null, 10000));
        // Runs only after a user id exists. Each bean is removed by its id, so findReserve lookups
        // and the scheduled-alarm counts in later assertions start from zero.
        for (ReserveBean b : MediaReserveService.getInstance().getReserveBeans()) MediaReserveService.getInstance().remove(app, b.getId());
    }

    /** Opens the detail as the lists do (extra "data", request 101) once it has loaded. */
    private ReserveDetailAct detail(String channel, String pg, String preType) throws Exception {
        // Only channel, programme id and pre_type are set; the detail fills in title, time and
        // count from its own load.
        ProgrameItemBean item = new ProgrameItemBean();
        item.setChannel_id(channel);
        item.setPg_id(pg);
        item.setPre_type(preType);
        return detail(new Intent().putExtra("data", item));
    }

    private ReserveDetailAct detail(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume before its views are read.
        ReserveDetailAct act = Robolectric.buildActivity(ReserveDetailAct.class, intent).setup().get();
        TextView time = act.findViewById(R.id.act_orderDetail_program_time);
        // An empty time text means the detail's data has not arrived yet; the wait gives it up to
        // 10 s, so callers can read title, count and button label straight away.
        assertTrue(idleUntil(() -> time.getText().length() > 0, 10000));
        return act;
    }

    private static String text(ReserveDetailAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static String count(ReserveDetailAct act) {
        // The counter is six single-digit views read left to right, so a count of one reads
        // "000001", the form toggle parses.
        int[] ids = {R.id.act_orderDetail_program_count_number1, R.id.act_orderDetail_program_count_number2, R.id.act_orderDetail_program_count_number3,
                R.id.act_orderDetail_program_count_number4, R.id.act_orderDetail_program_count_number5, R.id.act_orderDetail_program_count_number6};
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(text(act, id));
        return sb.toString();
    }

    /** Taps the button and waits for the count to move by one (the server's count is kept across the class's tests). */
    private static void toggle(ReserveDetailAct act, int by) throws Exception {
        // The target is fixed before the click. From "000001" with by -1, parseInt gives 1, adding
        // -1 gives 0, and "%06d" formats it as "000000".
        String want = String.format("%06d", Integer.parseInt(count(act)) + by);
        act.findViewById(R.id.act_orderDetail_program_button).performClick();
        // Matching the six digits means the server round trip has finished, so callers can check
        // the store and alarms without waiting again.
        assertTrue(idleUntil(() -> want.equals(count(act)), 10000));
    }

    private ShadowAlarmManager alarms() {
        // The Robolectric shadow of the real AlarmManager lets tests list scheduled alarms and
        // fire one by hand.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void reservingStoresTheProgrammeCountsItAndSchedulesItsReminderWhichIsPostedAtItsTime() throws Exception {
        ReserveDetailAct act = detail("6", "202", "2");
        assertEquals("新的考验来临", text(act, R.id.act_orderDetail_program_title));
        // The counter starts at zero because no test in the class reserves channel 6, programme
        // 202 before this one.
        assertEquals("000000", count(act));
        assertEquals("立即预约", text(act, R.id.act_orderDetail_program_button));

        toggle(act, 1);
        assertEquals("取消预约", text(act, R.id.act_orderDetail_program_button));
        // 102 is the result the detail sets once the reservation changes; the list reacts to it in
        // the last test.
        assertEquals(102, shadowOf(act).getResultCode());

        // Stored reservations are looked up by "channel,programme", here "6,202".
        ReserveBean stored = MediaReserveService.getInstance().findReserve("6,202");
        assertEquals("1", stored.getAdd_type());
        // The stored begin, in milliseconds, formatted with the same pattern the screen uses, must
        // equal the shown time, so the alarm and the display agree.
        assertEquals(text(act, R.id.act_orderDetail_program_time), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(stored.getBegin())));
        // extra2 holds the push payload as JSON, carrying the push type and the channel.
        JSONObject push = JSON.parseObject(stored.getExtra2());
        assertEquals("12", push.getString("pushType"));
        assertEquals("6", push.getString("channel_id"));

        // The reminder is due at the programme's start; when it goes off, the notification is posted.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(stored.getBegin(), alarm.getTriggerAtMs());
        // Firing the alarm only queues the receiver's work; idling the main looper runs it before
        // the notification is looked up.
        alarms().fireAlarm(alarm);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The notification id is the begin time cast to int, so it keeps only the low 32 bits of
        // the millisecond value.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification((int) stored.getBegin());
        assertEquals("山海情深 第13集", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("新的考验来临", n.extras.getString(Notification.EXTRA_TEXT));

        // A second opening shows the stored state and the server's count.
        ReserveDetailAct again = detail("6", "202", "2");
        assertEquals("取消预约", text(again, R.id.act_orderDetail_program_button));
        // "000001" comes back from the server, showing the first reservation was counted there and
        // not only stored locally.
        assertEquals("000001", count(again));
    }

    @Test
    public void cancellingRemovesTheReservationAndItsReminder() throws Exception {
        ReserveDetailAct act = detail("4", "105", "2");
        toggle(act, 1);
        // Exactly one alarm, because the @Before left none and this is the only reservation.
        assertEquals(1, alarms().getScheduledAlarms().size());

        toggle(act, -1);
        assertEquals("立即预约", text(act, R.id.act_orderDetail_program_button));
        assertNull(MediaReserveService.getInstance().findReserve("4,105"));
        // The scheduled alarm is gone as well as the stored bean, so cancelling clears both.
        assertEquals(0, alarms().getScheduledAlarms().size());
        assertEquals(102, shadowOf(act).getResultCode());
    }

    @Test
    public void myReservationsListsTheComingOnesByDayAndEachOpensItsDetail() throws Exception {
        // 86,400,000 ms is one day, so this formats tomorrow's date as yyyyMMdd for the date-keyed
        // programme id below.
        String tomorrow = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 86400000L));
        // Two entries use pre_type 2 with a plain programme id. The pre_type 1 entry uses an id
        // built from the channel and tomorrow's date, so the programme it names always lies in the
        // future.
        String[][] reserve = {{"4", "105", "2"}, {"1", "1-" + tomorrow + "-8", "1"}, {"3", "104", "2"}};
        // Each toggle waits for its own count, so all three reservations are stored before the
        // list opens.
        for (String[] r : reserve) toggle(detail(r[0], r[1], r[2]), 1);

        MyOrderAct orders = Robolectric.buildActivity(MyOrderAct.class).setup().get();
        ListView list = orders.findViewById(R.id.swipe_target);
        // Five rows are three reservations plus two day headers; the asserts below place the
        // headers at positions 0 and 3.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 5, 5000));
        // Tomorrow: the evening drama at 19:30, then the match at 19:35; the day after: the cup match.
        assertEquals("明天", ((TextView) row(list, 0).findViewById(R.id.item_mine_reserve_time_day)).getText().toString());
        // Rows of different kinds come from different item views, so the class of the built row
        // shows which layout the adapter chose.
        assertTrue(row(list, 1) instanceof MineReserveOtherItemView);
        assertTrue(((TextView) row(list, 1).findViewById(R.id.item_main_order_other_title)).getText().toString().endsWith("19:30  黄金剧场"));
        assertTrue(row(list, 2) instanceof MineReserveSportsItemView);
        assertEquals("海湾之星", ((TextView) row(list, 2).findViewById(R.id.item_main_order_sports_B_tv)).getText().toString());
        assertEquals("后天", ((TextView) row(list, 3).findViewById(R.id.item_mine_reserve_time_day)).getText().toString());
        assertEquals("北城猎鹰", ((TextView) row(list, 4).findViewById(R.id.item_main_order_sports_A_tv)).getText().toString());

        // Row 1 is the evening drama, the pre_type 1 reservation.
        row(list, 1).performClick();
        ShadowActivity.IntentForResult open = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(ReserveDetailAct.class.getName(), open.intent.getComponent().getClassName());
        // The list opens the detail with request code 101, the same one the detail helpers mimic.
        assertEquals(101, open.requestCode);
        ProgrameItemBean item = (ProgrameItemBean) open.intent.getSerializableExtra("data");
        assertEquals("1-" + tomorrow + "-8", item.getPg_id());
        assertEquals("1", item.getPre_type());

        // Cancelling there and coming back with 102 reloads the list without it.
        ReserveDetailAct act = detail(open.intent);
        // Cancelling from the list's own intent shows the detail accepts the item the list passed.
        toggle(act, -1);
        // The detail's result code, 102, is handed to the list's result callback by hand, because
        // Robolectric does not return results between separately built activities.
        shadowOf(orders).receiveResult(open.intent, shadowOf(act).getResultCode(), null);
        // Four rows remain: tomorrow keeps its header because the match is still on that day.
        assertEquals(4, list.getAdapter().getCount());
        assertNotNull(MediaReserveService.getInstance().findReserve("3,104"));
    }

    private static android.view.View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row of the type for that position, so
        // both its class and its text can be checked.
        return list.getAdapter().getView(position, null, list);
    }
}
