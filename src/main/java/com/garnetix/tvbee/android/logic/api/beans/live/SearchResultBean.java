/*
 * Empty bean with no fields or methods, so its instances carry no data.
 */
package com.garnetix.tvbee.android.logic.api.beans.live;

public class SearchResultBean {
}
