/*
 * Deletes one receive-info entry, identified by recvId, for an account through
 * UserService.removeReceiveInfo once tokenAuth accepts the account and token. Only the returned
 * code reaches buildResp, and the body is empty whatever the outcome. Exceptions print a stack
 * trace and return ERROR_RETURN.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.user.UserService;
import com.mivabex.service.user.entity.UserServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

/**
 * <b>删除用户收货资料接口</b><br>
 * 
 */
public class Transaction_000012 extends AbstractInterfaceClass {
	
	private static final Log logger = LogFactory.getLog(Transaction_000012.class);

	@Override
	public String execute(Node xmlBody, String IPAddress) {
		try {
			String account = xmlBody.selectSingleNode("account").getText();
			String recvId = xmlBody.selectSingleNode("recvId").getText();
			String token = xmlBody.selectSingleNode("token").getText();
			
			// The token check runs before any service object is created, so a rejected token never
			// reaches removeReceiveInfo.
			boolean flag = super.tokenAuth(account, token);
			if (!flag) {
				return ERROR_TOKEN;
			}
			
			UserService us = new UserService();
			UserServiceReturnObject usro = us.removeReceiveInfo(account, recvId);
		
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
