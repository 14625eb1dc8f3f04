/*
 * Calls ProductService.addGood for one product after checking the caller's token, and returns the
 * service's code with an empty body.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.product.ProductService;
import com.mivabex.service.product.entity.ProductServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public class Transaction_000919 extends AbstractInterfaceClass {
	private static final Log logger = LogFactory.getLog(Transaction_000919.class);
	@Override
	public String execute(Node xmlBody, String IPAddress) {
		try{
			String account = xmlBody.selectSingleNode("account").getText();
			String productId = xmlBody.selectSingleNode("productId").getText();// 商品ID
			String token = xmlBody.selectSingleNode("token").getText();
			
			if (!tokenAuth(account, token)){
				return ERROR_TOKEN;
			}
			
			// The service receives only productId; account is used just for the token check.
			ProductServiceReturnObject psro = new ProductService().addGood(productId);
			
			StringBuffer data = new StringBuffer();
			String xmlStrBody = AbstractInterfaceClass
					.buildResp(psro.getCode(),data.toString());
			return xmlStrBody;
		} catch (Exception e){
			e.printStackTrace();
		}
		return ERROR_RETURN;
	}

}
