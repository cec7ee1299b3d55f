/*
 * Third-party login user: status, autoid, uid, uname, head, sex and pwd, all strings; every field
 * except autoid has both a getter and a setter.
 */
package com.elnovex.obj;

//第三方登录用户
public class OBJTUser {
	private String status;
	private String autoid;
	private String uid;
	private String uname;
	private String head;
	private String sex;
	private String pwd;
	/**
	 * status is a String, so compare it with equals rather than ==.
	 */
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * autoid can be set, but this class gives no way to read it back.
	 */
	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
