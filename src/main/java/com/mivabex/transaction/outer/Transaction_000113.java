/*
 * Takes an account and front and back ID image values, checks the token, and hands all three
 * values to UploadingService.uploading. The response is the service's code with an empty body. A
 * missing element or a thrown exception gives ERROR_RETURN.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.uploading.UploadingService;
import com.mivabex.service.uploading.entity.UploadingServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public class Transaction_000113 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000113.class);
	@Override
	public String execute(Node xmlBody, String IPAddress){
		try {
			String account = xmlBody.selectSingleNode("account").getText();
			String idImageFront = xmlBody.selectSingleNode("idImageFront").getText();
			String idImageBack = xmlBody.selectSingleNode("idImageBack").getText();
			String token = xmlBody.selectSingleNode("token").getText();
			// This check runs after all four fields are read and before the upload call. A failed
			// check therefore returns ERROR_TOKEN and nothing is passed to the uploading service.
			if(!tokenAuth(account, token)){
				return ERROR_TOKEN;
			}
			UploadingService uploading = new UploadingService();
			UploadingServiceReturnObject usro = uploading.uploading(account, idImageFront, idImageBack);
			StringBuffer sb = new StringBuffer();
			String xmlStrBody = AbstractInterfaceClass.buildResp(usro.getCode(), sb.toString());
			return xmlStrBody;
		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_RETURN;
		}
	}

}
