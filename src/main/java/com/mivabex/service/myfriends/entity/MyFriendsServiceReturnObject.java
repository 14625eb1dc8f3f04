package com.mivabex.service.myfriends.entity;

import java.io.Serializable;
import java.util.List;

public class MyFriendsServiceReturnObject implements Serializable{
	
	/**
	 * "000000" means success; the services overwrite it only when an error occurs.
	 */
	private String code = "000000";
	/**
	 * Stays null unless the lookup succeeds.
	 */
	private List friends;
	/**
	 * @return the friends
	 */
	public List getFriends() {
		return friends;
	}
	/**
	 * @param friends the friends to set
	 */
	public void setFriends(List friends) {
		this.friends = friends;
	}
	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}
	

}
