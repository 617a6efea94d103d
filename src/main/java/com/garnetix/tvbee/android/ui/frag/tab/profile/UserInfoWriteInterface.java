/*
 * Callbacks a profile screen receives after writing or changing user info succeeds.
 */
package com.garnetix.tvbee.android.ui.frag.tab.profile;

import com.garnetix.tvbee.android.ui.act.BaseUiInterface;

public interface UserInfoWriteInterface extends BaseUiInterface {
    void onProfileWriteSuccess();
    void onProfileChangeSuccess();
}
