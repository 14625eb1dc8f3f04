/*
 * Adds a comment: fills a CommentServiceObject with type, commentId, account and comment taken
 * straight from the request. It checks the token against that account and passes the object to
 * CommentService.add. The reply holds only the service's code with an empty body.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.comment.CommentService;
import com.mivabex.service.comment.entity.CommentServiceObject;
import com.mivabex.service.comment.entity.CommentServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public class Transaction_000111 extends AbstractInterfaceClass {
	private static final Log logger = LogFactory.getLog(Transaction_000111.class);
	@Override
	public String execute(Node xmlBody, String IPAddress) {
		try {
			CommentServiceObject cso = new CommentServiceObject();
			cso.setType(xmlBody.selectSingleNode("type").getText()); 
			cso.setCommentId(xmlBody.selectSingleNode("commentId").getText());
			cso.setAccount(xmlBody.selectSingleNode("account").getText()); 
			cso.setComment(xmlBody.selectSingleNode("comment").getText()); 
			String token = xmlBody.selectSingleNode("token").getText();
			// The token is checked against the account already stored in the object, so the
			// account that is checked is the one that will be saved. A failed check returns
			// ERROR_TOKEN without calling the service.
			if(!tokenAuth(cso.getAccount(), token)){
				return ERROR_TOKEN;
			}
			CommentService cs = new CommentService();
			CommentServiceReturnObject csro = cs.add(cso);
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
