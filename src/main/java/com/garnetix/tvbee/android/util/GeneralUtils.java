/*
 * Shared helpers; doGroup splits a collection into lists keyed by a caller-supplied grouping
 * callback.
 */
package com.garnetix.tvbee.android.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Common支持工具集
 */
public class GeneralUtils {
    public static <K, V> Map<K, List<V>> doGroup(Collection<V> datas, GroupBy<K> groupByCallback) {
        // Returns null, not an empty map, for null or empty input or a missing callback.
        if (datas == null || datas.isEmpty() || groupByCallback == null) return null;
        Iterator<V> iterator = datas.iterator();
        Map<K, List<V>> result = new HashMap<>();
        while (iterator.hasNext()) {
            V v = iterator.next();
            // Items keep their input order within each group, e.g. a1, b1, a2 grouped by first
            // letter give a=[a1, a2], b=[b1]; group order follows HashMap.
            K key = groupByCallback.groupby(v);
            if (result.containsKey(key)) {
                result.get(key).add(v);
            } else {
                List<V> list = new ArrayList<>();
                list.add(v);
                result.put(key, list);
            }
        }
        return result;
    }

    public interface GroupBy<T> {
        /**
         * The item arrives as Object, so implementations must cast it themselves.
         */
        T groupby(Object itemData);
    }
}
