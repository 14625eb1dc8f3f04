/*
 * Returns a result code that starts as the success code "000000", plus balance values, an order id
 * and a list of FundsRecordItem entries.
 */
package com.mivabex.service.funds.entity;

import java.util.ArrayList;

public class FundsServiceReturnObject {
	String code = "000000";
	String balance;
	String freeze;
	String orderId;
	/**
	 * Null until setFroList is called; the setter stores the given list itself, so later changes
	 * to that list show through here.
	 */
	ArrayList<FundsRecordItem> froList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getFreeze() {
		return freeze;
	}

	public void setFreeze(String freeze) {
		this.freeze = freeze;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public ArrayList<FundsRecordItem> getFroList() {
		return froList;
	}

	public void setFroList(ArrayList<FundsRecordItem> froList) {
		this.froList = froList;
	}
}
