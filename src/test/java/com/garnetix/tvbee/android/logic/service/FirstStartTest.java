/*
 * Checks two start-up behaviours against the test server. The first is that the app registers the
 * device by itself and then sends the issued user id with later requests; the second is that
 * mobile data is classified by its radio generation. The first test polls with idleUntil until the
 * id appears in preferences, then does a feedback round trip whose answer only comes back for a
 * registered user. Answer copies whichever success callback fires into an AtomicReference, which
 * the polling lambdas read.
 */
package com.garnetix.tvbee.android.logic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.common.NetworkType;
import com.garnetix.tvbee.android.logic.api.DefaultDecodeCallbackImp;
import com.garnetix.tvbee.android.logic.api.GlobalApiTask;
import com.garnetix.tvbee.android.tools.DeviceTool;
import com.garnetix.tvbee.android.tools.PreferenceTools;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

public class FirstStartTest extends ServerTest {

    /** The stand-in issues user ids from data.json's first_user_id (10001) on. */
    @Test
    public void firstStartRegistersTheDeviceAndLaterCommandsCarryItsUserId() throws Exception {
        // Nothing in the test triggers registration; it waits up to 10 seconds for the app's own
        // start-up request to store the id.
        assertTrue(idleUntil(() -> PreferenceTools.getInstance().readPreferences(UserInfoService.USER_USER_ID, null) != null, 10000));
        String uid = PreferenceTools.getInstance().readPreferences(UserInfoService.USER_USER_ID, null);
        assertTrue(Integer.parseInt(uid) >= 10001);
        assertEquals(uid, UserInfoService.getInstance().getLoginUserId());

        // Feedback is kept per user_id by the stand-in, which refuses an unregistered one.
        AtomicReference<JSONObject> sent = new AtomicReference<>();
        GlobalApiTask.sendFeedback("hello", new Answer(sent));
        assertTrue(idleUntil(() -> sent.get() != null, 10000));
        // A code of 0 is the success answer; reading the feedback next shows the message was
        // stored under this user.
        assertEquals(0, sent.get().getIntValue("code"));
        AtomicReference<JSONObject> got = new AtomicReference<>();
        GlobalApiTask.getFeedback(new Answer(got));
        assertTrue(idleUntil(() -> got.get() != null, 10000));
        JSONArray talk = got.get().getJSONArray("data");
        // The first entry of data is expected to be the message just sent, since this fresh user
        // has sent no other.
        assertEquals("hello", talk.getJSONObject(0).getString("content"));
    }

    /** The network generation the commands report ("network"): GPRS is 2G, HSDPA 3G. */
    @Test
    public void mobileDataIsReportedByItsGeneration() {
        Context app = RuntimeEnvironment.getApplication();
        // Marks a connected mobile network as active so DeviceTool takes its mobile branch. The
        // subtype passed here is 0, so the generation comes from the telephony network type set
        // next.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_GPRS);
        assertEquals(NetworkType.TYPE_CMCC_2G, DeviceTool.getMobileNetworkType(app));
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_HSDPA);
        assertEquals(NetworkType.TYPE_CMCC_3G, DeviceTool.getMobileNetworkType(app));
    }

    /**
     * Overrides both onSuccess variants, so the result is captured whether the decoder calls the
     * one with a message or the one without.
     */
    private static class Answer extends DefaultDecodeCallbackImp {
        private final AtomicReference<JSONObject> into;

        Answer(AtomicReference<JSONObject> into) {
            this.into = into;
        }

        @Override
        public void onSuccess(JSONObject jsonObj) {
            into.set(jsonObj);
        }

        @Override
        public void onSuccess(JSONObject jsonObj, String msg) {
            into.set(jsonObj);
        }
    }
}
