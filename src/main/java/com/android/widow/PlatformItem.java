/*
 * Holds one share platform's type, icon resource id and display name, which PlatformItemView shows
 * and a grid click passes on; every field can be changed through its setter.
 */
package com.android.widow;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformItem {


	public int getIcon() {
		return icon;
	}

	private int icon;

	private String name;

	public PlatformItem(SHARE_MEDIA shareType,int icon,String name) {
		super();
		this.icon = icon;
		this.name = name;
		this.shareType = shareType;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public SHARE_MEDIA getShareType() {
		return shareType;
	}

	public void setShareType(SHARE_MEDIA shareType) {
		this.shareType = shareType;
	}

	private SHARE_MEDIA shareType;

	@Override
	public String toString() {
		// The share type is left out of this text.
		return "PlatformItem [icon=" + icon + ", name=" + name + "]";
	}
	
}
