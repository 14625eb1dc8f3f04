/*
 * Holds five text values, each with a plain getter and setter and no checks, so any field never
 * set reads as null.
 */
package com.mivabex.service.apply.entity;

public class ContactUsObject {
	String name;
	String tel;
	String content;
	String type;
	/**
	 * The spelling pricture is used alike by the field and both of its accessors.
	 */
	String pricture;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPricture() {
		return pricture;
	}

	public void setPricture(String pricture) {
		this.pricture = pricture;
	}
}
