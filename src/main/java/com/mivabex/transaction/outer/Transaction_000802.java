/*
 * Submits a designer application: copies name, tel, display, type and intro into a DesignerObject
 * and passes it to ApplyService.addDesigner. It returns the service's code with an empty body, and
 * no token is checked.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.apply.ApplyService;
import com.mivabex.service.apply.entity.ApplyServiceReturnObject;
import com.mivabex.service.apply.entity.DesignerObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

/**
 * 设计师申请交易码
 *<服务名>
 *		<交易码>000802</交易码>
 *		<流水号>000000</流水号>
 *</服务名>
 *<参数>
 *		<name>姓名</name>
 *		<tel>电话 手机或座机 </tel>
 *		<display>房屋展示</display>
 *		<type>设计师类型</type>
 *		<intro>设计介绍</intro>
 *</参数>
 */
public class Transaction_000802 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000802.class);
	@Override
	public String execute(Node xmlBody, String IPAddress){
		// The object is created outside the try but filled inside it. A missing element stops the
		// copying midway, the service is never called, and ERROR_RETURN comes back.
		DesignerObject designerObject = new DesignerObject();
		try {
			designerObject.setName(xmlBody.selectSingleNode("name").getText());
			designerObject.setTel(xmlBody.selectSingleNode("tel").getText());
			designerObject.setDisplay(xmlBody.selectSingleNode("display").getText());
			designerObject.setType(xmlBody.selectSingleNode("type").getText());
			designerObject.setIntro(xmlBody.selectSingleNode("intro").getText());
			ApplyService as = new ApplyService();
			// Only the code of the return object is used, and the buffer below is never filled.
			ApplyServiceReturnObject asro = as.addDesigner(designerObject);
			StringBuffer sb = new StringBuffer();
			String xmlStrBody = AbstractInterfaceClass.buildResp(asro.getCode(), sb.toString());
			return xmlStrBody;
		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_RETURN;
		}
	}
}
