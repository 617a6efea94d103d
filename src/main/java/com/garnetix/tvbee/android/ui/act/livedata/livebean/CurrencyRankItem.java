/*
 * One row of the room/rank list, filled by Gson by field name; CurrencyActivity shows the
 * nickname, the avatar through wrapPathToUri and the contribution as text.
 */
package com.garnetix.tvbee.android.ui.act.livedata.livebean;

/**
 * 主播的贡献榜：一位送礼用户和他送出的金币
 */
public class CurrencyRankItem {
    private String nickname;
    private String avatar;
    private long contribution;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getContribution() {
        return contribution;
    }
}
