/*
 * Plain data holder for one account row: the tag ("sina" or "tencent" as set by
 * WeiboManagerActivity), an icon resource id kept as a string, the display name and the bound
 * state.
 */
package com.weibo.org.share;

public class WeiboInfo {
	private String weiboTag;
	private String iconName;
	private String weiboName;
	private boolean weiboBound;

	public String getWeiboTag() {
		return weiboTag;
	}

	public void setWeiboTag(String weiboTag) {
		this.weiboTag = weiboTag;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getWeiboName() {
		return weiboName;
	}

	public void setWeiboName(String weiboName) {
		this.weiboName = weiboName;
	}

	public boolean isWeiboBound() {
		return weiboBound;
	}

	public void setWeiboBound(boolean weiboBound) {
		this.weiboBound = weiboBound;
	}

}
