/*
 * Payment type list, with a status and a count, paynum, that are set separately from the list.
 */
package com.elnovex.obj;

import java.util.ArrayList;

//支付方式列表
public class OBJPayTyper {
	private int status;
	private int paynum;
	private ArrayList<PayType> payTypes;
	public void setStatus(int status) {
		this.status = status;
	}
	public void setPaynum(int paynum) {
		this.paynum = paynum;
	}
	/**
	 * Returns the stored list itself, or null before setPayTypes.
	 */
	public ArrayList<PayType> getPayTypes() {
		return payTypes;
	}
	public void setPayTypes(ArrayList<PayType> payTypes) {
		this.payTypes = payTypes;
	}
}
