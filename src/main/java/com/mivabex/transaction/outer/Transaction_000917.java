/*
 * Sends a message from one account to another. It reads accountSource, accountTarget, message and
 * token, and checks the token against the sender. MessageService.sendMessage then receives the
 * three values, and its code is returned with an empty body.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.message.MessageService;
import com.mivabex.service.message.entity.MessageServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public class Transaction_000917 extends AbstractInterfaceClass{
	private static final Log logger = LogFactory.getLog(Transaction_000917.class);
	@Override
	public String execute(Node xmlBody, String IPAddress) {
		try{
			String accountSource = xmlBody.selectSingleNode("accountSource").getText();
			String accountTarget = xmlBody.selectSingleNode("accountTarget").getText();
			String message = xmlBody.selectSingleNode("message").getText();
			String token = xmlBody.selectSingleNode("token").getText();
			// Only the sender is checked against the token here; the target account is passed on
			// as read.
			if (!tokenAuth(accountSource, token)){
				return ERROR_TOKEN;
			}
			
			MessageServiceReturnObject msro = new MessageService().sendMessage(accountSource,accountTarget,message);
			
			StringBuffer sb = new StringBuffer();
			String xmlStrBody = AbstractInterfaceClass
					.buildResp(msro.getCode(),sb.toString());
			return xmlStrBody;



		} catch (Exception e) {
			e.printStackTrace();
		}
		return ERROR_RETURN;
	}

}
