/*
 * Handles a delete-friend request: it reads account, accountFriend and token, and a failed token
 * check returns ERROR_TOKEN. Otherwise it asks MyFriendsService to delete the friend and answers
 * with that code and an empty body.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.myfriends.MyFriendsService;
import com.mivabex.service.myfriends.entity.MyFriendsServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public class Transaction_000808 extends AbstractInterfaceClass{
	private static final Log logger = LogFactory.getLog(Transaction_000808.class);
	@Override
	public String execute(Node xmlBody, String IPAddress) {
		// 删朋友
		try{
			String account = xmlBody.selectSingleNode("account").getText();
			String accountFriend = xmlBody.selectSingleNode("accountFriend").getText();// 好友账号
			String token = xmlBody.selectSingleNode("token").getText();

			if (!tokenAuth(account, token)){
				return ERROR_TOKEN;
			}
			MyFriendsServiceReturnObject msro = new MyFriendsService().deleteFriend(account,accountFriend);
			
			StringBuffer data = new StringBuffer();
			// The data buffer is never filled, so buildResp gets an empty body whatever the code.
			String xmlStrBody = AbstractInterfaceClass
					.buildResp(msro.getCode(),data.toString());
			return xmlStrBody;



		} catch (Exception e) {
			// Any exception, including one from a missing request element, leads to ERROR_RETURN.
			e.printStackTrace();
		}
		return ERROR_RETURN;
	}

}
