/*
 * Body-profile view of one account, with every field a String. getUserProfiles fills it from a
 * heso_user_profiles row joined with heso_account: sex and birthday come from the account, and the
 * sexName, hairName, faceName and shapeName fields are display names found by matching the coded
 * field against system type values. setUserProfiles writes only the twelve fields height, weight,
 * face, hair, bust, waist, hip, shape, shoesize, marriage, comment and image, so sex, birthday,
 * the four name fields and both signs are never saved through it.
 */
package com.mivabex.service.user.entity;

public class UserProfilesObject {
	String sex;
	/**
	 * Filled from the system types under keyword sex, and null when no value matches; hairName,
	 * faceName and shapeName follow the same pattern.
	 */
	String sexName;
	/**
	 * Read from the account row, not from the profile row.
	 */
	String birthday;
	String height;
	String weight;
	String hair;
	String hairName;
	String face;
	String faceName;
	String shape;
	String shapeName;
	String bust;
	String waist;
	String hip;
	String shoesize;
	/**
	 * Set by ToolsUtil.star from birthday's month and day, so 1990-05-21 passes 5 and 21. It stays
	 * null unless birthday splits into three dash-separated parts.
	 */
	String starsign;
	/**
	 * Set by ToolsUtil.getAnimalSign from birthday's year, under the same three-part rule.
	 */
	String animalsign;
	String marriage;
	String image;
	String comment;

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSexName() {
		return sexName;
	}

	public void setSexName(String sexName) {
		this.sexName = sexName;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getHair() {
		return hair;
	}

	public void setHair(String hair) {
		this.hair = hair;
	}

	public String getHairName() {
		return hairName;
	}

	public void setHairName(String hairName) {
		this.hairName = hairName;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getFaceName() {
		return faceName;
	}

	public void setFaceName(String faceName) {
		this.faceName = faceName;
	}

	public String getShape() {
		return shape;
	}

	public void setShape(String shape) {
		this.shape = shape;
	}

	public String getShapeName() {
		return shapeName;
	}

	public void setShapeName(String shapeName) {
		this.shapeName = shapeName;
	}

	public String getBust() {
		return bust;
	}

	public void setBust(String bust) {
		this.bust = bust;
	}

	public String getWaist() {
		return waist;
	}

	public void setWaist(String waist) {
		this.waist = waist;
	}

	public String getHip() {
		return hip;
	}

	public void setHip(String hip) {
		this.hip = hip;
	}

	public String getShoesize() {
		return shoesize;
	}

	public void setShoesize(String shoesize) {
		this.shoesize = shoesize;
	}

	public String getStarsign() {
		return starsign;
	}

	public void setStarsign(String starsign) {
		this.starsign = starsign;
	}

	public String getAnimalsign() {
		return animalsign;
	}

	public void setAnimalsign(String animalsign) {
		this.animalsign = animalsign;
	}

	public String getMarriage() {
		return marriage;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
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
}
