/*
 * Lists comments selected by type and commentId through CommentService.getList. When the code is
 * "000000" it writes the service's count, then one CommentItem per returned entry. Every entry
 * becomes an item here, and the count comes from the return object rather than from the list. No
 * token is checked.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.comment.CommentService;
import com.mivabex.service.comment.entity.CommentServiceObject;
import com.mivabex.service.comment.entity.CommentServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public class Transaction_000110 extends AbstractInterfaceClass {
	private static final Log logger = LogFactory.getLog(Transaction_000110.class);
	@Override
	public String execute(Node xmlBody, String IPAddress) {
		try {
			String type = xmlBody.selectSingleNode("type").getText(); 
			String commentId = xmlBody.selectSingleNode("commentId").getText(); 
			CommentService cs = new CommentService();
			CommentServiceReturnObject csro = cs.getList(type, commentId);
			StringBuffer sb = new StringBuffer();
			// Any other code leaves the body empty, so only the code reaches buildResp.
			if(csro.getCode().equals("000000")){
				ArrayList<CommentServiceObject> csoList = csro.getCsoList();
				sb.append("<count>"+csro.getCount()+"</count>");
				// An empty list yields just the count element. A null list would throw in this
				// loop, and the catch would return ERROR_RETURN.
				for(CommentServiceObject cso:csoList){
					sb.append("<CommentItem>");
					sb.append("<id>"+cso.getId()+"</id>");
					sb.append("<userId>"+cso.getUserId()+"</userId>");
					sb.append("<createTime>"+cso.getCreateTime()+"</createTime>");
					// Only the comment text passes through xmlText; ids, times, counts and image
					// values are inserted as returned.
					sb.append("<comment>"+xmlText(cso.getComment())+"</comment>");
					sb.append("<goodCount>"+cso.getGoodCount()+"</goodCount>");
					sb.append("<image>"+cso.getImage()+"</image>");
					sb.append("</CommentItem>");
				}
			}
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
