/*
 * Walks the lottery screen end to end against ApiServer. Everything printed to standard output is
 * copied into a buffer, so code() can pull out the verification code the server prints as an SMS.
 * The test enters that code, claims a ticket and waits for the page to change from
 * LotteryContent01Fragment to LotteryContent02Fragment. The last test then moves the server to its
 * draw time, checks the next issue, and opens MyNewsAct to read the claimed ticket's result. Each
 * test holds one activity controller, which is torn down afterwards while the original standard
 * output is restored.
 */
package com.garnetix.tvbee.android.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.ui.act.mine.MyNewsAct;
import com.garnetix.tvbee.android.ui.frag.lottery.LotteryContent01Fragment;
import com.garnetix.tvbee.android.ui.frag.lottery.LotteryContent02Fragment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.LiveSeed;

/** The free lottery: a phone number, the SMS code the server issues (it prints the "SMS"), the claim, the share page, the draw's result in Messages. */
public class LotteryTest extends ServerTest {
    /**
     * Grows for the whole test, and code() searches all of it, so the first code printed for a
     * phone is the one found.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;
    private ActivityController<LotteryAct> controller;

    @Before
    public void readTheSms() {
        stdout = System.out;
        // Each byte goes to the buffer and to the original stream, so the output still shows.
        // write is synchronized so that writes from different threads do not overlap.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                printed.write(b);
                stdout.write(b);
            }
        }, true));
    }

    @After
    public void close() {
        System.setOut(stdout);
        // controller stays null if a test never opened an activity, and the teardown is then
        // skipped.
        if (controller != null) controller.pause().stop().destroy();
    }

    private LotteryAct open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), LotteryAct.class));
    }

    private LotteryAct open(Intent intent) {
        // setup runs the lifecycle through resume, so the fragment and its views are ready when
        // this returns.
        controller = Robolectric.buildActivity(LotteryAct.class, intent).setup();
        return controller.get();
    }

    private Fragment page(LotteryAct act) {
        // The fragment in the act_lottery_content container shows which step the screen is on.
        return act.getSupportFragmentManager().findFragmentById(R.id.act_lottery_content);
    }

    /** Asks for a code for the phone and returns the one the server sent. */
    private String code(LotteryAct act, String phone) throws Exception {
        ((EditText) act.findViewById(R.id.lottery_content_phone)).setText(phone);
        act.findViewById(R.id.lottery_content_get).performClick();
        // The phone number is put into the pattern as it is; it holds only digits, so nothing
        // needs escaping.
        Pattern sms = Pattern.compile("SMS to " + phone + ": verification code (\\d+)");
        assertTrue(idleUntil(() -> sms.matcher(printed.toString()).find(), 10000));
        assertFalse(act.findViewById(R.id.lottery_content_get).isClickable()); // locked while the countdown runs
        Matcher m = sms.matcher(printed.toString());
        // find runs again on a fresh matcher to fill group 1, the digits of the code.
        m.find();
        return m.group(1);
    }

    @Test(timeout = 60000)
    public void theSmsCodeClaimsATicketAndTheSharePageFollows() throws Exception {
        // as a shared slide opens it: the ticket page, with the slide's link for the share page
        LotteryAct act = open(new Intent(RuntimeEnvironment.getApplication(), LotteryAct.class)
                .putExtra(LotteryAct.typeData, LotteryAct.TYPE_LOTTERY_TICKET)
                .putExtra(LotteryAct.uriData, "http://www.streamhost.example/share/lottery.html"));
        // The ticket type opens straight on the first page, with the phone and code fields.
        assertTrue(page(act) instanceof LotteryContent01Fragment);
        ((EditText) act.findViewById(R.id.lottery_content_verification)).setText(code(act, "13800138000"));
        act.findViewById(R.id.lottery_content_getLottery).performClick();
        // A successful claim replaces the page with LotteryContent02Fragment.
        assertTrue(idleUntil(() -> page(act) instanceof LotteryContent02Fragment, 10000));
        assertTrue(act.findViewById(R.id.lottery_tv_share_wx).hasOnClickListeners()); // it shares the link
    }

    @Test(timeout = 60000)
    public void aWrongCodeShowsTheServersMessageAndABadNumberAsksNothing() throws Exception {
        LotteryAct act = open();
        ((EditText) act.findViewById(R.id.lottery_content_phone)).setText("1380013");
        act.findViewById(R.id.lottery_content_get).performClick();
        // A seven-digit number is refused with a toast.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // The button stays clickable, since no countdown has started.
        assertTrue(act.findViewById(R.id.lottery_content_get).isClickable());

        // For a four-digit code, adding 1 modulo 10000 always gives a different code: 0420 becomes
        // 0421, and 9999 wraps to 0000.
        String wrong = String.format("%04d", (Integer.parseInt(code(act, "13800138000")) + 1) % 10000);
        ((EditText) act.findViewById(R.id.lottery_content_verification)).setText(wrong);
        act.findViewById(R.id.lottery_content_getLottery).performClick();
        assertTrue(idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A refused code leaves the screen on the first page.
        assertTrue(page(act) instanceof LotteryContent01Fragment);
    }

    @Test(timeout = 60000)
    public void aClaimedTicketShowsItsResultOnceItsIssueIsDrawn() throws Exception {
        // the tickets go to the device's user id, which the command API gives at the application's start
        assertTrue(idleUntil(() -> !"0".equals(PreferenceTools.getInstance().readPreferences("ass_uid", "0")), 5000));
        LotteryAct act = open();
        ((EditText) act.findViewById(R.id.lottery_content_verification)).setText(code(act, "13800138001"));
        act.findViewById(R.id.lottery_content_getLottery).performClick();
        assertTrue(idleUntil(() -> page(act) instanceof LotteryContent02Fragment, 10000));

        // Moves the server's lottery to its draw time, so the claimed issue is drawn and the next
        // one opens.
        LiveSeed.reachDrawTime(server);
        AtomicReference<String> next = new AtomicReference<>();
        GlobalApiTask.getShareLottery(new DefaultDecodeCallbackImp() { // a ticket of the issue the draw opened
            @Override
            public void onSuccess(JSONObject jsonObj) {
                next.set(jsonObj.getJSONObject("data").getString("issue"));
            }
        });
        assertTrue(idleUntil(() -> next.get() != null, 10000));
        // The new issue is one past the claimed ticket's issue, which is checked on tv01 below.
        assertEquals("2024105", next.get());

        MyNewsAct news = Robolectric.buildActivity(MyNewsAct.class).setup().get();
        ListView list = news.findViewById(R.id.swipe_target);
        // The adapter appears only once the messages load, so the wait checks for it before
        // reading its count.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        list.getAdapter().getView(1, null, list).performClick(); // the claimed ticket, under the newer one
        // The result text fills in only after the detail request answers, so the wait is for tv03
        // to exist and to hold text.
        assertTrue(idleUntil(() -> news.findViewById(R.id.frag_mynews_content_tv03) != null
                && ((TextView) news.findViewById(R.id.frag_mynews_content_tv03)).getText().length() > 0, 10000));
        assertEquals("恭喜您获得2024104期彩票一注", ((TextView) news.findViewById(R.id.frag_mynews_content_tv01)).getText().toString());
        // Either outcome passes the check; a win must name a prize level from 1 to 4.
        assertTrue(((TextView) news.findViewById(R.id.frag_mynews_content_tv03)).getText().toString()
                .matches("中奖情况 : (未中奖|恭喜你获得 [1-4] 等奖)")); // won or not, by the drawn numbers
    }
}
