/*
 * Binds a mobile number to an account. execute reads account, mobile, authcode and token and
 * answers a failed tokenAuth with ERROR_TOKEN. Otherwise it calls UserService.bindMobile and
 * replies with the returned code and an empty body.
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
  * Transaction_000008.java
  * </p>
  * <p>
  * <b>Description:</b>
  * 绑定手机号码
  * </p>
  *
  */
public class Transaction_000008 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000008.class);

	@Override
	public String execute(Node xmlBody, String IPAddress) {
		String xmlBodyStr = ERROR_RETURN;
		try {
			
			
			String account = xmlBody.selectSingleNode("account").getText();
			String mobile = xmlBody.selectSingleNode("mobile").getText();
			String authcode = xmlBody.selectSingleNode("authcode").getText();
			String token = xmlBody.selectSingleNode("token").getText();
			
			// All four elements are parsed first, so a missing one yields ERROR_RETURN whether or
			// not the token is valid.
			if(!super.tokenAuth(account, token)){
				return ERROR_TOKEN;
			}
			
			UserService us = new UserService();
			// The authcode from the request goes to the service unchanged; this method does no
			// checking of it itself.
			UserServiceReturnObject usro = us.bindMobile(account,mobile,authcode);
			
			
			StringBuffer sb = new StringBuffer();
			
			xmlBodyStr = buildResp(usro.getCode(),sb.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlBodyStr;
	}

	public static void main(String[] args) {}

}
