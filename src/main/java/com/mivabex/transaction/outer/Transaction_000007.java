/*
 * Returns the mobile number bound to an account. After tokenAuth accepts account and token,
 * execute calls UserService.getBindMobile and, on success, adds a single mobile element to the
 * reply.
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
  * Transaction_000007.java
  * </p>
  * <p>
  * <b>Description:</b>
  *	获取已绑定手机号码
  * </p>
  *
  */
public class Transaction_000007 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000007.class);

	@Override
	public String execute(Node xmlBody, String IPAddress) {
		String xmlBodyStr = ERROR_RETURN;
		try {
			
			
			String account = xmlBody.selectSingleNode("account").getText();
			String token = xmlBody.selectSingleNode("token").getText();
			
			if(!super.tokenAuth(account, token)){
				return ERROR_TOKEN;
			}
			
			UserService us = new UserService();
			UserServiceReturnObject usro = us.getBindMobile(account);
			
			
			StringBuffer sb = new StringBuffer();
			
			// Putting the literal first keeps a null code from throwing here. The reply then
			// reaches buildResp with that null code.
			if("000000".equals(usro.getCode())){
				// On success the returned object must carry a UserDataObject, or the null
				// dereference ends in ERROR_RETURN.
				sb.append("<mobile>"+usro.getUdo().getMobile()+"</mobile>");
			}
			
			xmlBodyStr = buildResp(usro.getCode(),sb.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlBodyStr;
	}

	public static void main(String[] args) {}

}
