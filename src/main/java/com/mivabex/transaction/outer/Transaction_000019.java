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
			String mobile = xmlBody.selectSingleNode("moblie").getText();
			String authCode = xmlBody.selectSingleNode("authCode").getText();
			String token = xmlBody.selectSingleNode("token").getText();
			if(!super.tokenAuth(account, token)){
				return "<body><response><responseCode>999997</responseCode><responseMsg>用户token错误</responseMsg></response></body>";
			}
			UserService us = new UserService();
			UserServiceReturnObject usro = us.addPayPassword(account, payPassword, authCode,mobile);
			StringBuffer sb = new StringBuffer();
			String xmlStrBody = AbstractInterfaceClass.buildResp(usro.getCode(), sb.toString());
			return xmlStrBody;
		} catch (Exception e) {
			e.printStackTrace();
			return "<body><response><responseCode>999998</responseCode><responseMsg>数据组装或解析错误</responseMsg></response></body>";
		}
	}
}
