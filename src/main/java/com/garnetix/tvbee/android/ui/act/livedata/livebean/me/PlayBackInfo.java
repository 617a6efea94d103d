package com.garnetix.tvbee.android.ui.act.livedata.livebean.me;

import java.io.Serializable;

/**
 * One recorded broadcast of a user (IMe.getPlayLists). No caller reads a field of it yet.
 */
public class PlayBackInfo implements Serializable {
}
