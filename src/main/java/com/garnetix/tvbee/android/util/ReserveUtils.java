/*
 * Sets a display state on programme, EPG, order and home-recommendation items by comparing each
 * item's play and end times with a caller-supplied system time. Ended items or items with an
 * inverted range get none, and items airing now get playing. Items not yet started get reserve or
 * un_reserve, depending on whether MediaReserveService holds a record under an id of the form
 * "channel,programme". formatReserveId builds that id and checkLocalReserve looks it up. The list
 * overloads use independent ifs, while the single-item overloads use an exclusive else-if chain.
 */
package com.garnetix.tvbee.android.util;

import com.garnetix.tvbee.android.common.ReserveState;
import com.garnetix.tvbee.android.logic.api.beans.EpgItemBean;
import com.garnetix.tvbee.android.logic.api.beans.ProgrameItemBean;
import com.garnetix.tvbee.android.logic.api.beans.ReserveBean;
import com.garnetix.tvbee.android.logic.api.beans.home.HomeRecommendItemBean;
import com.garnetix.tvbee.android.logic.api.beans.home.OrderBean;
import com.garnetix.tvbee.android.logic.service.MediaReserveService;

import java.util.List;

public class ReserveUtils {

    /**
     * Updates each order in place. lst must be non-null or the loop throws NullPointerException.
     * The three checks are separate ifs, so a later match overwrites an earlier one: with play
     * 200, end 100 and systemTime 150, the first sets none and the third (200 >= 150) then
     * replaces it with the reservation lookup.
     */
    public static void refreshOrderReserveState(long systemTime, List<OrderBean> lst) {

        for (OrderBean item : lst) {
            // An end before the start, or an end at or before systemTime, means the item can no
            // longer be reserved.
            if (item.getPr_endtime_Long() < item.getPr_playtime_Long() || item.getPr_endtime_Long() <= systemTime) {
                item.setState(ReserveState.none);
            }
            // Strictly inside the play window. An item starting exactly at systemTime is not
            // playing and falls through to the lookup below.
            if (item.getPr_playtime_Long() < systemTime && item.getPr_endtime_Long() > systemTime) {
                item.setState(ReserveState.playing);
            }
            if (item.getPr_playtime_Long() >= systemTime) {
                String id = ReserveUtils.formatReserveId(item);
                Logger.i("预约数据 id == " + id);
                item.setState(ReserveUtils.checkLocalReserve(ReserveUtils.formatReserveId(item)));
            }
        }
    }


    /**
     * Returns the same instance with its state set, or null for null input. The branches are
     * exclusive, so an inverted range always stays none here.
     */
    public static ProgrameItemBean refreshReserveState(long systemTime, ProgrameItemBean item) {
        if (item == null) {
            item = null;
        } else if (item.getPg_endtime_Long() < item.getPg_playtime_Long() || item.getPg_endtime_Long() <= systemTime) {
            item.setState(ReserveState.none);
        } else if (item.getPg_playtime_Long() < systemTime && item.getPg_endtime_Long() > systemTime) {
            item.setState(ReserveState.playing);
        } else if (item.getPg_playtime_Long() >= systemTime) {
            item.setState(ReserveUtils.checkLocalReserve(ReserveUtils.formatReserveId(item)));
        }

        return item;
    }

    /**
     * Same exclusive rules as the ProgrameItemBean overload, applied to the Epg play and end
     * times.
     */
    public static EpgItemBean refreshReserveState(long systemTime, EpgItemBean item) {
        if (item == null) {
            item = null;
        } else if (item.getEpg_endtime_Long() < item.getEpg_playtime_Long() || item.getEpg_endtime_Long() <= systemTime) {
            item.setState(ReserveState.none);
        } else if (item.getEpg_playtime_Long() < systemTime && item.getEpg_endtime_Long() > systemTime) {
            item.setState(ReserveState.playing);
        } else if (item.getEpg_playtime_Long() >= systemTime) {
            item.setState(ReserveUtils.checkLocalReserve(ReserveUtils.formatReserveId(item)));
        }

        return item;
    }

    /**
     * Builds the key checkLocalReserve looks up. A null item gives "0", a null channel becomes "0"
     * and a null epg id "1", e.g. channel "7" with no id yields "7,1".
     */
    public static String formatReserveId(EpgItemBean item) {
        if (item == null) {
            return "0";
        }
        String channel = "0";
        String pg = "1";
        if (item.getChannel_id() == null) {
            channel = "0";
        } else {
            channel = item.getChannel_id();
        }
        if (item.getEpg_id() == null) {
            pg = "1";
        } else {
            pg = item.getEpg_id();
        }
        return channel + "," + pg;
    }

    /**
     * Same "channel,id" key, taking the id from pg_id.
     */
    public static String formatReserveId(ProgrameItemBean item) {
        if (item == null) {
            return "0";
        }
        String channel = "0";
        String pg = "1";
        if (item.getChannel_id() == null) {
            channel = "0";
        } else {
            channel = item.getChannel_id();
        }
        if (item.getPg_id() == null) {
            pg = "1";
        } else {
            pg = item.getPg_id();
        }
        return channel + "," + pg;
    }

    /**
     * Same key format for recommendation items, from channel_id and pg_id.
     */
    public static String formatReserveId(HomeRecommendItemBean item) {
        if (item == null) {
            return "0";
        }
        String channel = "0";
        String pg = "1";
        if (item.getChannel_id() == null) {
            channel = "0";
        } else {
            channel = item.getChannel_id();
        }
        if (item.getPg_id() == null) {
            pg = "1";
        } else {
            pg = item.getPg_id();
        }
        return channel + "," + pg;
    }

    /**
     * Same key format for orders, from channel_id and pg_id.
     */
    public static String formatReserveId(OrderBean item) {
        if (item == null) {
            return "0";
        }
        String channel = "0";
        String pg = "1";
        if (item.getChannel_id() == null) {
            channel = "0";
        } else {
            channel = item.getChannel_id();
        }
        if (item.getPg_id() == null) {
            pg = "1";
        } else {
            pg = item.getPg_id();
        }
        return channel + "," + pg;
    }

    /**
     * 检测本地是否有预约
     */
    public static ReserveState checkLocalReserve(String id) {
        // Any non-null record stored under the id means reserve, otherwise un_reserve.
        ReserveBean reserve = MediaReserveService.getInstance().findReserve(id);
        return reserve != null ? ReserveState.reserve : ReserveState.un_reserve;
    }

    /**
     * Same overlapping-ifs logic as refreshOrderReserveState, applied to recommendation items;
     * _recommends must be non-null.
     */
    public static void refreshReserveState(long systemTime, List<HomeRecommendItemBean> _recommends) {
        for (HomeRecommendItemBean item : _recommends) {
            if (item.getPr_endtime_Long() < item.getPr_playtime_Long() || item.getPr_endtime_Long() <= systemTime) {
                item.setState(ReserveState.none);
            }
            if (item.getPr_playtime_Long() < systemTime && item.getPr_endtime_Long() > systemTime) {
                item.setState(ReserveState.playing);
            }
            if (item.getPr_playtime_Long() >= systemTime) {
                String id = ReserveUtils.formatReserveId(item);
                Logger.i("预约数据 id == " + id);
                item.setState(ReserveUtils.checkLocalReserve(ReserveUtils.formatReserveId(item)));
            }
        }
    }
}
