/*
 * Result of a region lookup: a status code, "000000" unless set otherwise, and the list of
 * regions.
 */
package com.mivabex.service.region.entity;

import java.util.ArrayList;

public class RegionServiceReturnObject {

	String code = "000000";
	/**
	 * Null until setRegionList is called, so it stays null when the lookup fails.
	 */
	ArrayList<RegionObject> regionList;
	
	/**
	 * 返回实体类 
	 */
	
	public RegionServiceReturnObject()
	{
		
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<RegionObject> getRegionList() {
		return regionList;
	}

	public void setRegionList(ArrayList<RegionObject> regionList) {
		this.regionList = regionList;
	}
	
	public static void main(String[] args)
	{
		
		
	}
	
}
