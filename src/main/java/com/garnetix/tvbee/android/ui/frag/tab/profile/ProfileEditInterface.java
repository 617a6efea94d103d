/*
 * The base UI contract plus one callback that receives a new nickname and signature.
 */
package com.garnetix.tvbee.android.ui.frag.tab.profile;

import com.garnetix.tvbee.android.ui.act.BaseUiInterface;

public interface ProfileEditInterface extends BaseUiInterface {
    void showProfileUpdated(String nickname, String signature);
}
