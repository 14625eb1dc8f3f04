/*
 * Holds the result of an order-record query: a status code that starts as "000000", the value the
 * recharge classes treat as success, and a recharge item list that stays null until set.
 */
package com.mivabex.service.funds.order.entity;

import com.mivabex.service.funds.order.recharge.entity.OrderRechargeItem;

import java.util.ArrayList;

/**
 * 虚拟账户服务返回结果对象
 */
public class FundsOrderReturnObject {
    String code = "000000";
    ArrayList<OrderRechargeItem> oriList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<OrderRechargeItem> getOriList() {
        return oriList;
    }

    public void setOriList(ArrayList<OrderRechargeItem> oriList) {
        this.oriList = oriList;
    }
}
