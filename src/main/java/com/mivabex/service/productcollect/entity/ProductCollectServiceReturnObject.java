/*
 * Reply carrying a single result code, which starts as 000000 until a caller sets another.
 */
package com.mivabex.service.productcollect.entity;

public class ProductCollectServiceReturnObject {
	String code = "000000";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
