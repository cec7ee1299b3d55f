/*
 * One old account's name and password, set once in the constructor.
 */
package com.elnovex.obj;

//旧账号，由Gson序列化
public class OBJOldUser {
	private String name;
	private String pwd;
	public OBJOldUser(String name, String pwd) {
		this.name = name;
		this.pwd = pwd;
	}
}
