/*
 * Plain mutable holder pairing an account string with a product id string, with one getter and one
 * setter for each.
 */
package com.mivabex.service.productcollect.entity;

public class ProductCollectObject {
	String account;
	String productId;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
