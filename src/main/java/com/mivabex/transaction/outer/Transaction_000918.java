/*
 * Reads an account's messages. After the token check, MessageService.readMessage supplies the
 * list. When the code is "000000", each message becomes a messages element with sender, text,
 * time, status, sender id, image and type.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.message.MessageService;
import com.mivabex.service.message.entity.MessageObject;
import com.mivabex.service.message.entity.MessageServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public class Transaction_000918 extends AbstractInterfaceClass{
	private static final Log logger = LogFactory.getLog(Transaction_000918.class);
	@Override
	public String execute(Node xmlBody, String IPAddress) {
		try{
			String account = xmlBody.selectSingleNode("account").getText();
			String token = xmlBody.selectSingleNode("token").getText();

			if (!tokenAuth(account, token)){
				return ERROR_TOKEN;
			}
			
			MessageServiceReturnObject msro = new MessageService().readMessage(account);
			
			StringBuffer sb = new StringBuffer();
			// With any other code the body is empty and only the code is returned.
			if ("000000".equals(msro.getCode())){
				List<MessageObject> messages = msro.getMessages();
				for (MessageObject mo : messages){
					// One messages element is opened per message, so n messages give n sibling
					// messages elements with no wrapper.
					sb.append("<messages>");
					sb.append("<accountSource>"+mo.getAccountSource()+"</accountSource>");
					// Only the message text passes through xmlText before being written; the other
					// fields are concatenated as they are.
					sb.append("<message>"+xmlText(mo.getMessage())+"</message>");
					sb.append("<createTime>"+mo.getCreateTime()+"</createTime>");
					sb.append("<status>"+mo.getStatus()+"</status>");
					sb.append("<sourceUserId>"+mo.getSourceUserId()+"</sourceUserId>");
					sb.append("<image>"+mo.getImage()+"</image>");
					sb.append("<messageType>"+mo.getMessageType()+"</messageType>");
					sb.append("</messages>");
				}
			}
			String xmlStrBody = AbstractInterfaceClass
					.buildResp(msro.getCode(),sb.toString());
			return xmlStrBody;



		} catch (Exception e) {
			e.printStackTrace();
		}
		return ERROR_RETURN;
	}

}
