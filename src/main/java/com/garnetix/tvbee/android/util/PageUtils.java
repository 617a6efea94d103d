/*
 * Turns server response beans into flat, ordered lists of typed row items for list adapters:
 * search results, TV tabs, channel categories, the program list and the home page. Each builder
 * appends rows in a fixed section order, inserting title and divider rows between sections. Grid
 * sections use split to cut a list into pairs, and only complete pairs become rows. Program and
 * recommendation beans pass through ReserveUtils with one current timestamp before being wrapped.
 */
package com.garnetix.tvbee.android.util;

import com.android.refresh.MODE;
import com.garnetix.tvbee.android.logic.api.beans.ProgramCategoryBean;
import com.garnetix.tvbee.android.logic.api.beans.ProgramDataBean;
import com.garnetix.tvbee.android.logic.api.beans.ProgramRecommendBean;
import com.garnetix.tvbee.android.logic.api.beans.ProgrameItemBean;
import com.garnetix.tvbee.android.logic.api.beans.home.AccompanyBean;
import com.garnetix.tvbee.android.logic.api.beans.home.HomeBean;
import com.garnetix.tvbee.android.logic.api.beans.home.HomeRecommendBean;
import com.garnetix.tvbee.android.logic.api.beans.home.HomeRecommendItemBean;
import com.garnetix.tvbee.android.logic.api.beans.home.OrderBean;
import com.garnetix.tvbee.android.logic.api.beans.home.RecommedHostsBean;
import com.garnetix.tvbee.android.logic.api.beans.home.SlideBean;
import com.garnetix.tvbee.android.logic.api.beans.live.HotAnchorBean;
import com.garnetix.tvbee.android.logic.api.beans.live.RecommendAnchorBean;
import com.garnetix.tvbee.android.logic.api.beans.tvtab.TvTabBean;
import com.garnetix.tvbee.android.ui.adapter.domain.HomeItem;
import com.garnetix.tvbee.android.ui.adapter.domain.MoreOrderItem;
import com.garnetix.tvbee.android.ui.adapter.domain.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class PageUtils {

    /**
     * Hot anchors come first as a title and a grid; the divider and recommended title are added
     * only when hot anchors exist, so with no hot anchors the recommended rows appear with no
     * heading. Each recommended anchor becomes its own row.
     */
    public static ArrayList<SearchItem> buildSearchActItem(List<RecommendAnchorBean> recommendAnchorBean , List<HotAnchorBean> hotAnchorBean) {
        ArrayList<SearchItem> searchActItems = new ArrayList<>();
        if(hotAnchorBean!=null&&hotAnchorBean.size()>0) {
            searchActItems.add(new SearchItem(SearchItem.TYPE_TITLE,"热门主播"));
            searchActItems.add(new SearchItem(SearchItem.TYPE_HOT_GRIDVIEW,hotAnchorBean));
            if(recommendAnchorBean!=null&&recommendAnchorBean.size()>0) {
                searchActItems.add(new SearchItem(SearchItem.TYPE_DRIVER, null));
                searchActItems.add(new SearchItem(SearchItem.TYPE_TITLE, "推荐主播"));
            }
        }
        if(recommendAnchorBean!=null&&recommendAnchorBean.size()>0) {
            for (RecommendAnchorBean bean:recommendAnchorBean
                    ) {
                searchActItems.add(new SearchItem(SearchItem.TYPE_RECOMMEND, bean));
            }
        }

        return searchActItems;
    }

    public static <T> ArrayList<TvTabBean> buildTvTabItem(int type , List<T> datas) {
        ArrayList<TvTabBean> tvTabItems = new ArrayList<>();
        // datas must not be null; every element is wrapped with the same type, keeping its order.
        for (Object dd:datas
             ) {
            tvTabItems.add(new TvTabBean(dd,type));
        }

        return tvTabItems;
    }

    public static ArrayList<ProgramCategoryBean> buildChannelItem(List<ProgramCategoryBean> datas) {
        ArrayList<ProgramCategoryBean> beans = new ArrayList<>();
        // A synthetic first category with id "-2" is always placed before the server's categories;
        // datas must not be null.
        ProgramCategoryBean bean = new ProgramCategoryBean();
        bean.setPc_name("频道直播");
        bean.setPc_id("-2");
        beans.add(bean);
        for (ProgramCategoryBean _bean:datas
             ) {
            beans.add(_bean);
        }

        return beans;
    }

    public static ArrayList<MoreOrderItem> buildMoreOrderItem(MODE mode, ProgramRecommendBean bean) {
        ArrayList<MoreOrderItem> homeItems = new ArrayList<>();
        // The banner is built only when the mode is not LOAD_MORE, so a load-more page contains
        // program rows only.
        if(mode!=MODE.LOAD_MORE) {
            List<SlideBean> slides = bean.getSlide();
            if (slides != null && slides.size() > 0) {
                homeItems.add(new MoreOrderItem(MoreOrderItem.TYPE_BANNER, slides));
            }
        }
        ProgramDataBean dataBean = bean.getPrograme_list();
        List<ProgrameItemBean> listBeans = dataBean.getPrograme_list();
        if (listBeans != null && listBeans.size() > 0) {
            // One timestamp is taken before the loop so every item's reserve state is judged
            // against the same moment.
            long time = System.currentTimeMillis();
            for (ProgrameItemBean listBean:listBeans
                    ) {
                // 按照服务端约定，如果为“1”则为普通录播，如果是“2”则为精彩预约
                //2则表现为精彩预约
                if(listBean.getPg_addtype().equals("2")){
                    homeItems.add(new MoreOrderItem(MoreOrderItem.TYPE_MYORDER_SPORTS,ReserveUtils.refreshReserveState(time,listBean)));
                }else if(listBean.getPg_addtype().equals("1")){
                    // Any pg_addtype other than "1" or "2" produces no row.
                    homeItems.add(new MoreOrderItem(MoreOrderItem.TYPE_MYORDER_OTHER,ReserveUtils.refreshReserveState(time,listBean)));
                }
            }
        }

        return homeItems;
    }

    /**
     * A null HomeBean gives an empty list rather than null.
     */
    public static ArrayList<HomeItem> buildHomeItems(HomeBean datas) {
        ArrayList<HomeItem> homeItems ;
        if(datas ==null) {
            homeItems = new ArrayList<HomeItem>();
        }else {
            homeItems = new ArrayList<HomeItem>();
            List<SlideBean> _slide = datas.getSlide();
            if (_slide != null && _slide.size() > 0) {
                // A non-empty slide list gives a banner row followed by a divider.
                homeItems.add(new HomeItem(HomeItem.TYPE_BANNER, _slide));
                //添加Divider
                homeItems.add(new HomeItem(HomeItem.TYPE_DRIVER, null));
            }
            // 主播陪看
            ArrayList<AccompanyBean> accompany = datas.getAccompany();
            // This section needs at least two entries because rows hold exactly two; with five
            // entries split gives chunks of 2, 2 and 1, the trailing single is dropped, and two
            // TYPE_TV_SEE rows result.
            if (accompany != null && accompany.size() > 1) {
                homeItems.add(new HomeItem(HomeItem.TYPE_TITLE, "主播陪看"));
                List<List<AccompanyBean>> mOrderBeans = split(accompany, 2);
                for (List<AccompanyBean> beans : mOrderBeans
                        ) {
                    if (beans.size() == 2) {
                        homeItems.add(new HomeItem(HomeItem.TYPE_TV_SEE, beans));
                    }
                }
                //添加Divider
                homeItems.add(new HomeItem(HomeItem.TYPE_DRIVER, null));
            }
            // 主播推荐
            ArrayList<RecommedHostsBean> recommedhosts = datas.getRecommed_hosts();
            // Same rule as the accompany section: at least two hosts, pairs only, an odd last host
            // dropped.
            if (recommedhosts != null && recommedhosts.size() > 1) {
                homeItems.add(new HomeItem(HomeItem.TYPE_TITLE, "推荐主播"));
                List<List<RecommedHostsBean>> mOrderBeans = split(recommedhosts, 2);
                for (List<RecommedHostsBean> beans : mOrderBeans
                        ) {
                    if (beans.size() == 2) {
                        homeItems.add(new HomeItem(HomeItem.TYPE_RECOMMEND_TV, beans));
                    }
                }
                //添加Divider
                homeItems.add(new HomeItem(HomeItem.TYPE_DRIVER, null));
            }

            // 精彩视频
            HomeRecommendBean _recommend = datas.getRecommend();
            // The title row is added whenever a recommend bean exists, even if it has no top item
            // and an empty list.
            if (_recommend != null) {
                homeItems.add(new HomeItem(HomeItem.TYPE_TITLE, "精彩视频"));
                // An optional top item becomes a single large-picture row ahead of the pair grid.
                HomeRecommendItemBean _recommend_top = _recommend.getTop();
                if (_recommend_top != null) {
                    homeItems.add(new HomeItem(HomeItem.TYPE_VOD_BIGPIC, _recommend_top));
                }

                List<HomeRecommendItemBean> _recommends = _recommend.getList();

                if (_recommends != null && _recommends.size() > 0) {
                    // Reserve state is refreshed on the whole list before it is split into pairs.
                    ReserveUtils.refreshReserveState(System.currentTimeMillis(),_recommends);
                    List<List<HomeRecommendItemBean>> mRecommends = split(_recommends, 2);
                    for (List<HomeRecommendItemBean> beans : mRecommends
                            ) {
                        if (beans.size() == 2) {
                            homeItems.add(new HomeItem(HomeItem.TYPE_VOD_GRIDVIEW, beans));
                        }
                    }
                }
            }
            List<OrderBean> mOrderBean = datas.getPredate_list();
            // Here the divider is placed before the title rather than after the rows; this section
            // is the last one in the list.
            if (mOrderBean != null && mOrderBean.size() > 1) {
                //添加Divider
                homeItems.add(new HomeItem(HomeItem.TYPE_DRIVER, null));
                homeItems.add(new HomeItem(HomeItem.TYPE_TITLE, "精彩预约"));
                ReserveUtils.refreshOrderReserveState(System.currentTimeMillis(),mOrderBean);
                List<List<OrderBean>> mOrderBeans = split(mOrderBean, 2);
                for (List<OrderBean> beans : mOrderBeans
                        ) {
                    if (beans.size() == 2) {
                        homeItems.add(new HomeItem(HomeItem.TYPE_MYORDER_GRIDVIEW, beans));
                    }
                }
            }
        }
        return homeItems;
    }

    /**
     * Cuts resList into consecutive chunks of count elements, with any remainder as a shorter
     * final chunk; returns null for a null list or a count below 1.
     */
    private static <T> List<List<T>> split(List<T> resList, int count) {
        if (resList == null || count < 1)
            return null;
        List<List<T>> ret = new ArrayList<>();
        int size = resList.size();
        if (size <= count) { //数据量不足count指定的大小
            // When size <= count the original list itself is the only chunk, not a copy; with size
            // 1 and count 2 the callers' size == 2 check then drops it.
            ret.add(resList);
        } else {
            // For size 7 and count 2: pre = 3 full chunks covering indices 0 to 5, and last = 1,
            // so index 6 forms the final chunk.
            int pre = size / count;
            int last = size % count;
            //前面pre个集合，每个大小都是count个元素
            for (int i = 0; i < pre; i++) {
                List<T> itemList = new ArrayList<T>();
                for (int j = 0; j < count; j++) {
                    itemList.add(resList.get(i * count + j));
                }
                ret.add(itemList);
            }
            //last的进行处理
            if (last > 0) {
                List<T> itemList = new ArrayList<T>();
                for (int i = 0; i < last; i++) {
                    itemList.add(resList.get(pre * count + i));
                }
                ret.add(itemList);
            }
        }
        return ret;
    }

}
