/*
 * Returns the friend list of an account. After the token check passes, it asks MyFriendsService
 * for the friends. When the result code is "000000", it writes each friend as three sibling
 * elements inside one friends element.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.myfriends.MyFriendsService;
import com.mivabex.service.myfriends.entity.FriendObject;
import com.mivabex.service.myfriends.entity.MyFriendsServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public class Transaction_000807 extends AbstractInterfaceClass{
	private static final Log logger = LogFactory.getLog(Transaction_000807.class);
	@Override
	public String execute(Node xmlBody, String IPAddress) {
		//朋友列表
		try{
			String account = xmlBody.selectSingleNode("account").getText();
			String token = xmlBody.selectSingleNode("token").getText();

			if (!tokenAuth(account, token)){
				return ERROR_TOKEN;
			}
			MyFriendsServiceReturnObject msro = new MyFriendsService().getMyFriends(account);
			
			StringBuffer data = new StringBuffer();
			// For any other code the body stays empty and only the code is returned.
			if ("000000".equals(msro.getCode())){
				data.append("<friends>");
				List<FriendObject> friends = msro.getFriends();
				// Example: two friends give <friends>, then accountFriend, friendUserId and image
				// for the first, then the same three for the second, then </friends>. Values are
				// concatenated as they come.
				for (FriendObject fo : friends){
					data.append("<accountFriend>"+fo.getAccount()+"</accountFriend>");
					data.append("<friendUserId>"+fo.getUserId()+"</friendUserId>");
					data.append("<image>"+fo.getImage()+"</image>");
				}
				data.append("</friends>");
			}
			
			String xmlStrBody = AbstractInterfaceClass
					.buildResp(msro.getCode(),data.toString());
			return xmlStrBody;



		} catch (Exception e) {
			e.printStackTrace();
		}
		return ERROR_RETURN;
	}

}
