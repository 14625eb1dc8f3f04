/*
 * Mutable holder for an account's personal data, with every field a String. UserService.toUserData
 * fills all eighteen fields from a heso_account row, while setUserData writes only twelve back;
 * mobile, image, comment, level, registerTime and card_no are never saved by that method. The same
 * object is what the USER_DATA cache holds for each account, and getBindMobile returns one with
 * only mobile set.
 */
package com.mivabex.service.user.entity;

public class UserDataObject {
	/**
	 * This is the login name; registering by mobile stores the mobile here as well.
	 */
	String user_id;
	String user_name;
	String mobile;
	String id_type;
	String id_no;
	String address;
	String email;
	String fax;
	String tel;
	String postcode;
	String sex;
	/**
	 * Kept as the raw string from the row, with no date parsing.
	 */
	String birthday;
	String region_id;
	String image;
	String comment;
	String level;
	/**
	 * Camel-case unlike its neighbours; toUserData fills it from the register_time column.
	 */
	String registerTime;
	String card_no;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getId_type() {
		return id_type;
	}

	public void setId_type(String id_type) {
		this.id_type = id_type;
	}

	public String getId_no() {
		return id_no;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
}
