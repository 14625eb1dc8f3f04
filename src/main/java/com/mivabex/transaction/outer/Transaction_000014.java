/*
 * Returns one page of funds records for an account. The request supplies a time range, a funds
 * type, a transaction type and paging values. After tokenAuth passes, FundsService.getFundsRecord
 * is called with the funds type converted through CommonType.getFundsType. On code "000000", the
 * first list element supplies a count element and each remaining element becomes a
 * fundsRecordItem. buildResp wraps the code and body, and any exception yields ERROR_RETURN.
 */
package com.mivabex.transaction.outer;

import com.mivabex.common.entity.CommonType;
import com.mivabex.service.funds.FundsService;
import com.mivabex.service.funds.entity.FundsRecordItem;
import com.mivabex.service.funds.entity.FundsServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

/**
 * <b>获取用户流水记录接口</b><br>
 * 
 */
public class Transaction_000014 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000014.class);

	@Override
	public String execute(Node xmlBody, String IPAddress) {
		try {
			String account = xmlBody.selectSingleNode("account").getText();
			String startTime = xmlBody.selectSingleNode("startTime").getText();
			String endTime = xmlBody.selectSingleNode("endTime").getText();
			String fundsType = xmlBody.selectSingleNode("fundsType").getText();
			String transType = xmlBody.selectSingleNode("transType").getText();
			// page and pageSize are parsed before the token check, so a non-numeric value such as
			// "two" throws NumberFormatException and returns ERROR_RETURN even when the token is
			// bad.
			Integer page = Integer.parseInt(xmlBody.selectSingleNode("page").getText());
			Integer pageSize = Integer.parseInt(xmlBody.selectSingleNode("pageSize").getText());
			String token = xmlBody.selectSingleNode("token").getText();

			boolean flag = super.tokenAuth(account, token);
			if (!flag) {
				return ERROR_TOKEN;
			}

			FundsService fs = new FundsService();
			FundsServiceReturnObject fsro = fs.getFundsRecord(account, transType, startTime, endTime, CommonType.getFundsType(fundsType), page, pageSize);

			StringBuffer sb = new StringBuffer();

			if (fsro.getCode().equals("000000")) {

				ArrayList<FundsRecordItem> froList = fsro.getFroList();

				FundsRecordItem fro = null;

				// first item is count info
				sb.append("<count>" + froList.get(0).getCount() + "</count>");

				// The loop starts at index 1 because index 0 held the count: a list of 4 entries
				// gives one count element and 3 fundsRecordItem elements. An empty list already
				// throws at get(0), and the catch turns that into ERROR_RETURN.
				for (int i = 1; i < froList.size(); i++) {
					fro = froList.get(i);

					sb.append("<fundsRecordItem>");

					// These values are concatenated directly rather than through xmlText, so each
					// getter's plain string form, "null" included, appears as is.
					sb.append("<seqId>" + fro.getSeqId() + "</seqId>");
					sb.append("<transType>" + fro.getTransType() + "</transType>");
					sb.append("<trasnTime>" + fro.getTransTime() + "</trasnTime>");
					sb.append("<amount>" + fro.getAmount() + "</amount>");
					sb.append("<beforeBalance>" + fro.getBeforeBalance() + "</beforeBalance>");
					sb.append("<afterBalance>" + fro.getAfterBalance() + "</afterBalance>");
					sb.append("<orderId>" + fro.getOrderId() + "</orderId>");
					sb.append("<type>" + fro.getType() + "</type>");

					sb.append("</fundsRecordItem>");
				}
			}

			String xmlBodyStr = AbstractInterfaceClass.buildResp(fsro.getCode(), sb.toString());

			return xmlBodyStr;

		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_RETURN;
		}
	}

	public static void main(String[] args) {

	}

}
