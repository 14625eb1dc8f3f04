/*
 * Holds six String values with plain getters and setters; times, amount and status are text that
 * nothing here parses or checks.
 */
package com.mivabex.service.funds.order.recharge.entity;

public class OrderRechargeItem {
	String orderId;
	String transTime;
	String amount;
	/**
	 * confirmTime is separate from transTime and stays null until set; nothing here requires it to
	 * be set.
	 */
	String confirmTime;
	String status;
	/**
	 * outOrderId is a second identifier kept apart from orderId; neither is checked for format.
	 */
	String outOrderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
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

	public String getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(String confirmTime) {
		this.confirmTime = confirmTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOutOrderId() {
		return outOrderId;
	}

	public void setOutOrderId(String outOrderId) {
		this.outOrderId = outOrderId;
	}
}
