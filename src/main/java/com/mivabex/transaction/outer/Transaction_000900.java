/*
 * Lists the regions under a given parent region id, with no token read. RegionService supplies the
 * list, and each region is written as a regionItem with id, name and images when the code is
 * "000000".
 */
package com.mivabex.transaction.outer;

import com.mivabex.service.region.RegionService;
import com.mivabex.service.region.entity.RegionObject;
import com.mivabex.service.region.entity.RegionServiceReturnObject;
import com.mivabex.transaction.AbstractInterfaceClass;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public class Transaction_000900 extends AbstractInterfaceClass {
	private static final Log logger = LogFactory.getLog(Transaction_000900.class);
	@Override
	public String execute(Node xmlBody, String IPAddress) {
		try{
			// regionId is passed to getRegionList exactly as it appears in the request.
			String regionId = xmlBody.selectSingleNode("regionId").getText();// 上级行政区划
			RegionServiceReturnObject rsro = new RegionService().getRegionList(regionId);
			
			StringBuffer sb = new StringBuffer();
			// The call is made on the returned code, so a null code throws here and the method
			// returns ERROR_RETURN.
			if (rsro.getCode().equals("000000")){
				ArrayList<RegionObject> regionList = rsro.getRegionList();
				for (RegionObject ro : regionList){
					// Example: a region with id 11, name A and images B becomes
					// <regionItem><id>11</id><name>A</name><images>B</images></regionItem>.
					sb.append("<regionItem>");
					sb.append("<id>" + ro.getId() + "</id>");
					sb.append("<name>" + ro.getName() + "</name>");
					sb.append("<images>" + ro.getImages() + "</images>");
					sb.append("</regionItem>");
				}
			}
			String xmlBodyStr = AbstractInterfaceClass
					.buildResp(rsro.getCode(), sb.toString());
			return xmlBodyStr;
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return ERROR_RETURN;
	}
	public static void main(String[] args){
		
	}
}
