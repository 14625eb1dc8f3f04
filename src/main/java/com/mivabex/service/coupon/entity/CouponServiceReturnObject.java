/*
 * Carries one result code, set to the success code "000000" until replaced.
 */
package com.mivabex.service.coupon.entity;

public class CouponServiceReturnObject {
	String code = "000000";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
