/*
 * Lists the user's upcoming reservations, grouped by the day they begin, using the refresh-list
 * base class with load-more turned off. On each load it reads the reservation beans from
 * MediaReserveService and drops those that have already started, have ended, or end before they
 * begin. It sorts the rest by start time and groups them by day. It then flattens the groups into
 * a time header item followed by one row item per reservation. A matching activity result triggers
 * the same load again.
 */
package com.garnetix.tvbee.android.ui.act.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.refresh.MODE;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.logic.api.beans.ReserveBean;
import com.garnetix.tvbee.android.logic.service.MediaReserveService;
import com.garnetix.tvbee.android.ui.act.AbsRefreshListAct;
import com.garnetix.tvbee.android.ui.adapter.MineReserveAdapter;
import com.garnetix.tvbee.android.ui.adapter.domain.ReserveItem;
import com.garnetix.tvbee.android.ui.frag.MoreOrderFragment;
import com.garnetix.tvbee.android.util.DateUtils;
import com.garnetix.tvbee.android.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_tab_home)
public class MyOrderAct extends AbsRefreshListAct<ReserveItem> {

    @ViewInject(R.id.swipe_content)
    private SwipeToLoadLayout swipe_content;

    @ViewInject(R.id.swipe_target)
    private ListView swipe_target;


    /**
     * Both page counters start at 1 and nothing in this class changes them, so hasNextPage always
     * returns false. This matches load-more being disabled in initView.
     */
    private int mCurrentPage = 1;
    private int mTotalPage = 1;

    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.personal_myOrder));
        swipe_target.setBackgroundResource(R.drawable.mine_reserve_content_bkg);
        // The base class takes over the swipe layout, the list and the adapter from here. It
        // drives refreshes, which end up in autoLoad4Network.
        initRefreshListView(swipe_content, swipe_target, new MineReserveAdapter(getContext()));

        //关闭加载更多
        swipe_content.setLoadMoreEnabled(false);
        //直接加载列表数据
        initAutoloadDatas();
    }

    /**
     * 自动加载
     *
     * @param mode
     */
    @Override
    protected void autoLoad4Network(MODE mode) {
        //通过媒体服务 ，获取预约数据
        List<ReserveBean> mReserveBeans = MediaReserveService.getInstance().getReserveBeans();
        // The service list is read synchronously on each load. The built result is null when the
        // service returns null or an empty list, so refreshListUi must handle null.
        refreshListUi(buildReserveItems(mReserveBeans));
    }

    /**
     * 收到指定的返回结果后 ， 刷新当前列表
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE with RESULT_CODE reloads the list; other results go to super only.
        if (requestCode == MoreOrderFragment.REQUEST_CODE && resultCode == MoreOrderFragment.RESULT_CODE) {
            //刷新操作
            autoLoad4Network(MODE.REFRESH);
        }
    }

    /**
     * 重新构建数据
     */
    private List<ReserveItem> buildReserveItems(List<ReserveBean> reserveBeans) {
        // Returns null for null or empty input. Returns an empty list when every bean is filtered
        // out. Otherwise returns, for each day in start order, one TYPE_TIME item followed by that
        // day's reservation rows.
        List<ReserveItem> targetReserveItems;
        if (reserveBeans != null && reserveBeans.size() != 0) {
            long t_now_time = System.currentTimeMillis(); //当前时间
            // The loop walks backward so that remove(i) only shifts items that were already
            // visited. It removes from the list passed in rather than from a copy.
            for (int i = reserveBeans.size() - 1; i >= 0; i--) {
                ReserveBean _bean = reserveBeans.get(i);
                // A bean survives only if its begin and end are both at or after now and end is
                // not before begin. A bean with begin equal to end is kept.
                if (_bean.getBegin() < t_now_time
                        || _bean.getEnd() < t_now_time
                        || _bean.getEnd() < _bean.getBegin()) {
                    Logger.i("--->UN 发现无效的数据:" + _bean);
                    reserveBeans.remove(i);
                }
            }
            if (reserveBeans != null && reserveBeans.size() > 0) {
                //根据开始时间 ，排序
                Collections.sort(reserveBeans, new Comparator<ReserveBean>() {
                    @Override
                    public int compare(ReserveBean o1, ReserveBean o2) {
                        return Long.compare(o1.getBegin(), o2.getBegin());
                    }
                });
                Logger.i("排序后的预约数据  = " + reserveBeans.toString());
                //装填数据
                Map<Integer, List<ReserveBean>> listMap = new HashMap<>();
                long lastDay = 0;
                List<ReserveBean> currentList = null;
                for (int i = 0, t_key = 0; i < reserveBeans.size(); i++) {
                    // After filtering, every begin is at or after the current time and so above
                    // zero. lastDay is therefore 0 only before the first bean.
                    if (lastDay == 0) {
                        lastDay = reserveBeans.get(i).getBegin(); //初始化第一组数据
                        currentList = new ArrayList<>();
                    }
                    // A bean joins the open group while DateUtils.getDay reports 0 between the
                    // group's first begin and its own begin. Otherwise the open group is stored
                    // and a new one starts. Example: begins of 10:00 and 15:00 on one day, then
                    // 09:00 the next day, give key 0 = [10:00, 15:00], and the third bean opens a
                    // new group.
                    if (DateUtils.getDay(lastDay, reserveBeans.get(i).getBegin()) == 0) {
                        currentList.add(reserveBeans.get(i));
                    } else {
                        //保存当前组，重置 当前List
                        listMap.put(t_key++, currentList);
                        currentList = new ArrayList<>();
                        currentList.add(reserveBeans.get(i));
                        lastDay = reserveBeans.get(i).getBegin();
                    }
                }
                // The last open group is never stored inside the loop. Keys run 0, 1, 2 without
                // gaps, so listMap.size() is the next free key. In the example, the 09:00 bean is
                // stored under key 1.
                if (currentList != null && currentList.size() > 0) {
                    listMap.put(listMap.size(), currentList);
                }
                //这里最后一组数据也进行了装填

                //这里还要进行一次目标数据转化：将上面的临时数据列表 ，格式转化为对应的UI item数据列表
                targetReserveItems = new ArrayList<>();
                //1、遍历临时数据
                for (int i = 0; i < listMap.size(); i++) {
                    //获取日期 ， 装填时间item
                    List<ReserveBean> value = listMap.get(i);
                    Logger.i("第" + i + "组数据 == " + value.toString());
                    // Each group's header carries the begin time of its earliest bean. That is
                    // value.get(0) because the list is sorted.
                    targetReserveItems.add(new ReserveItem(ReserveItem.TYPE_TIME, value.get(0).getBegin()));
                    //转化状态 , 装填UI
                    for (ReserveBean reserveBean : value) {
                        // An add_type of "2" gives a sports row, and "1" or null gives an other
                        // row. Any other value adds no row, although that group's header is still
                        // added.
                        if (reserveBean.getAdd_type() != null) {
                            if (reserveBean.getAdd_type().equals("2")) {
                                targetReserveItems.add(new ReserveItem(ReserveItem.TYPE_MYORDER_SPORTS, reserveBean));
                            } else if (reserveBean.getAdd_type().equals("1")) {
                                targetReserveItems.add(new ReserveItem(ReserveItem.TYPE_MYORDER_OTHER, reserveBean));
                            }
                        } else {
                            targetReserveItems.add(new ReserveItem(ReserveItem.TYPE_MYORDER_OTHER, reserveBean));
                        }
                    }
                }
                listMap.clear();
                Logger.i("--->UN 遍历后的列表:" + targetReserveItems);
            } else {
                //结果数据 为空
                targetReserveItems = new ArrayList<>();
            }
        } else {
            //结果数据 为空
            targetReserveItems = null;
        }

        return targetReserveItems;
    }

    /**
     * 设置 我的预约item view
     *
     * @param object
     * @param position
     * @param convertView
     * @param container
     * @return
     */
    @Override
    protected View buildItemView(ReserveItem object, int position, View convertView, ViewGroup container) {
        return null;
    }

    @Override
    protected boolean hasNextPage() {
        // The result is false while both counters are 1, as they are here.
        return mCurrentPage < mTotalPage;
    }
}
