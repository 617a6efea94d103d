/*
 * Empty marker interface that WsPrvMsgRequest implements to be typed as a request.
 */
package com.garnetix.tvbee.android.ui.act.livedata.livebean.websocket;

public interface WsRequest {
}
