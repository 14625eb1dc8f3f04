/*
 * Holds one record as nine String values with plain accessors; nothing here parses or checks them,
 * so numeric values stay as the text given.
 */
package com.mivabex.service.funds.entity;

public class FundsRecordItem {
	/**
	 * count is text, so any arithmetic on it needs the string parsed first.
	 */
	String count;
	String seqId;
	String transType;
	String transTime;
	String amount;
	/**
	 * beforeBalance, amount and afterBalance are separate strings; nothing here keeps them
	 * consistent with each other.
	 */
	String beforeBalance;
	String afterBalance;
	/**
	 * orderId and seqId are independent text values; neither is checked for format or uniqueness
	 * here.
	 */
	String orderId;
	String type;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getSeqId() {
		return seqId;
	}

	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public String getTransTime() {
		return transTime;
	}

	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBeforeBalance() {
		return beforeBalance;
	}

	public void setBeforeBalance(String beforeBalance) {
		this.beforeBalance = beforeBalance;
	}

	public String getAfterBalance() {
		return afterBalance;
	}

	public void setAfterBalance(String afterBalance) {
		this.afterBalance = afterBalance;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
