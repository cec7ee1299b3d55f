/*
 * Plain holder for update details: upstate, url, md5code, des and title, all strings that start
 * null. Nothing here checks the url or compares the md5code against anything.
 */
package com.elnovex.obj;

public class OBJUpdata {
	private String upstate;
	private String url;
	private String md5code;
	private String des;
	private String title;
	public String getUpstate() {
		return upstate;
	}
	public void setUpstate(String upstate) {
		this.upstate = upstate;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getMd5code() {
		return md5code;
	}
	public void setMd5code(String md5code) {
		this.md5code = md5code;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
