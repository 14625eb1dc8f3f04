/*
 * Carries a service result code and the list of industry entries between the industry service and
 * its callers.
 */
package com.mivabex.service.industry.entity;

import java.util.ArrayList;

public class IndustryServiceReturnObject {
	/**
	 * "000000" is the success value. The service changes it only in its catch blocks.
	 */
	String code = "000000";
	/**
	 * Null until a lookup succeeds, and it stays null whenever an error code is set.
	 */
	ArrayList<IndustryObject> ioList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<IndustryObject> getIoList() {
		return ioList;
	}

	public void setIoList(ArrayList<IndustryObject> ioList) {
		this.ioList = ioList;
	}
	
}
