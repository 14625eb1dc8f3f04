/*
 * Adds a good mark to one order show: reads orderId, calls OrderShowService.addGood, and returns
 * the service's code with an empty body. No account or token is read, so this call does not go
 * through tokenAuth. A missing orderId element ends in ERROR_RETURN.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.ordershow.OrderShowService;
import com.mivabex.service.ordershow.entity.OrderShowServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public class Transaction_000102 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000102.class);
	@Override
	public String execute(Node xmlBody, String IPAddress){
		try {
			String orderId = xmlBody.selectSingleNode("orderId").getText();
			OrderShowService oss = new OrderShowService();
			OrderShowServiceReturnObject osro = oss.addGood(orderId);
			StringBuffer sb = new StringBuffer();
			String xmlBodyStr = AbstractInterfaceClass.buildResp(osro.getCode(), sb.toString());
			return xmlBodyStr;
		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_RETURN;
		}
	}
	
	public static void main(String[] args) {
		
	}
}
