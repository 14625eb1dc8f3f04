/*
 * Sets a pay password: reads account, pay password, mobile, auth code and token from the request
 * body and checks the token with the inherited tokenAuth. It then passes the other four values to
 * UserService.addPayPassword. The reply carries only the service's code with an empty body, and a
 * missing element or any thrown exception gives ERROR_RETURN.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.user.UserService;
import com.mivabex.service.user.entity.UserServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public class Transaction_000019 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000019.class);
	@Override
	public String execute(Node xmlBody, String IPAddress){
		try {
			String account = xmlBody.selectSingleNode("account").getText();
			String payPassword = xmlBody.selectSingleNode("password").getText();
			// The mobile number is read from the element named "moblie". If that element is
			// absent, selectSingleNode returns null and getText throws into the catch.
			String mobile = xmlBody.selectSingleNode("moblie").getText();
			String authCode = xmlBody.selectSingleNode("authCode").getText();
			String token = xmlBody.selectSingleNode("token").getText();
			// All five fields are read before this check, so a missing element returns
			// ERROR_RETURN even when the token is bad. Only a failed check returns ERROR_TOKEN,
			// and then the service is not called.
			if(!super.tokenAuth(account, token)){
				return ERROR_TOKEN;
			}
			UserService us = new UserService();
			// The mobile is passed last, after the auth code, which is not the order in which the
			// fields were read.
			UserServiceReturnObject usro = us.addPayPassword(account, payPassword, authCode,mobile);
			StringBuffer sb = new StringBuffer();
			String xmlStrBody = AbstractInterfaceClass.buildResp(usro.getCode(), sb.toString());
			return xmlStrBody;
		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_RETURN;
		}
	}
}
