/*
 * Returns refund information: calls ApplyService.getRefundInfo without reading anything from the
 * request. When the code is "000000" it writes address, postcode, receiveName and tel from the
 * returned object. Any other code gives an empty body.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.apply.ApplyService;
import com.mivabex.service.apply.entity.ApplyServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public class Transaction_000805 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000805.class);
	@Override
	public String execute(Node xmlBody, String IPAddress){
		try {
			StringBuffer sb = new StringBuffer();
			ApplyService as = new ApplyService();
			ApplyServiceReturnObject asro = as.getRefundInfo();
			// getRio is called once for each element, and each value is inserted as returned,
			// without xmlText. If getRio gave null here, the first append would throw and the
			// catch would return ERROR_RETURN.
			if(asro.getCode().equals("000000")){
				sb.append("<address>"+asro.getRio().getAddress()+"</address>"); 
				sb.append("<postcode>"+asro.getRio().getPostcode()+"</postcode>"); 
				sb.append("<receiveName>"+asro.getRio().getReceiveName()+"</receiveName>"); 
				sb.append("<tel>"+asro.getRio().getTel()+"</tel>"); 
			}
			String xmlStrBody = AbstractInterfaceClass.buildResp(asro.getCode(), sb.toString());
			return xmlStrBody;
		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_RETURN;
		}
	}
}
