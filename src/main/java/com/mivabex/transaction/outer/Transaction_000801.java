/*
 * Submits a contact-us request: copies name, tel, content, type and pricture from the request into
 * a ContactUsObject and passes it to ApplyService.ContactUs. It returns the service's code with an
 * empty body, and no token is required.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.apply.ApplyService;
import com.mivabex.service.apply.entity.ApplyServiceReturnObject;
import com.mivabex.service.apply.entity.ContactUsObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

/**
 * 申请联系信息交易码：用于申请用户联系信息的交易码
 *<服务名>
 *		<交易码>000801</交易码>
 *		<流水号>000000</流水号>
 *</服务名>
 *<参数>
 *		<name>姓名</name>
 *		<tel>电话 手机或座机 </tel>
 *		<content>反馈内容</content>
 *		<type>问题类型</type>
 *		<pricture>图片信息</pricture>
 *</参数>
 */
public class Transaction_000801 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000801.class);
	@Override
	public String execute(Node xmlBody, String IPAddress){
		// The object is built before the try but filled inside it. If any element is missing,
		// getText throws partway through, the half-filled object is dropped and ERROR_RETURN is
		// returned.
		ContactUsObject cuo = new ContactUsObject();
		try {
			cuo.setName(xmlBody.selectSingleNode("name").getText());
			cuo.setTel(xmlBody.selectSingleNode("tel").getText());
			cuo.setContent(xmlBody.selectSingleNode("content").getText());
			cuo.setType(xmlBody.selectSingleNode("type").getText());
			// The element name "pricture" matches the spelling in the Javadoc above, so clients
			// must send that exact name.
			cuo.setPricture(xmlBody.selectSingleNode("pricture").getText());
			ApplyService as = new ApplyService();
			ApplyServiceReturnObject asro = as.ContactUs(cuo);
			StringBuffer sb = new StringBuffer();
			String xmlStrBody = AbstractInterfaceClass.buildResp(asro.getCode(), sb.toString());
			return xmlStrBody;
		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_RETURN;
		}
	}
}
