/*
 * Gathers twelve String arguments with plain accessors; none is validated or converted here, so
 * readers get exactly the text set, or null for anything never set.
 */
package com.mivabex.service.funds.entity;

public class FundsServiceArgsObject {
	String accountId;
	/**
	 * amount is kept as text; this class never parses it, so malformed or empty values reach
	 * whoever reads it unchanged.
	 */
	String amount;
	String orderId;
	String currency;
	String coin;
	/**
	 * currency, coin and point are three separate strings, and nothing here ties one to another.
	 */
	String point;
	String goodsId;
	String goodsName;
	String image;
	String bankCode;
	/**
	 * cardNumber is stored and returned exactly as given, with no masking or formatting in this
	 * class.
	 */
	String cardNumber;
	String type;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
