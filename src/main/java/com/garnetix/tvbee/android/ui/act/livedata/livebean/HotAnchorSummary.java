/*
 * Carries an anchor's summary between screens as a Parcelable: writeToParcel flattens the fields
 * and CREATOR rebuilds them through the Parcel constructor. The no-argument constructor with the
 * setters lets other code fill one by hand.
 */
package com.garnetix.tvbee.android.ui.act.livedata.livebean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The anchor a live room is opened for: passed to PlayerFragment.createArgs and to LoginAct in
 * room mode (extra "playanchor").
 */
public class HotAnchorSummary implements Parcelable {

    private String id;
    private String nickname;
    private String currentRoomNum;
    private String snap;
    private String city;
    private String avatar;
    private String channel_id;
    private int onlineCount;

    public HotAnchorSummary() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: the seven strings in declaration order,
     * then onlineCount. Swapping two strings would silently swap their values, and moving the int
     * would misread everything after it.
     */
    protected HotAnchorSummary(Parcel in) {
        id = in.readString();
        nickname = in.readString();
        currentRoomNum = in.readString();
        snap = in.readString();
        city = in.readString();
        avatar = in.readString();
        channel_id = in.readString();
        onlineCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as a null marker and read back as null, so unset fields survive
        // the trip.
        dest.writeString(id);
        dest.writeString(nickname);
        dest.writeString(currentRoomNum);
        dest.writeString(snap);
        dest.writeString(city);
        dest.writeString(avatar);
        dest.writeString(channel_id);
        dest.writeInt(onlineCount);
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to unparcel the class, so renaming it
     * breaks reading from intents and bundles.
     */
    public static final Creator<HotAnchorSummary> CREATOR = new Creator<HotAnchorSummary>() {
        @Override
        public HotAnchorSummary createFromParcel(Parcel in) {
            return new HotAnchorSummary(in);
        }

        @Override
        public HotAnchorSummary[] newArray(int size) {
            // Gives a typed array when an array of summaries is read from a Parcel.
            return new HotAnchorSummary[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCurrentRoomNum() {
        return currentRoomNum;
    }

    public void setCurrentRoomNum(String currentRoomNum) {
        this.currentRoomNum = currentRoomNum;
    }

    public String getSnap() {
        return snap;
    }

    public void setSnap(String snap) {
        this.snap = snap;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }
}
