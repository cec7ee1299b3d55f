/*
 * Share request read by U3dUtils.share: status 1 shares a webpage built from title, text, imageUrl
 * and url, status 2 shares only imageUrl, and any other status shares nothing.
 */
package com.elnovex.obj;

//分享信息
public class OBJShare {
	private int status;
	private String title;
	private String text;
	private String imageUrl;
	private String url;
	private int showtype;
	private int sharetype;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * showtype and sharetype have only setters; U3dUtils.share reads neither.
	 */
	public void setShowtype(int showtype) {
		this.showtype = showtype;
	}
	public void setSharetype(int sharetype) {
		this.sharetype = sharetype;
	}
}
