/*
 * Mutable result holder for user-service calls. It carries a status code and, optionally, an
 * account, a token, three user objects and a list of UserReceiveInfoObject. Transaction_000020
 * reads only getCode() from the object that sendAuthCode returns and puts that code into its
 * reply.
 */
package com.mivabex.service.user.entity;

import java.util.ArrayList;

public class UserServiceReturnObject {
	/**
	 * The code starts as "000000", which the tests treat as success, so a result whose code is
	 * never changed reads as success.
	 */
	String code = "000000";
	String account;
	String token;
	UserAccountObject uao;
	UserDataObject udo;
	UserProfilesObject upo;
	/**
	 * urioList stays null until setUrioList is called, so readers must check for null before
	 * iterating.
	 */
	ArrayList<UserReceiveInfoObject> urioList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public UserAccountObject getUao() {
		return uao;
	}

	public void setUao(UserAccountObject uao) {
		this.uao = uao;
	}

	public UserDataObject getUdo() {
		return udo;
	}

	public void setUdo(UserDataObject udo) {
		this.udo = udo;
	}

	public UserProfilesObject getUpo() {
		return upo;
	}

	public void setUpo(UserProfilesObject upo) {
		this.upo = upo;
	}

	public ArrayList<UserReceiveInfoObject> getUrioList() {
		return urioList;
	}

	public void setUrioList(ArrayList<UserReceiveInfoObject> urioList) {
		this.urioList = urioList;
	}
}
