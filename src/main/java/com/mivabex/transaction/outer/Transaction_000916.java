/*
 * Removes a product from a user's collection. The account and productId fill a
 * ProductCollectObject, and the token is checked against that account.
 * ProductCollectService.delete then receives the object, and its code is returned with an empty
 * body.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.productcollect.InterfaceProductCollect;
import com.mivabex.service.productcollect.entity.ProductCollectObject;
import com.mivabex.service.productcollect.entity.ProductCollectServiceReturnObject;
import com.mivabex.service.productcollect.impProductCollect.ProductCollectService;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

//删除已收藏商品
public class Transaction_000916 extends AbstractInterfaceClass{
	private static final Log logger = LogFactory.getLog(Transaction_000916.class);
	@Override
	public String execute(Node xmlBody, String IPAddress) {
		ProductCollectObject pco = new ProductCollectObject();
		try{
			pco.setAccount(xmlBody.selectSingleNode("account").getText());
			pco.setProductId(xmlBody.selectSingleNode("productId").getText());
			String token = xmlBody.selectSingleNode("token").getText();
			// A failed check returns ERROR_TOKEN before the service is created, so nothing is
			// deleted.
			if (!tokenAuth(pco.getAccount(), token)){
				return ERROR_TOKEN;
			}
			
			InterfaceProductCollect ipc = new ProductCollectService();
			// The request shape matches the collect transaction, and only the interface method
			// called differs.
			ProductCollectServiceReturnObject pcso = ipc.delete(pco);
			
			StringBuffer sb = new StringBuffer();
			String xmlStrBody = AbstractInterfaceClass
					.buildResp(pcso.getCode(),sb.toString());
			return xmlStrBody;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ERROR_RETURN;
	}

}
