/*
 * Holds seven String values, each with a getter and setter and no validation, so unset fields read
 * as null and any text is accepted.
 */
package com.mivabex.service.apply.entity;

/**
 * The fields are package-private, so code in this package can change them without calling the
 * setters.
 */
public class SupplyObject {
	String name;
	String tel;
	String type;
	String mainSupply;
	String contact;
	String address;
	/**
	 * regionId is kept as text, so an identifier with leading zeros keeps them.
	 */
	String regionId;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMainSupply() {
		return mainSupply;
	}

	public void setMainSupply(String mainSupply) {
		this.mainSupply = mainSupply;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
}
