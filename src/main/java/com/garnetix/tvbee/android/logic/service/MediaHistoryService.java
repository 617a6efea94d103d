/*
 * Keeps the played-channel history, newest first and capped by add at 30, as one cached list
 * persisted by serializing it into his.dt under UserInfoService's private config path. Every
 * method reaches the data through loadHistoryByLocalFile, which reads the file once and then hands
 * out the same list, so all methods share one mutable list. add and remove save through refresh,
 * while update and refreshLocalFile rewrite the whole cached list.
 */
package com.garnetix.tvbee.android.logic.service;

import android.text.TextUtils;

import com.garnetix.tvbee.android.logic.api.beans.HistoryBean;
import com.garnetix.tvbee.android.tools.IOTools;
import com.garnetix.tvbee.android.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 *  本地播放记录的管理类，播放记录的读写统一通过这个Service进行
 */
public class MediaHistoryService {

    private static MediaHistoryService mMediaHistoryService;

    /***
     * 本地文件的过期时间为 1个小时
     */
    private static final int TIME_OUT = 60 * 60 * 1000;

    private static final String HISTORY_FILE = "his.dt";

    private List<HistoryBean> mHistoryBeans = null;

    public static MediaHistoryService getInstance() {
        if (mMediaHistoryService == null) {
            mMediaHistoryService = new MediaHistoryService();
        }
        return mMediaHistoryService;
    }

    private MediaHistoryService() {

    }

    public void init() {
    }

    public void add(HistoryBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getChannelId())) {
            return;
        }
        List<HistoryBean> historyBeans = loadHistoryByLocalFile();
        // The cap is applied before the duplicate check: 30 entries become 29 here, and if the
        // channel is also present its old copy goes too, so the list ends at 29 rather than 30.
        if (historyBeans != null && historyBeans.size() >= 30) {
            historyBeans.remove(historyBeans.size() - 1);
        }
        // The removal inside the for-each is followed at once by break, so the iterator is never
        // advanced after the list changes.
        for (HistoryBean historyBean : historyBeans) {
            if (bean.getChannelId().equals(historyBean.getChannelId())) {
                historyBeans.remove(historyBean);
                break;
            }
        }
        historyBeans.add(0, bean);
        refresh(historyBeans);
    }

    /**
     * Matches on channel id and returns true only when an entry was found; only then is the file
     * rewritten.
     */
    public boolean remove(String mediaId) {
        boolean flag = false;
        if (!TextUtils.isEmpty(mediaId)) {
            List<HistoryBean> historyBeans = loadHistoryByLocalFile();
            for (HistoryBean historyBean : historyBeans) {
                if (mediaId.equals(historyBean.getChannelId())) {
                    historyBeans.remove(historyBean);
                    refresh(historyBeans);
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /***
     * 删除历史记录。
     */
    public void clear() {
        // Deleting the file and emptying the cached list leaves mHistoryBeans non-null, so later
        // loads do not reread the file and start from an empty list.
        File file = new File(UserInfoService.getInstance().getPrivateConfigPath() + HISTORY_FILE);
        if (file.exists()) {
            file.delete();
        }
        if (mHistoryBeans != null && mHistoryBeans.size() > 0) {
            mHistoryBeans.clear();
        }
    }

    /**
     * Unlike remove, this changes only the cached list; the file keeps the entry until refresh
     * runs, for example through refreshLocalFile or the next add.
     */
    public boolean batchRemove(String mediaId) {

        boolean flag = false;

        if (!TextUtils.isEmpty(mediaId)) {
            List<HistoryBean> historyBeans = loadHistoryByLocalFile();

            for (HistoryBean historyBean : historyBeans) {
                if (mediaId.equals(historyBean.getChannelId())) {
                    historyBeans.remove(historyBean);
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /***
     * 刷新本地数据，将现有缓存数据刷新到本地文件中。
     */
    public void refreshLocalFile() {
        refresh(mHistoryBeans);
    }

    /***
     * 更新时间
     * @param mediaId
     * @param time
     */
    public void update(String mediaId , long time){
        // findHistroy returns the object held in the cached list, so setTime changes the cache
        // directly and refreshLocalFile then writes it out.
        HistoryBean histroy = findHistroy(mediaId);
        if (histroy == null) {
            return;
        }
        histroy.setTime(time);
        refreshLocalFile();
    }

    /***
     * 根据mediaId查找历史记录
     * @param mediaId
     * @return
     */
    public HistoryBean findHistroy(String mediaId) {
        if (!TextUtils.isEmpty(mediaId)) {
            List<HistoryBean> historyBeans = loadHistoryByLocalFile();
            for (HistoryBean historyBean : historyBeans) {
                if (mediaId.equals(historyBean.getChannelId())) {
                    return historyBean;
                }
            }
        }
        return null;
    }

    public List<HistoryBean> getHistoryBeans() {
        // Callers get their own list, but the beans in it are the cached ones.
        return new ArrayList<>(loadHistoryByLocalFile());
    }

    /**
     * When readObject returns null the cache becomes an empty list; once filled, the same list is
     * returned whatever getPrivateConfigPath returns later.
     */
    private List<HistoryBean> loadHistoryByLocalFile() {
        if (mHistoryBeans == null) {
            mHistoryBeans = (List<HistoryBean>) IOTools.readObject(UserInfoService.getInstance().getPrivateConfigPath() + HISTORY_FILE);
            if (mHistoryBeans == null) {
                mHistoryBeans = new ArrayList<HistoryBean>();
            }
        }
        return mHistoryBeans;
    }

    private void refresh(List<HistoryBean> historyBeans) {
        // A null list, which refreshLocalFile passes before any load, writes nothing.
        if (historyBeans != null) {
            IOTools.writeObject(UserInfoService.getInstance().getPrivateConfigPath() + HISTORY_FILE, historyBeans);
        }
    }

    private void loadHistory() {
        File file = new File(UserInfoService.getInstance().getPrivateConfigPath() + HISTORY_FILE);
        if (file.exists()) {
            if (file.lastModified() > (System.currentTimeMillis() - TIME_OUT)) {
                Logger.i("---->UN 本地历史记录文件尚未过期，直接使用本地文件！");
            } else {
                Logger.e("---->UN 本地历史记录文件过期！");
            }
        } else {
            Logger.i("---->UN 本地不存在历史记录文件！");
        }
    }
}
