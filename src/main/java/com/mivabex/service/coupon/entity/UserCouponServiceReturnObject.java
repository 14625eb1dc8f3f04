/*
 * Pairs a result code, initially the success code "000000", with a count and a list of
 * UserCouponObject entries.
 */
package com.mivabex.service.coupon.entity;

import java.util.ArrayList;

public class UserCouponServiceReturnObject {
	String code = "000000";
	/**
	 * Not derived from uco; both are set separately, and uco is null until then.
	 */
	int recCount;
	ArrayList<UserCouponObject> uco;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getRecCount() {
		return recCount;
	}

	public void setRecCount(int recCount) {
		this.recCount = recCount;
	}

	public ArrayList<UserCouponObject> getUco() {
		return uco;
	}

	public void setUco(ArrayList<UserCouponObject> uco) {
		this.uco = uco;
	}
}
