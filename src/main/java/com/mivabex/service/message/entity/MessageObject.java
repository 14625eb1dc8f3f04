/*
 * Holds one message's values with plain accessors: eight String fields and an int count, none
 * checked or converted here.
 */
package com.mivabex.service.message.entity;

public class MessageObject {
	/**
	 * accountSource and accountTarget are separate fields, with no check that they are set or that
	 * they differ.
	 */
	String accountSource;
	String accountTarget;
	String message;
	String createTime;
	/**
	 * status and messageType are free text; this class does not limit them to any set of values.
	 */
	String status;
	String sourceUserId;
	String image;
	String messageType;
	/**
	 * The only numeric field; an int that reads 0 when never set, so zero and unset look the same.
	 */
	int count;

	public String getAccountSource() {
		return accountSource;
	}

	public void setAccountSource(String accountSource) {
		this.accountSource = accountSource;
	}

	public String getAccountTarget() {
		return accountTarget;
	}

	public void setAccountTarget(String accountTarget) {
		this.accountTarget = accountTarget;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSourceUserId() {
		return sourceUserId;
	}

	public void setSourceUserId(String sourceUserId) {
		this.sourceUserId = sourceUserId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
