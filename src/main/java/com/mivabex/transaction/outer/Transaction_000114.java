/*
 * Reloads the system type configuration and answers with the fixed code "000000" and an empty
 * body. It reads nothing from the request and checks no token.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.system.SystemType;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public class Transaction_000114 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000114.class);
	@Override
	public String execute(Node xmlBody, String IPAddress){
		try {
			//重新加载系统类型配置
			SystemType.reload();
			StringBuffer data = new StringBuffer();
			// The code is fixed, not taken from reload, so "000000" is sent only when reload
			// returns without throwing.
			String xmlStrBody = AbstractInterfaceClass.buildResp("000000", data.toString());
			return xmlStrBody;
		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_RETURN;
		}
	}

}
