/*
 * Returns the industry entries below one master industry. The masterId from the request goes to
 * getIndustrySlaveList, and each returned entry becomes a typeItem with id and name.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.industry.IndustryService;
import com.mivabex.service.industry.entity.IndustryObject;
import com.mivabex.service.industry.entity.IndustryServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public class Transaction_000912 extends AbstractInterfaceClass {
	private static final Log logger = LogFactory.getLog(Transaction_000912.class);
	@Override
	public String execute(Node xmlBody, String IPAddress) {
		try {
			// Without a masterId element, selectSingleNode yields null and getText throws, so the
			// request ends in ERROR_RETURN.
			String masterId = xmlBody.selectSingleNode("masterId").getText();// 行业主类ID 
			StringBuffer sb = new StringBuffer();
			IndustryServiceReturnObject isro = new IndustryService().getIndustrySlaveList(masterId);
			ArrayList<IndustryObject> ioList = isro.getIoList();
			// No code check guards this loop, and the service's code is passed on as is; a null
			// list falls to the catch.
			for (IndustryObject io : ioList){
				sb.append("<typeItem>");
				sb.append("<id>"+io.getId()+"</id>");
				sb.append("<name>"+io.getName()+"</name>");
				sb.append("</typeItem>");
			}
			String xmlBodyStr = AbstractInterfaceClass.buildResp(isro.getCode(),sb.toString());
			return xmlBodyStr;
		} catch (Exception e){
			e.printStackTrace();
		}
		return ERROR_RETURN;
	}

	public static void main(String[] args){
		
	}
}
