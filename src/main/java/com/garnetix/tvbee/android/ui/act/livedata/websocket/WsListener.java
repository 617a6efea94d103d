/*
 * Generic callback: an implementer receives a Data value through handleData and returns nothing.
 */
package com.garnetix.tvbee.android.ui.act.livedata.websocket;

public interface WsListener<Data> {
    void handleData(Data data);
}
