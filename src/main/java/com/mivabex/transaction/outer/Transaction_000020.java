/*
 * Reads the mobile element from the request body and asks UserService to send that number an
 * authorization code. It answers with buildResp, passing the service's code and an empty string.
 * Any exception is printed and ERROR_RETURN is returned.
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
  * Transaction_000020.java
  * </p>
  * <p>
  * <b>Description:</b>
  *	发送手机验证码
  * </p>
  *
  */
public class Transaction_000020 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000020.class);

	@Override
	public String execute(Node xmlBody, String IPAddress) {
		// The reply starts as ERROR_RETURN, so any step that throws leaves the error reply in
		// place.
		String xmlBodyStr = ERROR_RETURN;
		try {
			// dom4j's selectSingleNode returns null when there is no mobile element. getText then
			// throws NullPointerException, and the catch leaves ERROR_RETURN.
			String mobile = xmlBody.selectSingleNode("mobile").getText();

			UserService us = new UserService();
			UserServiceReturnObject usro = us.sendAuthCode(mobile);

			xmlBodyStr = buildResp(usro.getCode(), "");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlBodyStr;
	}

}
