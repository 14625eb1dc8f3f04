/*
 * Adds a good mark to a single comment, chosen by id, through CommentService.addGood, and returns
 * the code with an empty body. Like the order show variant, it reads no account or token. A
 * missing id element makes getText throw, and the catch returns ERROR_RETURN.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.comment.CommentService;
import com.mivabex.service.comment.entity.CommentServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public class Transaction_000112 extends AbstractInterfaceClass {
	private static final Log logger = LogFactory.getLog(Transaction_000112.class);
	@Override
	public String execute(Node xmlBody, String IPAddress) {
		try {
			String id = xmlBody.selectSingleNode("id").getText(); 
			CommentService cs = new CommentService();
			CommentServiceReturnObject csro = cs.addGood(id);
			StringBuffer sb = new StringBuffer();
			String xmlBodyStr = AbstractInterfaceClass.buildResp(csro.getCode(),sb.toString());
			return xmlBodyStr;
		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_RETURN;
		}
	}
	
	public static void main(String[] args) {
		
	}
}
