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
		String xmlBodyStr = "<body><response><responseCode>999998</responseCode><responseMsg>数据组装或解析错误</responseMsg></response></body>";
		try {
			
			
			String account = xmlBody.selectSingleNode("account").getText();
			String mobile = xmlBody.selectSingleNode("mobile").getText();
			String authcode = xmlBody.selectSingleNode("authcode").getText();
			String token = xmlBody.selectSingleNode("token").getText();
			
			if(!super.tokenAuth(account, token)){
				String responseStr = "<body><response><responseCode>999997</responseCode><responseMsg>用户token错误</responseMsg></response></body>";
				return responseStr;
			}
			
			UserService us = new UserService();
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
