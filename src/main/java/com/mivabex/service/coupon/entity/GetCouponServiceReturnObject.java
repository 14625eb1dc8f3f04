/*
 * Pairs a result code, initially "000000", with a count and a list of GetCouponObject entries.
 */
package com.mivabex.service.coupon.entity;

import java.util.ArrayList;

public class GetCouponServiceReturnObject {
	String code = "000000";
	/**
	 * Set separately from coList; nothing keeps it equal to the list size, and coList is null
	 * until set.
	 */
	int recCount;
	ArrayList<GetCouponObject> coList;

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

	public ArrayList<GetCouponObject> getCoList() {
		return coList;
	}

	public void setCoList(ArrayList<GetCouponObject> coList) {
		this.coList = coList;
	}
}
