/*
 * Holds one program booking: channel and program fields kept as strings, plus a local reminder
 * state. The play and end times arrive as second timestamps in pg_playtime and pg_endtime. The two
 * Long getters turn them into milliseconds and cache the result in startTime and endTime. The
 * whole object, including the cached values and the state, is Serializable.
 */
package com.garnetix.tvbee.android.logic.api.beans;

import com.garnetix.tvbee.android.common.ReserveState;

import java.io.Serializable;

public class OrderBean implements Serializable {

	private String channel_id;
	private String channel_name;
	private String epg_id;
	private String pg_addtype;
	private String pg_desc;
	private String pg_endtime;
	private String pg_extra;
	private String pg_id;
	private String pg_name;
	private String pg_picurl;
	private String pg_playtime;
	private String pg_subtitle;
	private String pg_temp;
	
	//begin 番组提醒，业务本地使用的数据
	private long startTime = -1; 

	/**
	 * Cached end time in milliseconds, filled by getPr_endtime_Long; -1 means not parsed yet.
	 */
	private long endTime = -1; 
	
	/**
	 * Reminder state, starting as none; toString leaves it out.
	 */
	private ReserveState state = ReserveState.none;
	
	public ReserveState getState() {
		return state;
	}

	public void setState(ReserveState state) {
		this.state = state;
	}


	/**
	 * 业务本地使用的
	 * @return 
	 */
	public long getPr_playtime_Long() {
		// Once a value is cached it is returned as is, so a later setPg_playtime has no effect
		// here.
		if (startTime != -1) {
			return startTime;
		} else {
			try {
				// Seconds are scaled to milliseconds, so "1500000000" gives 1500000000000. A null
				// or non-numeric string makes parseLong throw, which the catch handles.
				startTime = Long.parseLong(pg_playtime) * 1000;
				return startTime;
			} catch (Exception e) {

				// Failure returns 0 but leaves startTime at -1, so the next call tries to parse
				// again.
				return 0;
			}
		}

	}

	/**
	 * 业务本地使用的
	 * @return
	 */
	public long getPr_endtime_Long() {
		if (endTime != -1) {
			return endTime;
		} else {
		 
			try {
				// Same parse and cache as the play time: seconds times 1000, with failure giving 0
				// and nothing cached.
				endTime = Long.parseLong(pg_endtime) * 1000;
				return endTime;
			} catch (Exception e) {
				return 0;
			}
		}
	}
 

	/**
	 * 频道ID
	 * @return
	 */
	public String getChannel_id() {
		return channel_id;
	}

	/**
	 * 频道ID
	 * @param channel_id
	 */
	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	/**
	 * 频道名称
	 * @return
	 */
	public String getChannel_name() {
		return channel_name;
	}

	/**
	 * 频道名称
	 * @param channel_name
	 */
	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}

	/**
	 * EPG ID
	 * @return
	 */
	public String getEpg_id() {
		return epg_id;
	}

	/**
	 * EPG ID
	 * @param epg_id
	 */
	public void setEpg_id(String epg_id) {
		this.epg_id = epg_id;
	}

	/**
	 * 添加类型
	 * @return
	 */
	public String getPg_addtype() {
		return pg_addtype;
	}

	/**
	 * 添加类型
	 * @param pg_addtype
	 */
	public void setPg_addtype(String pg_addtype) {
		this.pg_addtype = pg_addtype;
	}

	/**
	 * 节目描述
	 * @return
	 */
	public String getPg_desc() {
		return pg_desc;
	}

	/**
	 * 节目描述
	 * @param pg_desc
	 */
	public void setPg_desc(String pg_desc) {
		this.pg_desc = pg_desc;
	}

	/**
	 * 节目结束时间
	 * @return
	 */
	public String getPg_endtime() {
		return pg_endtime;
	}

	/**
	 * 节目结束时间
	 * @param pg_endtime 秒时间戳
	 */
	public void setPg_endtime(String pg_endtime) {
		// Does not reset endTime, so a value that was already cached stays in use.
		this.pg_endtime = pg_endtime;
	}

	/**
	 * 节目的额外参数
	 * @return
	 */
	public String getPg_extra() {
		return pg_extra;
	}

	/**
	 * 节目的额外参数
	 * @param pg_extra
	 */
	public void setPg_extra(String pg_extra) {
		this.pg_extra = pg_extra;
	}

	/**
	 * 节目的ID
	 * @return
	 */
	public String getPg_id() {
		return pg_id;
	}

	/**
	 * 节目的ID
	 * @param pg_id
	 */
	public void setPg_id(String pg_id) {
		this.pg_id = pg_id;
	}

	/**
	 * 节目名称
	 * @return
	 */
	public String getPg_name() {
		return pg_name;
	}

	/**
	 * 节目名称
	 * @param pg_name
	 */
	public void setPg_name(String pg_name) {
		this.pg_name = pg_name;
	}

	/**
	 * 节目的图片URL
	 * @return
	 */
	public String getPg_picurl() {
		return pg_picurl;
	}

	/**
	 * 节目的图片URL
	 * @param pg_picurl
	 */
	public void setPg_picurl(String pg_picurl) {
		this.pg_picurl = pg_picurl;
	}

	/**
	 * 节目的播出时间
	 * @return
	 */
	public String getPg_playtime() {
		return pg_playtime;
	}

	/**
	 * 节目的播出时间
	 * @param pg_playtime 秒时间戳
	 */
	public void setPg_playtime(String pg_playtime) {
		// Does not reset startTime, so a value that was already cached stays in use.
		this.pg_playtime = pg_playtime;
	}

	/**
	 * 节目的字幕
	 * @return
	 */
	public String getPg_subtitle() {
		return pg_subtitle;
	}

	/**
	 * 节目的字幕
	 * @param pg_subtitle
	 */
	public void setPg_subtitle(String pg_subtitle) {
		this.pg_subtitle = pg_subtitle;
	}

	/**
	 * 临时字段
	 * @return
	 */
	public String getPg_temp() {
		return pg_temp;
	}

	/**
	 * 临时字段
	 * @param pg_temp
	 */
	public void setPg_temp(String pg_temp) {
		this.pg_temp = pg_temp;
	}

	@Override
	public String toString() {
		// Only the string fields are printed; startTime, endTime and state are not.
		return "OrderBean{" +
				"channel_id='" + channel_id + '\'' +
				", channel_name='" + channel_name + '\'' +
				", epg_id='" + epg_id + '\'' +
				", pg_addtype='" + pg_addtype + '\'' +
				", pg_desc='" + pg_desc + '\'' +
				", pg_endtime='" + pg_endtime + '\'' +
				", pg_extra='" + pg_extra + '\'' +
				", pg_id='" + pg_id + '\'' +
				", pg_name='" + pg_name + '\'' +
				", pg_picurl='" + pg_picurl + '\'' +
				", pg_playtime='" + pg_playtime + '\'' +
				", pg_subtitle='" + pg_subtitle + '\'' +
				", pg_temp='" + pg_temp + '\'' +
				'}';
	}


}
