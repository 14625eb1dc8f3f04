/*
 * Carries five String values through plain getters and setters with no validation, so fields left
 * unset read as null.
 */
package com.mivabex.service.apply.entity;

public class DesignerObject {
	/**
	 * The fields have no access modifier, so classes in this package can read and write them
	 * directly, bypassing the setters.
	 */
	String name;
	String tel;
	String display;
	String type;
	String intro;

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

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
