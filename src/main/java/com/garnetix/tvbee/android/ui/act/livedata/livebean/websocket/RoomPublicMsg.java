/*
 * Empty marker interface with no methods, so implementing it adds no behavior.
 */
package com.garnetix.tvbee.android.ui.act.livedata.livebean.websocket;

public interface RoomPublicMsg {
}
