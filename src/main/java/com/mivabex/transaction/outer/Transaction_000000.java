/*
 * Registers a user by username. execute reads the userId, password and userType child nodes from
 * the request body, hands them to UserService.registerByUsername, and wraps the returned code with
 * an empty body through the inherited buildResp. If a child node is missing, getText runs on null.
 * That exception, like any other, is printed and the reply becomes the inherited ERROR_RETURN.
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
  * Transaction_000000.java
  * </p>
  * <p>
  * <b>Description:</b>
  *	用户名注册
  * </p>
  *
  */
public class Transaction_000000 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000000.class);

	@Override
	public String execute(Node xmlBody, String IPAddress) {
		// Preset to the error reply so that every exception path, caught below, returns it
		// unchanged.
		String xmlBodyStr = ERROR_RETURN;
		try {
			
			// ************************************************
			// 获取传入的子节点
			// ************************************************
			String userId = xmlBody.selectSingleNode("userId").getText();
			String password = xmlBody.selectSingleNode("password").getText();
			String userType = xmlBody.selectSingleNode("userType").getText();
			
			// ************************************************
			// 业务处理
			// ************************************************
			UserService us = new UserService();
			UserServiceReturnObject usro = us.registerByUsername(userId,password,userType);
			
			// ************************************************
			// 组装响应内容
			// ************************************************
			StringBuffer sb = new StringBuffer();
			
			// Only the service's result code shapes the reply, because the body string passed here
			// is empty.
			xmlBodyStr = buildResp(usro.getCode(),sb.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlBodyStr;
	}

	public static void main(String[] args) {}

}
