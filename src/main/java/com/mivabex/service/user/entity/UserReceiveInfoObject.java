/*
 * Plain mutable holder of nine string fields, each with a getter and setter. No field is checked
 * or converted, so any of them may be null until set. UserServiceReturnObject carries a list of
 * these in its urioList field.
 */
package com.mivabex.service.user.entity;

public class UserReceiveInfoObject {
	/**
	 * The fields have package access, so other classes in this package can read and write them
	 * directly without the accessors.
	 */
	String id;
	String name;
	String mobile;
	String telephone;
	String email;
	String regionId;
	String address;
	String alias;
	/**
	 * isDefault is kept as a String rather than a boolean, so what counts as true is left to
	 * whoever sets and reads it.
	 */
	String isDefault;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
