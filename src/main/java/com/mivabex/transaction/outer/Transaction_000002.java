/*
 * Registers a user by mobile number. execute reads mobile, authcode, password and userType, calls
 * UserService.registerByMobile, and replies through buildResp with only the returned code, or with
 * ERROR_RETURN on any exception.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.user.UserService;
import com.mivabex.service.user.entity.UserServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

/**
  * <p><b>Title: </b>
  * Transaction_000002.java
  * </p>
  * <p>
  * <b>Description:</b>
  *	手机号码注册
  * </p>
  *
  */
public class Transaction_000002 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000002.class);

	@Override
	public String execute(Node xmlBody, String IPAddress) {
		String xmlBodyStr = ERROR_RETURN;
		try {
			
			
			String mobile = xmlBody.selectSingleNode("mobile").getText();
			// The request element is the all-lowercase "authcode", unlike the camel-case names of
			// the other fields.
			String authCode = xmlBody.selectSingleNode("authcode").getText();
			String password = xmlBody.selectSingleNode("password").getText();
			String userType = xmlBody.selectSingleNode("userType").getText();
			
			UserService us = new UserService();
			UserServiceReturnObject usro = us.registerByMobile(mobile,authCode,password,userType);
			
			StringBuffer sb = new StringBuffer();
			
			// The body stays empty, so the reply carries nothing but the service's code.
			xmlBodyStr = buildResp(usro.getCode(),sb.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlBodyStr;
	}

	public static void main(String[] args) {}

}
