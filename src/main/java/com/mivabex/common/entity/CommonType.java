/*
 * Holds numbered, named constants in groups marked by the comment above each group. Numbers repeat
 * across groups (1 starts most of them), so a constant's meaning comes from its group and not from
 * its number. Only the cash-flow group has a reverse lookup: a static map keyed by the decimal
 * string of each number, filled when the class loads. The setters work on the shared constants
 * too, so a change made through one reference is seen by every caller.
 */
package com.mivabex.common.entity;

import java.util.HashMap;

public class CommonType {
	
	private Integer number;
	private String name;
	
	public CommonType(Integer number, String name) {
		this.number = number;
		this.name = name;
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	// 资金流水类型 
	public static final CommonType TRANS_RECHARGE = new CommonType(1, "充值"); // 充值
	public static final CommonType TRANS_DRAWING = new CommonType(2, "提款"); // 提款
	public static final CommonType TRANS_CONSUME = new CommonType(3, "消费"); // 消费
	public static final CommonType TRANS_REFUND = new CommonType(4, "退款"); // 退款
	public static final CommonType TRANS_FREEZE = new CommonType(5, "冻结"); // 冻结
	public static final CommonType TRANS_UNFREEZE = new CommonType(6, "解冻"); // 解冻
	
	public static final CommonType TRANS_EXCHANGE_COIN = new CommonType(7, "代币兑换"); // 兑换代币
	public static final CommonType TRANS_EXCHANGE_BONUS = new CommonType(8, "积分兑换"); // 兑换积分
	
	// 转账审核状态
	public static final CommonType CONFIRM_OK = new CommonType(1, "审核通过");
	public static final CommonType CONFIRM_FAIL = new CommonType(2, "审核失败");
	
	// 系统移除购物车商品类别
	public static final CommonType CART_USER_REMOVE = new CommonType(1, "购物车产品手工移除"); 
	public static final CommonType CART_SYSTEM_REMOVE = new CommonType(2, "购物车产品系统移除"); 
	
	// 购物车中商品类别
	public static final CommonType CART_SELECT_GOODS = new CommonType(1, "购物车选择单品"); 
	public static final CommonType CART_SELECT_SUIT = new CommonType(2, "购物车选择套装"); 
	
	// 购物车中商品选中标记
	public static final CommonType CART_SELECT_PRODUCT = new CommonType(1, "购物车选中商品"); 
	/**
	 * In this group 0 marks an unselected product and 1 a selected one; the other groups start at
	 * 1.
	 */
	public static final CommonType CART_UNSELECT_PRODUCT = new CommonType(0, "购物车未选中商品"); 
	
	// 现金流水类型
	public static final CommonType FUNDS_CURRENCY = new CommonType(1, "普通消费"); 
	public static final CommonType FUNDS_BONUS = new CommonType(2, "积分兑换"); 
	public static final CommonType FUNDS_COIN = new CommonType(3, "代币抵扣");
	
	/**
	 * Keys are number.toString(), so only "1", "2" and "3" exist; a key such as "01" or " 1" finds
	 * nothing.
	 */
	private static final HashMap<String, CommonType> hmFundsType = new HashMap<String, CommonType>();
	static {
		hmFundsType.put(FUNDS_CURRENCY.getNumber().toString(), FUNDS_CURRENCY);
		hmFundsType.put(FUNDS_BONUS.getNumber().toString(), FUNDS_BONUS);
		hmFundsType.put(FUNDS_COIN.getNumber().toString(), FUNDS_COIN);
	}
	/**
	 * Returns null for any string other than the three keys. HashMap.get(null) also returns null
	 * here, since no null key is stored.
	 */
	public static CommonType getFundsType(String fundsType) {
		return hmFundsType.get(fundsType);
	}
	
	// 年龄范围
	public static final CommonType AGE_1_25 = new CommonType(1, "1-25");
	public static final CommonType AGE_25_35 = new CommonType(2, "25-35");
	public static final CommonType AGE_35_45 = new CommonType(3, "35_45");
	public static final CommonType AGE_45_100 = new CommonType(4, "45_100");
	
	// 商品类型
	public static final CommonType PRODUCT_TYPE_GOODS = new CommonType(1, "单品");
	public static final CommonType PRODUCT_TYPE_SUIT = new CommonType(2, "套装");
}
