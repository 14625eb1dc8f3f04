/*
 * Marks one of an account's receive-info entries, named by recvId, as the default through
 * UserService.setIsdefault, after tokenAuth confirms the account's token. The response holds only
 * the service code with an empty body. A failed token gives ERROR_TOKEN and any exception gives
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
 * <b>设置默认收货地址接口</b><br>
 * 
 */
public class Transaction_000017 extends AbstractInterfaceClass {
	
	private static final Log logger = LogFactory.getLog(Transaction_000017.class);

	@Override
	public String execute(Node xmlBody, String IPAddress) {
		//<account>，String，是，用户账号
		//<recvId>，String，是，需要设置成默认收货地址ID
		try {
			//取得接口参数
			String account = xmlBody.selectSingleNode("account").getText();
			String recvId = xmlBody.selectSingleNode("recvId").getText();
			// The token element is read along with the two documented parameters; leaving it out
			// throws and returns ERROR_RETURN rather than ERROR_TOKEN.
			String token = xmlBody.selectSingleNode("token").getText();
			
			//用户令牌验证
			boolean flag = tokenAuth(account, token);
			if (!flag) {
				return ERROR_TOKEN;
			}
			
			//设置用户默认收货地址
			UserService us = new UserService();
			UserServiceReturnObject usro = us.setIsdefault(account, recvId);
			
			StringBuffer data = new StringBuffer();
			String xmlStrBody = AbstractInterfaceClass.buildResp(usro.getCode(), data.toString());
			return xmlStrBody;
			
		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_RETURN;
			
		}
	}

}
