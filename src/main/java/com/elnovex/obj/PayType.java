/*
 * Describes one payment method: an int code and name, plus one code string for each coin amount,
 * 6, 18, 30, 68, 128 and 328.
 */
package com.elnovex.obj;

/**
 * 支付类型
 *
 */
public class PayType {

	/**
	 * An int, so it reads 0 until setPayType is called.
	 */
	private int payType;//支付方式代号
	private String payName;//支付方式名字
	/**
	 * Each amount has its own field and getter, so finding the code for an amount means calling
	 * the matching getter; an amount outside these six has no field. All six codes are null until
	 * set.
	 */
	private String payCode6;//元宝 6
	private String payCode18;//元宝 18
	private String payCode30;//元宝 30
	private String payCode68;//元宝 68
	private String payCode128;//元宝 128
	private String payCode328;//元宝 328
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public String getPayName() {
		return payName;
	}
	public void setPayName(String payName) {
		this.payName = payName;
	}
	public String getPayCode6() {
		return payCode6;
	}
	public void setPayCode6(String payCode6) {
		this.payCode6 = payCode6;
	}
	public String getPayCode18() {
		return payCode18;
	}
	public void setPayCode18(String payCode18) {
		this.payCode18 = payCode18;
	}
	public String getPayCode30() {
		return payCode30;
	}
	public void setPayCode30(String payCode30) {
		this.payCode30 = payCode30;
	}
	public String getPayCode68() {
		return payCode68;
	}
	public void setPayCode68(String payCode68) {
		this.payCode68 = payCode68;
	}
	public String getPayCode128() {
		return payCode128;
	}
	public void setPayCode128(String payCode128) {
		this.payCode128 = payCode128;
	}
	public String getPayCode328() {
		return payCode328;
	}
	public void setPayCode328(String payCode328) {
		this.payCode328 = payCode328;
	}

	
}
