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
		String xmlBodyStr = "<body><response><responseCode>999998</responseCode><responseMsg>数据组装或解析错误</responseMsg></response></body>";
		try {
			
			
			String account = xmlBody.selectSingleNode("account").getText();
			String oldPassword = xmlBody.selectSingleNode("oldPassword").getText();
			String newPassword = xmlBody.selectSingleNode("newPassword").getText();
			String token = xmlBody.selectSingleNode("token").getText();
			
			if(!super.tokenAuth(account, token)){
				String responseStr = "<body><response><responseCode>999997</responseCode><responseMsg>用户token错误</responseMsg></response></body>";
				return responseStr;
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
