/*
 * Helpers that put the app into a known account state for the tests: deviceRegistered reads
 * whether the device user id has been stored, and signIn logs a phone in over the app's REST
 * client and saves the login the way the app does. signIn asks for a captcha first, because the
 * code it submits is the one the server recorded for that phone.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import com.garnetix.tvbee.android.tools.PreferenceTools;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.LoginInfo;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;

import stubserver.ApiServer;

/** Signs a phone user in through the app's live REST client (code from the stand-in's SMS) and stores the login as the app does. */
final class MineAccount {
    /**
     * Only static helpers; there are no instances.
     */
    private MineAccount() {
    }

    /** Whether the command API has given this device its user id (UserInfoService, at the application's start). */
    static boolean deviceRegistered() {
        // The preference defaults to "0" when absent, so a device counts as registered only once a
        // different value has been written.
        return !"0".equals(PreferenceTools.getInstance().readPreferences("ass_uid", "0"));
    }

    static LoginInfo signIn(ApiServer server, String phone) {
        SourceFactory.create().sendCaptcha(phone).toBlocking().first();
        // toBlocking().first() waits for each reply, so the code exists on the server before
        // lastCode reads it, and the login is complete before it is saved.
        LoginInfo login = SourceFactory.create().loginByCaptcha(phone, server.accounts.lastCode(phone)).toBlocking().first().getData();
        LocalDataManager.getInstance().saveLoginInfo(login);
        return login;
    }
}
