/*
 * Holds three String values, each with a plain getter and setter; unset values read as null and
 * any text, including empty, is accepted.
 */
package com.mivabex.service.myfriends.entity;

public class FriendObject {
	String account;
	String userId;
	String image;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
