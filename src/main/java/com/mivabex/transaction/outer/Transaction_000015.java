/*
 * Passes an account, startTime and endTime to OrderRecharge.getOrderRecord once tokenAuth accepts
 * the token. When the returned code is "000000", each order in the list becomes one
 * orderChargeItem with six child elements, written in list order. The code and the built body go
 * to buildResp. A failed token gives ERROR_TOKEN and any exception gives ERROR_RETURN.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.funds.order.entity.FundsOrderReturnObject;
import com.mivabex.service.funds.order.recharge.OrderRecharge;
import com.mivabex.service.funds.order.recharge.entity.OrderRechargeItem;
import com.mivabex.transaction.AbstractInterfaceClass;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

/**
 * <b>获取充值订单接口</b><br>
 * 
 */
public class Transaction_000015 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000015.class);

	@Override
	public String execute(Node xmlBody, String IPAddress) {
		try {
			String account = xmlBody.selectSingleNode("account").getText();
			// startTime and endTime are passed on as raw text, and this method does no format
			// check on them.
			String startTime = xmlBody.selectSingleNode("startTime").getText();
			String endTime = xmlBody.selectSingleNode("endTime").getText();
			String token = xmlBody.selectSingleNode("token").getText();

			boolean flag = super.tokenAuth(account, token);
			if (!flag) {
				return ERROR_TOKEN;
			}

			OrderRecharge or = new OrderRecharge();
			FundsOrderReturnObject foro = or.getOrderRecord(account, startTime, endTime);

			StringBuffer sb = new StringBuffer();

			if (foro.getCode().equals("000000")) {

				ArrayList<OrderRechargeItem> list = foro.getOriList();

				OrderRechargeItem oci = null;

				for (int i = 0; i < list.size(); i++) {
					oci = list.get(i);
					sb.append("<orderChargeItem>");
					// Getter results are concatenated without xmlText, so each appears in its
					// plain string form. With two orders, the body holds two orderChargeItem
					// elements one after another.
					sb.append("<orderId>" + oci.getOrderId() + "</orderId>");
					sb.append("<trasnTime>" + oci.getTransTime() + "</trasnTime>");
					sb.append("<amount>" + oci.getAmount() + "</amount>");
					sb.append("<confirmTime>" + oci.getConfirmTime() + "</confirmTime>");
					sb.append("<status>" + oci.getStatus() + "</status>");
					sb.append("<outOrderId>" + oci.getOutOrderId() + "</outOrderId>");
					sb.append("</orderChargeItem>");
				}
			}

			String xmlBodyStr = AbstractInterfaceClass.buildResp(foro.getCode(), sb.toString());

			return xmlBodyStr;

		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_RETURN;
		}
	}

	public static void main(String[] args) {

	}

}
