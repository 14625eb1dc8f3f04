/*
 * Carries one comment's values as text in both directions: CommentService.add reads type,
 * commentId, account and comment from it, and getList fills one instance per database row.
 */
package com.mivabex.service.comment.entity;

public class CommentServiceObject {
	String id;
	/**
	 * add uses this to choose which table must hold commentId and accepts only "1", "2" or "3";
	 * getList never sets it, so listed entries have it null.
	 */
	String type;
	String commentId;
	String account;
	/**
	 * add ignores any userId or image set here, taking userId from the cache and image from the
	 * account row instead.
	 */
	String userId;
	String comment;
	String createTime;
	String goodCount;
	String image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getGoodCount() {
		return goodCount;
	}

	public void setGoodCount(String goodCount) {
		this.goodCount = goodCount;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
