/*
 * Reads an account and token from the request XML, checks them with tokenAuth, and on success
 * fetches the account's profile through UserService. When the service code equals "000000", each
 * profile field goes through xmlText, is wrapped in its own element, and is appended in a fixed
 * order; with any other code the body stays empty. The service code and body go to buildResp,
 * whose result is returned. A missing element or any other exception prints a stack trace and
 * yields ERROR_RETURN instead.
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
 * <b>取得用户个人资料接口</b><br>
 * 
 */
public class Transaction_000010 extends AbstractInterfaceClass {
	
	private static final Log logger = LogFactory.getLog(Transaction_000010.class);

	@Override
	public String execute(Node xmlBody, String IPAddress) {
		try {
			// selectSingleNode returns null when an element is absent, so a request without
			// account or token throws here and ends in the catch block, not in ERROR_TOKEN.
			String account = xmlBody.selectSingleNode("account").getText();
			String token = xmlBody.selectSingleNode("token").getText();
			
			boolean flag = super.tokenAuth(account, token);
			if (!flag) {
				return ERROR_TOKEN;
			}
		
			UserService us = new UserService();
			UserServiceReturnObject usro = us.getUserProfiles(account);
			
			StringBuffer sb = new StringBuffer();
			
			// The code is dereferenced before equals, so a null code from the service throws and
			// is caught rather than just skipping the block.
			if (usro.getCode().equals("000000")) {
				
				UserProfilesObject upo = usro.getUpo();
				
				sb.append("<sex>" + xmlText(upo.getSex()) + "</sex>");
				sb.append("<sexName>" + xmlText(upo.getSexName()) + "</sexName>");
				sb.append("<birthday>" + xmlText(upo.getBirthday()) + "</birthday>");
				sb.append("<height>" + xmlText(upo.getHeight()) + "</height>");
				sb.append("<weight>" + xmlText(upo.getWeight()) + "</weight>");
				sb.append("<hair>" + xmlText(upo.getHair()) + "</hair>");
				sb.append("<hairName>" + xmlText(upo.getHairName()) + "</hairName>");
				sb.append("<face>" + xmlText(upo.getFace()) + "</face>");
				sb.append("<faceName>" + xmlText(upo.getFaceName()) + "</faceName>");
				sb.append("<shape>" + xmlText(upo.getShape()) + "</shape>");
				sb.append("<shapeName>" + xmlText(upo.getShapeName()) + "</shapeName>");
				sb.append("<bust>" + xmlText(upo.getBust()) + "</bust>");
				sb.append("<waist>" + xmlText(upo.getWaist()) + "</waist>");
				sb.append("<hip>" + xmlText(upo.getHip()) + "</hip>");
				sb.append("<shoesize>" + xmlText(upo.getShoesize()) + "</shoesize>");
				sb.append("<starsign>" + xmlText(upo.getStarsign()) + "</starsign>");
				sb.append("<animalsign>" + xmlText(upo.getAnimalsign()) + "</animalsign>");
				sb.append("<marriage>" + xmlText(upo.getMarriage()) + "</marriage>");
				sb.append("<image>" + xmlText(upo.getImage()) + "</image>");
				sb.append("<comment>" + xmlText(upo.getComment()) + "</comment>");

			}
			
			String xmlBodyStr = AbstractInterfaceClass.buildResp(usro.getCode(), sb.toString());
	
			return xmlBodyStr;

		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_RETURN;
		}
	}

	public static void main(String[] args) {

	}

}
