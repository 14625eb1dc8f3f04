/*
 * Reads three levels of industry codes from heso_industry: grand codes, the father codes under one
 * grand code, and the full codes under a grand-plus-father prefix. Each method maps rows to id and
 * name pairs inside an IndustryServiceReturnObject. An empty query result is thrown as a code,
 * mapped through ErrorProcess, and leaves ioList null. The ids returned by the first two levels
 * are the arguments of the later calls.
 */
package com.mivabex.service.industry;

import com.mivabex.db.DatabaseMgr;
import com.mivabex.service.industry.entity.IndustryObject;
import com.mivabex.service.industry.entity.IndustryServiceReturnObject;
import com.mivabex.utility.ErrorProcess;

import data.DataRow;
import data.DataTable;

import java.util.ArrayList;

/**
 * Has no fields, so every call is independent and goes straight to the database.
 */
public class IndustryService {

	/**
	 * 获取行业大类列表
	 * @return
	 */
	public IndustryServiceReturnObject getIndustryMasterList() {
		IndustryServiceReturnObject isro = new IndustryServiceReturnObject();
		
		try {
			// Grouping gives one row per grand code. Its granddescription is read from whichever
			// row the database returns for that group.
			String sql = "select * from heso_industry where grandcode is not null group by grandcode";
			ArrayList<Object> argsList = new ArrayList<Object>();

			DataTable dt = DatabaseMgr.getInstance().execSql(sql, argsList);
			// An empty table fails with 100901 instead of returning an empty list.
			if (dt.getRows().size() <= 0) {
				throw new Exception("100901");
			}
			
			ArrayList<IndustryObject> ioList = new ArrayList<IndustryObject>();
			for (int i = 0; i < dt.getRows().size(); i++) {
				DataRow dr = dt.getRows().get(i);
				
				IndustryObject ro = new IndustryObject();
				// The id is the grand code itself, which callers pass back as masterId.
				ro.setId(dr.getString("grandcode"));
				ro.setName(dr.getString("granddescription"));
				
				ioList.add(ro);
			}
			
			isro.setIoList(ioList);
			return isro;
		} catch (Exception e) {
			isro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			e.printStackTrace();
		}
		
		return isro;
	}
	
	
	/**
	 * 获取行业二级列表
	 * @param masterId
	 * @return
	 */
	public IndustryServiceReturnObject getIndustrySlaveList(String masterId) {
		IndustryServiceReturnObject isro = new IndustryServiceReturnObject();
		
		try {
			// Gives one row per father code under masterId, with the same group-by behaviour as
			// the master list.
			String sql = "select * from heso_industry where grandcode = ? group by fathercode";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(masterId);

			DataTable dt = DatabaseMgr.getInstance().execSql(sql, argsList);
			// Uses the same 100901 code as the master list when nothing matches.
			if (dt.getRows().size() <= 0) {
				throw new Exception("100901");
			}
			
			ArrayList<IndustryObject> ioList = new ArrayList<IndustryObject>();
			for (int i = 0; i < dt.getRows().size(); i++) {
				DataRow dr = dt.getRows().get(i);
				
				IndustryObject ro = new IndustryObject();
				// The father code is returned as the id that the final list takes as slaveId.
				ro.setId(dr.getString("fathercode"));
				ro.setName(dr.getString("fatherdescription"));
				
				ioList.add(ro);
			}
			
			isro.setIoList(ioList);
			return isro;
		} catch (Exception e) {
			isro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			e.printStackTrace();
		}
		
		return isro;
	}
	
	
	/**
	 * 获取行业末级列表
	 * @param masterId
	 * @param slaveId
	 * @return
	 */
	public IndustryServiceReturnObject getIndustryFinalList(String masterId, String slaveId) {
		IndustryServiceReturnObject isro = new IndustryServiceReturnObject();
		
		try {
			String sql = "select * from heso_industry where fullcode like ? ";
			ArrayList<Object> argsList = new ArrayList<Object>();
			// The two ids are joined into a LIKE prefix. For example, "G" and "60" give "G60%",
			// which matches every fullcode starting with G60. A null argument appears in the
			// pattern as the text null.
			argsList.add(masterId + slaveId + '%');

			DataTable dt = DatabaseMgr.getInstance().execSql(sql, argsList);
			if (dt.getRows().size() <= 0) {
				// This level fails with 000901, not the 100901 used by the other two levels.
				throw new Exception("000901");
			}
			
			ArrayList<IndustryObject> ioList = new ArrayList<IndustryObject>();
			for (int i = 0; i < dt.getRows().size(); i++) {
				DataRow dr = dt.getRows().get(i);
				
				IndustryObject ro = new IndustryObject();
				// Final entries use the full code and full description.
				ro.setId(dr.getString("fullcode"));
				ro.setName(dr.getString("fulldescription"));
				
				ioList.add(ro);
			}
			
			isro.setIoList(ioList);
			return isro;
		} catch (Exception e) {
			isro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			e.printStackTrace();
		}
		
		return isro;
	}
	
	
	
	
	public static void main(String[] args) {
		IndustryServiceReturnObject isro = null;
		
		// Fetches the final entries under prefix G60, then prints each id and name on separate
		// lines.
		isro = new IndustryService().getIndustryFinalList("G", "60");
		
		for (IndustryObject io : isro.getIoList()) {
			System.out.println(io.getId());
			System.out.println(io.getName());
		}
		
	}

}
