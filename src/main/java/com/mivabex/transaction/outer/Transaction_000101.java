/*
 * Lists one account's order shows page by page: parses account, page and pageSize and asks
 * OrderShowService.get for that page. When the code is "000000" it writes a count element, then
 * one orderShowItem per remaining list entry. No token is checked here. A non-numeric page or
 * pageSize makes Integer.parseInt throw, and the catch turns that into ERROR_RETURN.
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.ordershow.OrderShowService;
import com.mivabex.service.ordershow.entity.OrderShowObject;
import com.mivabex.service.ordershow.entity.OrderShowServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public class Transaction_000101 extends AbstractInterfaceClass {
	private static final Log logger = LogFactory.getLog(Transaction_000101.class);
	@Override
	public String execute(Node xmlBody, String IPAddress) {
		try {
			String account = xmlBody.selectSingleNode("account").getText(); 
			Integer page = Integer.parseInt(xmlBody.selectSingleNode("page").getText()); 
			Integer pageSize = Integer.parseInt(xmlBody.selectSingleNode("pageSize").getText());
			OrderShowService oss = new OrderShowService();
			OrderShowServiceReturnObject osro = oss.get(account,page,pageSize);
			StringBuffer sb = new StringBuffer();
			// For any other code the body stays empty and only the code is returned.
			if(osro.getCode().equals("000000")){
				// Entry 0 of this list supplies the total count written next. An empty list makes
				// get(0) throw, and the catch then returns ERROR_RETURN.
				ArrayList<OrderShowObject> osoList = osro.getOsoList();
				//总记录数
				sb.append("<orderShowCount>"+osoList.get(0).getOrderShowCount()+"</orderShowCount>");
				// Items start at index 1 because entry 0 was used only for the count, so a list of
				// 4 entries yields the count plus 3 orderShowItem elements.
				for(int i=1;i<osoList.size();i++){
					sb.append("<orderShowItem>");
					sb.append("<count>"+osoList.get(i).getCount()+"</count>");
					sb.append("<goodCount>"+osoList.get(i).getGoodCount()+"</goodCount>");
					sb.append("<orderId>"+osoList.get(i).getOrderId()+"</orderId>");
					sb.append("<account>"+osoList.get(i).getAccount()+"</account>");
					sb.append("<createTime>"+osoList.get(i).getCreateTime()+"</createTime>");
					// Only title and comment pass through xmlText; the other values are
					// concatenated as the service returns them.
					sb.append("<title>"+xmlText(osoList.get(i).getTitle())+"</title>");
					sb.append("<comment>"+xmlText(osoList.get(i).getComment())+"</comment>");
					sb.append("<selfImage>"+osoList.get(i).getSelf_img()+"</selfImage>");
					sb.append("<modelImage>"+osoList.get(i).getModel_img()+"</modelImage>");
					sb.append("<image>"+osoList.get(i).getImage()+"</image>");
					sb.append("</orderShowItem>");
				}
			}
			String xmlBodyStr = AbstractInterfaceClass.buildResp(osro.getCode(),sb.toString());
			return xmlBodyStr;
		} catch (Exception e) {
			e.printStackTrace();
			return ERROR_RETURN;
		}
	}
	
	public static void main(String[] args) {
		
	}
}
