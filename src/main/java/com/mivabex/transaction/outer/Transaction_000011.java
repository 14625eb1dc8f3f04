/*
 * Updates one stored receive-info entry for an account. After tokenAuth passes, eight request
 * elements are copied into a UserReceiveInfoObject and passed with account and recvId to
 * UserService.setReceiveInfo. The reply carries only the service code, with an empty body. A
 * failed token returns ERROR_TOKEN, and any exception, including a missing element, returns
 * ERROR_RETURN.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.user.UserService;
import com.mivabex.service.user.entity.UserReceiveInfoObject;
import com.mivabex.service.user.entity.UserServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

/**
 * <b>更改用户收货资料接口</b><br>
 * 
 */
public class Transaction_000011 extends AbstractInterfaceClass {
	
	private static final Log logger = LogFactory.getLog(Transaction_000011.class);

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
			
			UserReceiveInfoObject urio = new UserReceiveInfoObject();
			
			// Every field element is required: each getText runs directly on the selectSingleNode
			// result, so leaving out any one of them, even alias or telephone, throws and
			// setReceiveInfo is never called.
			urio.setName(xmlBody.selectSingleNode("name").getText());
			urio.setMobile(xmlBody.selectSingleNode("mobile").getText());
			urio.setAddress(xmlBody.selectSingleNode("address").getText());
			urio.setIsDefault(xmlBody.selectSingleNode("isdefault").getText());
			urio.setTelephone(xmlBody.selectSingleNode("telephone").getText());
			urio.setEmail(xmlBody.selectSingleNode("email").getText());
			urio.setAlias(xmlBody.selectSingleNode("alias").getText());
			urio.setRegionId(xmlBody.selectSingleNode("regionId").getText());
			
			UserService us = new UserService();
			UserServiceReturnObject usro = us.setReceiveInfo(account, recvId, urio);
		
			StringBuffer sb = new StringBuffer();
			
			String xmlBodyStr = AbstractInterfaceClass.buildResp(usro.getCode(), sb.toString());
	
			return xmlBodyStr;

		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_RETURN;
		}
	}

	public static void main(String[] args) {

	}

}
