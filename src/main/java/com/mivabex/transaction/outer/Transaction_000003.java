/*
 * Returns an account's balances. execute reads account and token and checks them with the
 * inherited tokenAuth. It then fetches the account data from UserService.getAccountData. On code
 * "000000" it writes six balance and freeze elements covering currency, coin and bonus.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.user.UserService;
import com.mivabex.service.user.entity.UserAccountObject;
import com.mivabex.service.user.entity.UserServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

/**
  * <p><b>Title: </b>
  * Transaction_000003.java
  * </p>
  * <p>
  * <b>Description:</b>
  *	获取帐号下金额信息
  * </p>
  *
  */
public class Transaction_000003 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000003.class);

	@Override
	public String execute(Node xmlBody, String IPAddress) {
		String xmlBodyStr = ERROR_RETURN;
		try {
			
			String account = xmlBody.selectSingleNode("account").getText();
			String token = xmlBody.selectSingleNode("token").getText();
			
			// A failed check returns ERROR_TOKEN directly, skipping both the service call and
			// buildResp.
			if(!super.tokenAuth(account, token)){
				return ERROR_TOKEN;
			}
			
			UserService us = new UserService();
			UserServiceReturnObject usro = us.getAccountData(account);

			StringBuffer sb = new StringBuffer();
			
			// Values are joined by string concatenation, so a null amount appears as the text
			// "null". A null uao on the success path would throw and give ERROR_RETURN.
			if(usro.getCode().equals("000000")){
				UserAccountObject uao = usro.getUao();
				sb.append("<currencyBalance>"+uao.getCurrency_balance()+"</currencyBalance>");
				sb.append("<currencyFreeze>"+uao.getCurrency_freeze()+"</currencyFreeze>");
				sb.append("<coinBalance>"+uao.getCoin_balance()+"</coinBalance>");
				sb.append("<coinFreeze>"+uao.getCoin_freeze()+"</coinFreeze>");
				sb.append("<bonusBalance>"+uao.getBonus_balance()+"</bonusBalance>");
				sb.append("<bonusFreeze>"+uao.getBonus_freeze()+"</bonusFreeze>");
			}
			
			xmlBodyStr = buildResp(usro.getCode(),sb.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlBodyStr;
	}

	public static void main(String[] args) {}

}
