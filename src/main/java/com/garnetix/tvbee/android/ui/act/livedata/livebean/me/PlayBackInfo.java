/*
 * Item of the User/playbackList answer, filled by Gson by field name; being Serializable, it can
 * be put in an Intent or Bundle.
 */
package com.garnetix.tvbee.android.ui.act.livedata.livebean.me;

import java.io.Serializable;

/**
 * One recorded broadcast of a user (IMe.getPlayLists): its title and start time (epoch seconds).
 */
public class PlayBackInfo implements Serializable {
    private String title;
    private long starttime;

    public String getTitle() {
        return title;
    }

    public long getStarttime() {
        return starttime;
    }
}
