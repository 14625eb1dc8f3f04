/*
 * Carries only a status code, "000000" until setCode replaces it.
 */
package com.mivabex.service.product.entity;

public class ProductServiceReturnObject {
	private String code = "000000";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
}
