/*
 * Holds four String values with plain accessors; setters accept any text, including null, and
 * getters return whatever was last set.
 */
package com.mivabex.service.apply.entity;

public class RefundInfoObject {
	String address;
	/**
	 * postcode is kept as text, not a number, so leading zeros stay as given.
	 */
	String postcode;
	String receiveName;
	String tel;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
