/*
 * Pairs a result code, starting as the success code "000000", with a list of MessageObject entries
 * that stays null until set.
 */
package com.mivabex.service.message.entity;

import java.util.List;

public class MessageServiceReturnObject {
	String code = "000000";
	List<MessageObject> messages;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<MessageObject> getMessages() {
		return messages;
	}

	public void setMessages(List<MessageObject> messages) {
		this.messages = messages;
	}
}
