package com.oblarel.NewCloudApp.utility;

/**
 * 菜单条目：底部菜单(myxml)为 name、imgurl、weburl，右侧菜单(topmenu)为 name、type、weburl。
 */
public class InfoSort {
	private String name;
	private String imgurl;
	private String type;
	private String weburl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}
}
