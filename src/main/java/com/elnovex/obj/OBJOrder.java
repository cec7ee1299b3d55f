/*
 * Order data: status, title, text, price, unlockid, uid and payt; only price, unlockid and uid
 * have getters, the others only setters.
 */
package com.elnovex.obj;

//订单信息
public class OBJOrder {
	/**
	 * status is an int here, unlike the String status of OBJTUser.
	 */
	private int status;
	private String title;
	private String text;
	private String price;
	private String unlockid;
	private String uid;
	private String payt;
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getUnlockid() {
		return unlockid;
	}
	public void setUnlockid(String unlockid) {
		this.unlockid = unlockid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setPayt(String payt) {
		this.payt = payt;
	}
}
