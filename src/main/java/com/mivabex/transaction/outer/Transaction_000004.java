/*
 * Changes a login password. execute reads account, oldPassword, newPassword and token, and returns
 * ERROR_TOKEN if tokenAuth rejects the pair. Otherwise it calls UserService.changePassword and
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
  * Transaction_000004.java
  * </p>
  * <p>
  * <b>Description:</b>
  *	修改登陆密码
  * </p>
  *
  */
public class Transaction_000004 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000004.class);

	@Override
	public String execute(Node xmlBody, String IPAddress) {
		String xmlBodyStr = ERROR_RETURN;
		try {
			
			
			String account = xmlBody.selectSingleNode("account").getText();
			String oldPassword = xmlBody.selectSingleNode("oldPassword").getText();
			String newPassword = xmlBody.selectSingleNode("newPassword").getText();
			String token = xmlBody.selectSingleNode("token").getText();
			
			// All four fields are read before this check, so a request missing any of them gets
			// ERROR_RETURN even when its token is bad.
			if(!super.tokenAuth(account, token)){
				return ERROR_TOKEN;
			}
			
			UserService us = new UserService();
			UserServiceReturnObject usro = us.changePassword(account,oldPassword,newPassword);
			
			
			StringBuffer sb = new StringBuffer();
			
			xmlBodyStr = buildResp(usro.getCode(),sb.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlBodyStr;
	}

	public static void main(String[] args) {
		try {
			// Class.forName needs a fully qualified name, so TRANSACTION_PATH must supply the
			// package prefix, including its trailing dot, for "Transaction_1000" to load. Each of
			// the three reflection failures is printed, not rethrown.
			AbstractInterfaceClass aic = (AbstractInterfaceClass) Class.forName(AbstractInterfaceClass.TRANSACTION_PATH + "Transaction_1000").newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
