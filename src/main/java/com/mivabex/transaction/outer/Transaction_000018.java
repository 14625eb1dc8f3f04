/*
 * Reads userId, a new password, mobile, authCode and a numeric pwdType from the request and passes
 * them to UserService.changePassword. This method makes no tokenAuth call. The response carries
 * only the service code. A missing element or a non-numeric pwdType throws and returns
 * ERROR_RETURN.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.user.UserService;
import com.mivabex.service.user.entity.UserServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

/**
 * <b>取回用户支付密码接口</b><br>
 * 
 */
public class Transaction_000018 extends AbstractInterfaceClass {
	
	private static final Log logger = LogFactory.getLog(Transaction_000018.class);

	@Override
	public String execute(Node xmlBody, String IPAddress) {
		try {
			String userId = xmlBody.selectSingleNode("userId").getText();
			String newPassword = xmlBody.selectSingleNode("newpaypassword").getText();
			String mobile = xmlBody.selectSingleNode("mobile").getText();
			String authCode = xmlBody.selectSingleNode("authCode").getText();
			Integer pwdType = Integer.parseInt(xmlBody.selectSingleNode("pwdType").getText());
			
			UserService us = new UserService();
			
			// The argument order differs from the read order: mobile and authCode come before
			// newPassword in this call.
			UserServiceReturnObject usro = us.changePassword(userId, mobile, authCode, newPassword, pwdType);
		
			StringBuffer sb = new StringBuffer();
			
			
			String xmlBodyStr = AbstractInterfaceClass.buildResp(usro.getCode(), sb.toString());
	
			return xmlBodyStr;

		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_RETURN;
		}
	}


}
