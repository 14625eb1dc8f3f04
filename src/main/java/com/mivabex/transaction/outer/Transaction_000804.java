/*
 * Submits a supplier application: copies seven request values, from name to regionId, into a
 * SupplyObject and passes it to ApplyService.Supply. It returns the service's code with an empty
 * body, and no token is checked.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.apply.ApplyService;
import com.mivabex.service.apply.entity.ApplyServiceReturnObject;
import com.mivabex.service.apply.entity.SupplyObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

/**
 * 供应商申请交易码
 *<服务名>
 *		<交易码>000804</交易码>
 *		<流水号>000000</流水号>
 *</服务名>
 *<参数>
 *		<name>姓名</name>
 *		<tel>电话 手机或座机 </tel>
 *		<type>供应商类型</type>
 *		<mainSupply>主营产品</mainSupply>
 *		<contact>联系人信息</contact>
 *		<address>地址信息</address>
 *		<regionId>地区编码</regionId>
 *</参数>
 */
public class Transaction_000804 extends AbstractInterfaceClass {

	private static final Log logger = LogFactory.getLog(Transaction_000804.class);
	@Override
	public String execute(Node xmlBody, String IPAddress){
		// The object is created before the try and filled inside it. A missing element stops the
		// copying midway, and the catch returns ERROR_RETURN without calling the service.
		SupplyObject so = new SupplyObject();
		try {
			so.setName(xmlBody.selectSingleNode("name").getText());
			so.setTel(xmlBody.selectSingleNode("tel").getText());
			so.setType(xmlBody.selectSingleNode("type").getText());
			so.setMainSupply(xmlBody.selectSingleNode("mainSupply").getText());
			so.setContact(xmlBody.selectSingleNode("contact").getText());
			so.setAddress(xmlBody.selectSingleNode("address").getText());
			// regionId is read and stored as text and is not parsed here, so a non-numeric value
			// reaches the service unchanged.
			so.setRegionId(xmlBody.selectSingleNode("regionId").getText());
			ApplyService as = new ApplyService();
			ApplyServiceReturnObject asro = as.Supply(so);
			StringBuffer sb = new StringBuffer();
			String xmlStrBody = AbstractInterfaceClass.buildResp(asro.getCode(), sb.toString());
			return xmlStrBody;
		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_RETURN;
		}
	}
}
