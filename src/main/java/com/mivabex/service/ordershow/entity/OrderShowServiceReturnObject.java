/*
 * Holds the outcome of an order-show call: a status code, "000000" unless setCode changes it, and
 * a list of order show objects.
 */
package com.mivabex.service.ordershow.entity;

import java.util.ArrayList;

public class OrderShowServiceReturnObject {

	
	String code = "000000";
	
	ArrayList<OrderShowObject> osoList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<OrderShowObject> getOsoList() {
		return osoList;
	}

	public void setOsoList(ArrayList<OrderShowObject> osoList) {
		this.osoList = osoList;
	}
	
	
}
