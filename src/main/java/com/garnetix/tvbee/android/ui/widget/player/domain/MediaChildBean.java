/*
 * Serializable holder for one media entry (an index, a scan type, a URL and a name), each read and
 * written through plain getters and setters with no checks.
 */
package com.garnetix.tvbee.android.ui.widget.player.domain;

import java.io.Serializable;

public class MediaChildBean implements Serializable{
	
	private int index;
	private int scanType;
	private String url;
	private String name;
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getScanType() {
		return scanType;
	}
	public void setScanType(int scanType) {
		this.scanType = scanType;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
