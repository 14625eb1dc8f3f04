/*
 * Returns a user's personal data. After tokenAuth accepts account and token, execute fetches the
 * data through UserService.getUserData. On code "000000" it writes eighteen elements from the
 * returned UserDataObject into the reply body before buildResp wraps it. A rejected token returns
 * ERROR_TOKEN, and any exception returns ERROR_RETURN.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.user.UserService;
import com.mivabex.service.user.entity.UserDataObject;
import com.mivabex.service.user.entity.UserServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

/**
  * <p><b>Title: </b>
  * Transaction_000006.java
  * </p>
  * <p>
  * <b>Description:</b>
  *	获取用户信息
  * </p>
  *
  */
public class Transaction_000006 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000006.class);

	@Override
	public String execute(Node xmlBody, String IPAddress) {
		String xmlBodyStr = ERROR_RETURN;
		try {
			
			
			String account = xmlBody.selectSingleNode("account").getText();
			String token = xmlBody.selectSingleNode("token").getText();
			
			if(!super.tokenAuth(account, token)){
				return ERROR_TOKEN;
			}
			
			UserService us = new UserService();
			UserServiceReturnObject usro = us.getUserData(account);
			
			
			StringBuffer sb = new StringBuffer();
			
			// A non-success code leaves the body empty but still passes that code to buildResp.
			if(usro.getCode().equals("000000")){
				UserDataObject udo = usro.getUdo();
				// Most text fields go through the inherited xmlText. Mobile, image, comment,
				// level, registerTime and cardNo are concatenated as they are, so a null among
				// those prints "null".
				sb.append("<userId>"+xmlText(udo.getUser_id())+"</userId>");
				sb.append("<userName>"+xmlText(udo.getUser_name())+"</userName>");
				sb.append("<mobile>"+udo.getMobile()+"</mobile>");
				sb.append("<idType>"+xmlText(udo.getId_type())+"</idType>");
				sb.append("<idNo>"+xmlText(udo.getId_no())+"</idNo>");
				sb.append("<address>"+xmlText(udo.getAddress())+"</address>");
				sb.append("<email>"+xmlText(udo.getEmail())+"</email>");
				sb.append("<fax>"+xmlText(udo.getFax())+"</fax>");
				sb.append("<tel>"+xmlText(udo.getTel())+"</tel>");
				// Written as lowercase "postcode", while Transaction_000005 reads "postCode" from
				// its request.
				sb.append("<postcode>"+xmlText(udo.getPostcode())+"</postcode>");
				sb.append("<sex>"+xmlText(udo.getSex())+"</sex>");
				sb.append("<birthday>"+xmlText(udo.getBirthday())+"</birthday>");
				sb.append("<regionId>"+xmlText(udo.getRegion_id())+"</regionId>");
				sb.append("<image>"+udo.getImage()+"</image>");
				sb.append("<comment>"+udo.getComment()+"</comment>");
				sb.append("<level>"+udo.getLevel()+"</level>");
				sb.append("<registerTime>"+udo.getRegisterTime()+"</registerTime>");
				sb.append("<cardNo>"+udo.getCard_no()+"</cardNo>");
			}
			
			xmlBodyStr = buildResp(usro.getCode(),sb.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlBodyStr;
	}

	public static void main(String[] args) {
		try {
			// Loads a transaction class by name through reflection. TRANSACTION_PATH must end with
			// the package prefix so that the name is fully qualified.
			AbstractInterfaceClass aic = (AbstractInterfaceClass) Class.forName(AbstractInterfaceClass.TRANSACTION_PATH + "Transaction_1000").newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
