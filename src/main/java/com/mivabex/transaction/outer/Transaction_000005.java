/*
 * Updates a user's personal data. execute copies twelve request fields, userId through regionId,
 * into a new UserDataObject and then checks account and token with tokenAuth. It passes the object
 * to UserService.setUserData and replies with the returned code only.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.user.UserService;
import com.mivabex.service.user.entity.UserDataObject;
import com.mivabex.service.user.entity.UserServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

/**
  * <p><b>Title: </b>
  * Transaction_000005.java
  * </p>
  * <p>
  * <b>Description:</b>
  *	修改用户信息
  * </p>
  *
  */
public class Transaction_000005 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000005.class);

	@Override
	public String execute(Node xmlBody, String IPAddress) {
		String xmlBodyStr = ERROR_RETURN;
		try {
			
			
			String account = xmlBody.selectSingleNode("account").getText();
			// Every setter input is required. One absent element makes selectSingleNode return
			// null, getText then throws, and the reply is ERROR_RETURN.
			UserDataObject udo = new UserDataObject();
			udo.setUser_id(xmlBody.selectSingleNode("userId").getText());
			udo.setUser_name(xmlBody.selectSingleNode("userName").getText());
			// The request element is "postCode" here, while Transaction_000006 replies with a
			// lowercase "postcode" element.
			udo.setPostcode(xmlBody.selectSingleNode("postCode").getText());
			udo.setFax(xmlBody.selectSingleNode("fax").getText());
			udo.setAddress(xmlBody.selectSingleNode("address").getText());
			udo.setEmail(xmlBody.selectSingleNode("email").getText());
			udo.setTel(xmlBody.selectSingleNode("tel").getText());
			udo.setId_type(xmlBody.selectSingleNode("idType").getText());
			udo.setId_no(xmlBody.selectSingleNode("idNo").getText());
			udo.setSex(xmlBody.selectSingleNode("sex").getText());
			udo.setBirthday(xmlBody.selectSingleNode("birthday").getText());
			udo.setRegion_id(xmlBody.selectSingleNode("regionId").getText());

			String token = xmlBody.selectSingleNode("token").getText();
			

			// The token is checked only after all fields are parsed. Malformed input therefore
			// produces ERROR_RETURN before a bad token could produce ERROR_TOKEN.
			if(!super.tokenAuth(account, token)){
				return ERROR_TOKEN;
			}
			
			
			UserService us = new UserService();
			UserServiceReturnObject usro = us.setUserData(account,udo);
			
			StringBuffer sb = new StringBuffer();
			
			xmlBodyStr = buildResp(usro.getCode(),sb.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlBodyStr;
	}

	public static void main(String[] args) {
		try {
			// The fully qualified name comes from concatenating TRANSACTION_PATH with the simple
			// class name, and reflection failures are only printed.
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
