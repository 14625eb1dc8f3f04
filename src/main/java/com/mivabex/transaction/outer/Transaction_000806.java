/*
 * Handles an add-friend request: it reads account, accountFriend and token from the XML body and
 * checks the token. It then asks MyFriendsService to add the friend and answers with the service's
 * code and an empty body.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.myfriends.MyFriendsService;
import com.mivabex.service.myfriends.entity.MyFriendsServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public class Transaction_000806 extends AbstractInterfaceClass{
	private static final Log logger = LogFactory.getLog(Transaction_000806.class);
	@Override
	public String execute(Node xmlBody, String IPAddress) {
		// 加朋友
		try{
			// Each field is read with selectSingleNode, which yields null when the element is
			// absent, so a missing field throws here and the request ends in ERROR_RETURN.
			String account = xmlBody.selectSingleNode("account").getText();
			String accountFriend = xmlBody.selectSingleNode("accountFriend").getText();// 好友账号
			String token = xmlBody.selectSingleNode("token").getText();// 用户token

			// The token check runs before the service is created, so a failed check changes no
			// friend data.
			if (!tokenAuth(account, token)){
				return ERROR_TOKEN;
			}
			MyFriendsServiceReturnObject msro = new MyFriendsService().addFriend(account,accountFriend);
			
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
