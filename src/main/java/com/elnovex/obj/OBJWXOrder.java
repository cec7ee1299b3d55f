/*
 * WeChat order reply holding status plus appid, partnerid, prepayid, noncestr, timestamp,
 * packageSign and sign, all strings except status; the class offers only setters.
 */
package com.elnovex.obj;

//微信订单
public class OBJWXOrder {
	private int status;
	private String appid;
	private String timestamp;
	private String noncestr;
	private String packageSign;
	private String prepayid;
	private String sign;
	private String partnerid;
	public void setStatus(int status) {
		this.status = status;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	/**
	 * timestamp is kept as a String, so no numeric conversion happens here.
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}
	public void setPackageSign(String packageSign) {
		this.packageSign = packageSign;
	}
	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}
}
