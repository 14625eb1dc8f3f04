/*
 * Stores five String values behind matching getter and setter pairs; nothing is checked or
 * converted, so empty text and null pass through unchanged.
 */
package com.mivabex.service.apply.entity;

public class JoinUsObject {
	String name;
	String tel;
	String job;
	/**
	 * The spelling acheivement is used alike by the field and both accessor names.
	 */
	String acheivement;
	String selfKeyword;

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

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getAcheivement() {
		return acheivement;
	}

	public void setAcheivement(String acheivement) {
		this.acheivement = acheivement;
	}

	public String getSelfKeyword() {
		return selfKeyword;
	}

	public void setSelfKeyword(String selfKeyword) {
		this.selfKeyword = selfKeyword;
	}
}
