/*
 * Records an order show: reads order id, account, title, comment and two image values, then checks
 * the token. It copies the values into an OrderShowObject and hands it to OrderShowService.add.
 * The response body is empty and carries only the service's code, and a missing element or an
 * exception from the service ends in ERROR_RETURN.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.ordershow.OrderShowService;
import com.mivabex.service.ordershow.entity.OrderShowObject;
import com.mivabex.service.ordershow.entity.OrderShowServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public class Transaction_000100 extends AbstractInterfaceClass {
	private static final Log logger = LogFactory.getLog(Transaction_000100.class);
	@Override
	public String execute(Node xmlBody, String IPAddress) {
		try {
			String orderId = xmlBody.selectSingleNode("orderId").getText(); 
			String account = xmlBody.selectSingleNode("account").getText(); 
			String title = xmlBody.selectSingleNode("title").getText();
			String comment = xmlBody.selectSingleNode("comment").getText();
			String selfImg = xmlBody.selectSingleNode("selfImage").getText();
			// The model image is read from the element named "modleImage" and stored through
			// setModel_img.
			String modelImg = xmlBody.selectSingleNode("modleImage").getText();
			String token = xmlBody.selectSingleNode("token").getText();
			// A failed check returns ERROR_TOKEN before the object is built, so nothing reaches
			// the service.
			if(!tokenAuth(account, token)){
				return ERROR_TOKEN;
			}
			OrderShowObject oso = new OrderShowObject();
			oso.setOrderId(orderId);
			oso.setAccount(account);
			oso.setTitle(title);
			oso.setComment(comment);
			oso.setSelf_img(selfImg);
			oso.setModel_img(modelImg);
			OrderShowService oss = new OrderShowService();
			OrderShowServiceReturnObject osro = oss.add(oso);
			// The buffer stays empty, so buildResp gets an empty body and only the code differs
			// between outcomes.
			StringBuffer sb = new StringBuffer();
			String xmlBodyStr = AbstractInterfaceClass.buildResp(osro.getCode(),sb.toString());
			return xmlBodyStr;
		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_RETURN;
		}
	}
	
	public static void main(String[] args) {
		
	}
}
