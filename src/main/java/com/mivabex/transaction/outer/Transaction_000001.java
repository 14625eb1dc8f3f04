/*
 * Logs a user in. execute reads userId, password and userType and passes them, with the caller's
 * IP address, to UserService.login. On code "000000" it adds account and token elements to the
 * reply body before buildResp wraps it. Any exception yields ERROR_RETURN.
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
  * Transaction_000001.java
  * </p>
  * <p>
  * <b>Description:</b>
  *	用户登录，成功时返回帐号和token
  * </p>
  *
  */
public class Transaction_000001 extends AbstractInterfaceClass {
	
	private static final Log logger = LogFactory.getLog(Transaction_000001.class);

	@Override
	public String execute(Node xmlBody, String IPAddress) {
		String xmlBodyStr = ERROR_RETURN;
		try {
			
			
			String userId = xmlBody.selectSingleNode("userId").getText();
			String password = xmlBody.selectSingleNode("password").getText();
			String userType = xmlBody.selectSingleNode("userType").getText();
			

			UserService us = new UserService();
			UserServiceReturnObject usro = us.login(userId,password,userType,IPAddress);
			
			StringBuffer sb = new StringBuffer();
			
			// Calling equals on the code means a null code throws, and the reply then becomes
			// ERROR_RETURN. Any non-success code returns an empty body.
			if(usro.getCode().equals("000000")){
				sb.append("<account>"+usro.getAccount()+"</account>");
				sb.append("<token>"+usro.getToken()+"</token>");
			}
			
			xmlBodyStr = buildResp(usro.getCode(),sb.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlBodyStr;
	}

	public static void main(String[] args) {
	}

}
