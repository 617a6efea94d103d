/*
 * Calls GlobalApiTask against ApiServer and checks which callback the decode pipeline reaches.
 * There are three cases: a decoded success, a refusal that arrives as a CustomApiException
 * carrying the server's message, and a body that cannot be decrypted, which ends in the
 * NONE_RESULT error. The shared callback stores each result in an AtomicReference that idleUntil
 * polls from the test thread.
 */
package com.garnetix.tvbee.android.logic.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.tvbee.android.ServerTest;
import com.garnetix.tvbee.android.logic.api.exception.API_ERROR;
import com.garnetix.tvbee.android.logic.api.exception.CustomApiException;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.LoginInfo;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class GlobalApiTaskTest extends ServerTest {

    /**
     * AtomicReference makes a value set by a callback visible to the test thread that polls it.
     */
    private final AtomicReference<JSONObject> success = new AtomicReference<>();
    private final AtomicReference<Throwable> error = new AtomicReference<>();

    private final DefaultDecodeCallbackImp callback = new DefaultDecodeCallbackImp() {
        @Override
        public void onSuccess(JSONObject jsonObj) {
            success.set(jsonObj);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            error.set(ex);
        }
    };

    @Test
    public void commandAnswerReachesOnSuccessDecoded() throws Exception {
        GlobalApiTask.getChannelCategory(callback);
        // Waiting for either outcome ends the wait as soon as an error arrives, instead of
        // spending the full 10 s.
        assertTrue(idleUntil(() -> success.get() != null || error.get() != null, 10000));
        assertNull(error.get());
        JSONArray categories = success.get().getJSONArray("data");
        assertEquals(4, categories.size());
        assertEquals("综合", categories.getJSONObject(0).getString("cat_name"));
    }

    @Test
    public void refusedRequestGivesOnErrorWithTheServersMessage() throws Exception {
        GlobalApiTask.getVerycode("12345", callback);
        assertTrue(idleUntil(() -> error.get() != null, 10000));
        CustomApiException ex = (CustomApiException) error.get();
        assertEquals("手机号码格式不正确", ex.getMessage());
        // -2000 - 1002 is -3002.
        assertEquals(-2000 - 1002, ex.getCode());
        assertNull(success.get());
    }

    @Test
    public void undecodableBodyGivesNoneResult() throws Exception {
        // The anchor list without a keyword is answered as plain JSON, which the DES-decoding callback cannot read.
        LoginInfo info = new LoginInfo();
        info.setToken("t");
        LocalDataManager.getInstance().saveLoginInfo(info);
        GlobalApiTask.getSearchList(null, 1, 20, callback);
        assertTrue(idleUntil(() -> error.get() != null, 10000));
        assertEquals(API_ERROR.NONE_RESULT.getMessage(), error.get().getMessage());
        assertNull(success.get());
    }
}
