/*
 * Holds eleven String values with plain accessors, counts among them kept as text; nothing here
 * parses, checks or relates them.
 */
package com.mivabex.service.ordershow.entity;

public class OrderShowObject {
	/**
	 * orderShowCount, count and goodCount are three separate strings; nothing here keeps one in
	 * step with another, and any numeric use needs parsing first.
	 */
	String orderShowCount;
	String count;
	String goodCount;
	String orderId;
	String account;
	String createTime;
	String title;
	String comment;
	/**
	 * self_img and model_img keep underscores in both the field and accessor names, unlike the
	 * other fields.
	 */
	String self_img;
	String model_img;
	/**
	 * image is independent of self_img and model_img; setting one leaves the others unchanged.
	 */
	String image;

	public String getOrderShowCount() {
		return orderShowCount;
	}

	public void setOrderShowCount(String orderShowCount) {
		this.orderShowCount = orderShowCount;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getGoodCount() {
		return goodCount;
	}

	public void setGoodCount(String goodCount) {
		this.goodCount = goodCount;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getSelf_img() {
		return self_img;
	}

	public void setSelf_img(String self_img) {
		this.self_img = self_img;
	}

	public String getModel_img() {
		return model_img;
	}

	public void setModel_img(String model_img) {
		this.model_img = model_img;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
