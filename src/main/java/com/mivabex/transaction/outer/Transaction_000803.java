/*
 * Submits a join request: copies name, tel, job, acheivement and seltKeyword into a JoinUsObject
 * and passes it to ApplyService.JoinUs. It returns the service's code with an empty body, and no
 * token is checked.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.apply.ApplyService;
import com.mivabex.service.apply.entity.ApplyServiceReturnObject;
import com.mivabex.service.apply.entity.JoinUsObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

/**
 * 加入小组交易码
 *<服务名>
 *		<交易码>000803</交易码>
 *		<流水号>000000</流水号>
 *</服务名>
 *<参数>
 *		<name>姓名</name>
 *		<tel>电话 手机或座机 </tel>
 *		<job>职业</job>
 *		<acheivement>成就</acheivement>
 *		<seltKeyword>自我标签</seltKeyword>
 *</参数>
 */
public class Transaction_000803 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000803.class);
	@Override
	public String execute(Node xmlBody, String IPAddress){
		// The object is built outside the try and filled inside it. A missing element stops the
		// filling midway, the service is skipped, and ERROR_RETURN is returned.
		JoinUsObject juo = new JoinUsObject();
		try {
			juo.setName(xmlBody.selectSingleNode("name").getText());
			juo.setTel(xmlBody.selectSingleNode("tel").getText());
			juo.setJob(xmlBody.selectSingleNode("job").getText());
			juo.setAcheivement(xmlBody.selectSingleNode("acheivement").getText());
			// The value is read from the element "seltKeyword" but stored through setSelfKeyword,
			// so the request name and the setter name differ.
			juo.setSelfKeyword(xmlBody.selectSingleNode("seltKeyword").getText());
			ApplyService as = new ApplyService();
			ApplyServiceReturnObject asro = as.JoinUs(juo);
			StringBuffer sb = new StringBuffer();
			String xmlStrBody = AbstractInterfaceClass.buildResp(asro.getCode(), sb.toString());
			return xmlStrBody;
		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_RETURN;
		}
	}
}
