/*
 * Loads the rows of heso_region_ext whose parentId equals the given id and returns them as
 * RegionObject entries together with a status code. main calls it with "0" and prints each id and
 * name.
 */
package com.mivabex.service.region;

import com.mivabex.db.DatabaseMgr;
import com.mivabex.service.region.entity.RegionObject;
import com.mivabex.service.region.entity.RegionServiceReturnObject;
import com.mivabex.utility.ErrorProcess;

import data.DataRow;
import data.DataTable;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RegionService {

	private static final Log logger = LogFactory.getLog(RegionService.class);
	
	public RegionServiceReturnObject getRegionList(String regionId) {
		RegionServiceReturnObject rsro = new RegionServiceReturnObject();
		try {
			
			String sql = "select * from heso_region_ext where parentId = ? ";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(regionId);
			
			DataTable dt = DatabaseMgr.getInstance().execSql(sql, argsList);
			
			// An empty result is treated as error "100901", which leaves regionList null on the
			// returned object.
			if(dt.getRows().size() <= 0)
				throw new Exception("100901");
			
			ArrayList<RegionObject> regionList = new ArrayList<RegionObject>();
			
			for(int i=0;i<dt.getRows().size();i++)
			{
				DataRow dr = dt.getRows().get(i);
				RegionObject ro = new RegionObject();
				// The id of each RegionObject is taken from the row's code column.
				ro.setId(dr.getString("code"));
				ro.setName(dr.getString("name"));
				ro.setImages(dr.getString("images"));
				regionList.add(ro);
				
			}
			rsro.setRegionList(regionList);
			
			
		} catch (Exception e) {
			// The exception message, such as "100901", is passed to ErrorProcess, and its result
			// is stored as the code.
			rsro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return rsro;
	}
	
	public static void main(String[] args)
	{
		RegionServiceReturnObject rsro = new RegionService().getRegionList("0");
		System.out.println(rsro.getCode());
		// Any code other than "000000" stops here, because regionList is then unset.
		if(!rsro.getCode().equals("000000"))
			return;
		ArrayList<RegionObject> regionList = rsro.getRegionList();
		for(RegionObject ro:regionList)
		{
			System.out.println(ro.getId()+":"+ro.getName());
		}
	}
}
