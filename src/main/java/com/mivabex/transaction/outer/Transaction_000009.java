/*
 * Updates a user's appearance profile. execute checks account and token with tokenAuth first, then
 * copies eleven request fields, height through image, into a new UserProfilesObject. It hands that
 * object to UserService.setUserProfiles and replies with the returned code and an empty body.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.user.UserService;
import com.mivabex.service.user.entity.UserProfilesObject;
import com.mivabex.service.user.entity.UserServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

/**
  * <p><b>Title: </b>
  * Transaction_000009.java
  * </p>
  * <p>
  * <b>Description:</b>
  * 修改用户资料，外型资料
  * </p>
  *
  */
public class Transaction_000009 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000009.class);

	@Override
	public String execute(Node xmlBody, String IPAddress) {
		String xmlBodyStr = ERROR_RETURN;
		try {
			
			String account = xmlBody.selectSingleNode("account").getText();
			String token = xmlBody.selectSingleNode("token").getText();
			
			// Unlike Transaction_000005, the token is checked before the profile fields are read.
			// A bad token therefore returns ERROR_TOKEN even when profile elements are missing.
			if(!super.tokenAuth(account, token)){
				return ERROR_TOKEN;
			}
			
			// Each of the eleven elements is required, and a missing one makes getText run on null
			// so the reply becomes ERROR_RETURN. Values are stored as raw strings with no numeric
			// parsing here.
			UserProfilesObject upo = new UserProfilesObject();
			upo.setHeight(xmlBody.selectSingleNode("height").getText());
			upo.setWeight(xmlBody.selectSingleNode("weight").getText());
			upo.setFace(xmlBody.selectSingleNode("face").getText());
			upo.setHair(xmlBody.selectSingleNode("hair").getText());
			upo.setBust(xmlBody.selectSingleNode("bust").getText());
			upo.setWaist(xmlBody.selectSingleNode("waist").getText());
			upo.setHip(xmlBody.selectSingleNode("hip").getText());
			upo.setShape(xmlBody.selectSingleNode("shape").getText());
			upo.setShoesize(xmlBody.selectSingleNode("shoesize").getText());
			upo.setComment(xmlBody.selectSingleNode("comment").getText());
			upo.setImage(xmlBody.selectSingleNode("image").getText());

			
			
			UserService us = new UserService();
			UserServiceReturnObject usro = us.setUserProfiles(account, upo);
			
			
			StringBuffer sb = new StringBuffer();
			
			xmlBodyStr = buildResp(usro.getCode(),sb.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlBodyStr;
	}

	public static void main(String[] args) {}

}
