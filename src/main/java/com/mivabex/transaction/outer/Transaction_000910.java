package com.mivabex.transaction.outer;

import com.mivabex.service.system.SystemType;
import com.mivabex.service.system.entity.SystemTypeObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public class Transaction_000910 extends AbstractInterfaceClass {
	private static final Log logger = LogFactory.getLog(Transaction_000910.class);
	@Override
	public String execute(Node xmlBody, String IPAddress) {
		String xmlBodyStr = null;
		try{
			String keyword = xmlBody.selectSingleNode("keyword").getText();// 类型检索关键字
			String code = "000000";
			StringBuffer sb = new StringBuffer();
			ArrayList<SystemTypeObject> stoList = SystemType.getTypeList(keyword);
			if (stoList != null){
				for (SystemTypeObject ro : stoList){
					sb.append("<typeItem>");
					sb.append("<id>" + ro.getId() + "</id>");
					sb.append("<name>" + ro.getName() + "</name>");
					sb.append("<image>" + ro.getImage() + "</image>");
					sb.append("<value>" + ro.getValue() + "</value>");
					sb.append("</typeItem>");
				}
			} else
				code = "900010";
			xmlBodyStr = AbstractInterfaceClass
					.buildResp(code, sb.toString());
			return xmlBodyStr;
		} catch (Exception e){
			e.printStackTrace();
		}
		
		xmlBodyStr = "<body><response><responseCode>999998</responseCode><responseMsg>\u6570\u636e\u7ec4\u88c5\u6216\u89e3\u6790\u9519\u8bef</responseMsg></response></body>";
		return xmlBodyStr;
	}
	public static void main(String[] args){
		
	}
}
