/*
 * Fetches a single receive-info entry chosen by account and recvId. Once tokenAuth succeeds,
 * UserService.getReceiveSingleInfo returns a code and a list. On code "000000", each list element
 * is written as a receiveInfoItem with the same nine fields in the same order as the full listing.
 * The result still goes through a loop, so the body holds as many items as the list has, including
 * zero. buildResp wraps the code and body, and exceptions give ERROR_RETURN.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.user.UserService;
import com.mivabex.service.user.entity.UserReceiveInfoObject;
import com.mivabex.service.user.entity.UserServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

/**
 * <b>获取单条用户收货资料接口</b><br>
 * 
 */
public class Transaction_000016 extends AbstractInterfaceClass {
	
	private static final Log logger = LogFactory.getLog(Transaction_000016.class);

	@Override
	public String execute(Node xmlBody, String IPAddress) {
		try {
			String account = xmlBody.selectSingleNode("account").getText();
			String recvId = xmlBody.selectSingleNode("recvId").getText();
			String token = xmlBody.selectSingleNode("token").getText();
			
			boolean flag = super.tokenAuth(account, token);
			if (!flag) {
				return ERROR_TOKEN;
			}
		
			UserService us = new UserService();
			// The response carries item data only when the code matches "000000"; with any other
			// code, buildResp gets an empty body.
			UserServiceReturnObject usro = us.getReceiveSingleInfo(account, recvId);
			
			StringBuffer sb = new StringBuffer();
			
			if (usro.getCode().equals("000000")) {
				
				ArrayList<UserReceiveInfoObject> urioList = usro.getUrioList();
				UserReceiveInfoObject urio = null;
				for (int i = 0; i < urioList.size(); i++) {
					urio = urioList.get(i);
					
					sb.append("<receiveInfoItem>");
					
					// Each field passes through xmlText, and the element order from id to
					// isDefault matches the full-list response field for field.
					sb.append("<id>" + xmlText(urio.getId()) + "</id>");
					sb.append("<name>" + xmlText(urio.getName()) + "</name>");
					sb.append("<mobile>" + xmlText(urio.getMobile()) + "</mobile>");
					sb.append("<telephone>" + xmlText(urio.getTelephone()) + "</telephone>");
					sb.append("<email>" + xmlText(urio.getEmail()) + "</email>");
					sb.append("<regionId>" + xmlText(urio.getRegionId()) + "</regionId>");
					sb.append("<address>" + xmlText(urio.getAddress()) + "</address>");
					sb.append("<alias>" + xmlText(urio.getAlias()) + "</alias>");
					sb.append("<isDefault>" + xmlText(urio.getIsDefault()) + "</isDefault>");
					
					sb.append("</receiveInfoItem>");
				}
			
			}
			
			String xmlBodyStr = AbstractInterfaceClass.buildResp(usro.getCode(), sb.toString());
	
			return xmlBodyStr;

		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_RETURN;
		}
	}

	public static void main(String[] args) {
		AbstractInterfaceClass aic;
		try {
			aic = (AbstractInterfaceClass)Class.forName(TRANSACTION_PATH + "Transaction_1000").newInstance();
			
			
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}	
	}

}
