/*
 * Plain holder for four user strings, tuid, tsex, thead and tnick, each set and read individually,
 * with no validation, and null until set.
 */
package com.elnovex.obj;

//微信获取的用户信息
public class OBJWXUser {
	private String tuid,tsex,thead,tnick;

	public String getTuid() {
		return tuid;
	}

	public void setTuid(String tuid) {
		this.tuid = tuid;
	}

	public String getTsex() {
		return tsex;
	}

	public void setTsex(String tsex) {
		this.tsex = tsex;
	}

	public String getThead() {
		return thead;
	}

	public void setThead(String thead) {
		this.thead = thead;
	}

	public String getTnick() {
		return tnick;
	}

	public void setTnick(String tnick) {
		this.tnick = tnick;
	}
}
