/*
 * Searches system types by keyword and returns them as typeItem elements with id, name, image and
 * value, with no token needed. The result code is set here from whether SystemType returns a list,
 * not taken from a service object.
 */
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
			// Starts at "000000" and changes only when the lookup returns null.
			String code = "000000";
			StringBuffer sb = new StringBuffer();
			ArrayList<SystemTypeObject> stoList = SystemType.getTypeList(keyword);
			// An empty list keeps "000000" and gives an empty body, while null gives "900010" and
			// an empty body.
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
		
		return ERROR_RETURN;
	}
	public static void main(String[] args){
		
	}
}
