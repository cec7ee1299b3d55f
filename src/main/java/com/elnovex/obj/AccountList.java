/*
 * A type string and a list of old accounts, set once in the constructor; there are no getters.
 */
package com.elnovex.obj;

import java.util.List;

//旧账号列表，由Gson序列化
public class AccountList {
	private String type;
	private List<OBJOldUser> accounts;
	public AccountList(String type, List<OBJOldUser> accounts) {
		this.type = type;
		this.accounts = accounts;
	}
}
