/*
 * One entry of the room/gifts answer; it has only getters because Gson sets the private fields
 * directly by name. price is an int, while isred is kept as text rather than parsed to a number.
 */
package com.garnetix.tvbee.android.ui.act.livedata.livebean.gift;

/**
 * 直播间礼物。isred 为 "1" 时是红包礼物，大于 1 时是普通礼物。
 */
public class Gift {
    private String id;
    private String name;
    private String icon;
    private int price;
    private String isred;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getPrice() {
        return price;
    }

    public String getIsred() {
        return isred;
    }
}
