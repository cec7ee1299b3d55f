/*
 * Plain holder for an order result. The int fields status and paytype read 0 until set, the String
 * fields resp_state, orderInfo and paymode read null, and the accessors only store and return
 * values.
 */
package com.elnovex.obj;

//加多订单
public class OBJJiaDuOrder {
	private int status;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	private String resp_state;
	private String orderInfo;
	private String paymode;
	public String getResp_state() {
		return resp_state;
	}
	public void setResp_state(String resp_state) {
		this.resp_state = resp_state;
	}
	public String getOrderInfo() {
		return orderInfo;
	}
	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}
	public String getPaymode() {
		return paymode;
	}
	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}
	public int getPaytype() {
		return paytype;
	}
	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}

	/**
	 * Declared after its accessors, which has no effect on them; it reads 0 until setPaytype is
	 * called.
	 */
	private int paytype;
	
}
