/*
 * Writes contact, designer, join and supply applications to their own tables and reads the refund
 * address, all through the DatabaseMgr singleton. Every method returns a new
 * ApplyServiceReturnObject whose code keeps its default on success. Any exception is turned into a
 * code by ErrorProcess.execute and stored as a string. This includes the exception thrown on
 * purpose with a code string when no row is inserted. Each method catches everything, so callers
 * read the code and don't catch exceptions.
 */
package com.mivabex.service.apply;

import com.mivabex.db.DatabaseMgr;
import com.mivabex.service.apply.entity.ApplyServiceReturnObject;
import com.mivabex.service.apply.entity.ContactUsObject;
import com.mivabex.service.apply.entity.DesignerObject;
import com.mivabex.service.apply.entity.JoinUsObject;
import com.mivabex.service.apply.entity.RefundInfoObject;
import com.mivabex.service.apply.entity.SupplyObject;
import com.mivabex.utility.ErrorProcess;

import data.DataRow;
import data.DataTable;

import java.util.ArrayList;

public class ApplyService {
	
	public ApplyService(){
		
	}
	
	/**
	 * The five values are added in the same order as the insert's column list (name, tel, content,
	 * type, pricture), because the placeholders are bound by position.
	 */
	public ApplyServiceReturnObject ContactUs(ContactUsObject cuo){
		ApplyServiceReturnObject asro = new ApplyServiceReturnObject();
		try{
			String sql = "insert into heso_apply_contact_us (name, tel, content, type ,pricture) value (?,?,?,?,?) ";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(cuo.getName());
			argsList.add(cuo.getTel());
			argsList.add(cuo.getContent());
			argsList.add(cuo.getType());
			argsList.add(cuo.getPricture());
			// A result of zero or less is treated as a failed insert and raises "100601", which
			// reaches ErrorProcess through the catch below.
			if(DatabaseMgr.getInstance().execNonSql(sql, argsList)<=0){
				throw new Exception("100601");
			}
			
		}catch(Exception e){
			// The exception message becomes the lookup key. For a database error the key is
			// therefore the driver's message, not a code string, and ErrorProcess.execute decides
			// what that gives.
			asro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			e.printStackTrace();
		}
		return asro;
	}
	
	/**
	 * Same pattern as ContactUs. The five values must follow the column order of the insert.
	 */
	public ApplyServiceReturnObject addDesigner(DesignerObject doo){
		ApplyServiceReturnObject asro = new ApplyServiceReturnObject();
		try{
			String sql = "insert into heso_apply_designer (name, tel, display, type, intro) value (?,?,?,?,?)";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(doo.getName());
			argsList.add(doo.getTel());
			argsList.add(doo.getDisplay());
			argsList.add(doo.getType());
			argsList.add(doo.getIntro());
			if(DatabaseMgr.getInstance().execNonSql(sql, argsList)<=0){
				throw new Exception("100602");
			}
		}catch(Exception e){
			asro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			e.printStackTrace();
		}
		return asro;
	}
	
	/**
	 * Same pattern as ContactUs, with its own code string on a failed insert.
	 */
	public ApplyServiceReturnObject JoinUs(JoinUsObject jso){
		ApplyServiceReturnObject asro = new ApplyServiceReturnObject();
		try{
			String sql = "insert into heso_apply_join_us(name, tel, job, acheivement, self_keyword) value (?,?,?,?,?)";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(jso.getName());
			argsList.add(jso.getTel());
			argsList.add(jso.getJob());
			argsList.add(jso.getAcheivement());
			argsList.add(jso.getSelfKeyword());
			if(DatabaseMgr.getInstance().execNonSql(sql, argsList)<=0){
				// This is the code string passed to ErrorProcess when the join-us insert affects
				// no row.
				throw new Exception("000603");
			}
		}catch(Exception e){
			asro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			e.printStackTrace();
		}
		return asro;
	}
	
	public ApplyServiceReturnObject Supply(SupplyObject so){
		ApplyServiceReturnObject asro = new ApplyServiceReturnObject();
		try{
			// Seven placeholders. The contact value goes to the contacts column and the region id
			// to the last one.
			String sql = "insert into heso_apply_supply(name, tel, type, main_supply, contacts, address, region_id) value (?,?,?,?,?,?,?)";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(so.getName());
			argsList.add(so.getTel());
			argsList.add(so.getType());
			argsList.add(so.getMainSupply());
			argsList.add(so.getContact());
			argsList.add(so.getAddress());
			argsList.add(so.getRegionId());
			if(DatabaseMgr.getInstance().execNonSql(sql, argsList)<=0){
				throw new Exception("000604");
			}
		}catch(Exception e){
			asro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			e.printStackTrace();
		}
		return asro;
	}
	
	/**
	 * Reads the single refund address record and returns it in rio.
	 */
	public ApplyServiceReturnObject getRefundInfo(){
		ApplyServiceReturnObject asro = new ApplyServiceReturnObject();
		try{
			String sql = "select * from heso_refund_info";
			ArrayList<Object> argsList = new ArrayList<Object>();
			DataTable dt = DatabaseMgr.getInstance().execSql(sql, argsList);
			// The query has no ORDER BY, so if the table has several rows the database decides
			// which one comes first. If the table is empty, get(0) throws: rio stays unset and the
			// catch sets an error code.
			DataRow dr = dt.getRows().get(0);
			RefundInfoObject rio = new RefundInfoObject();
			rio.setAddress(dr.getString("address"));
			rio.setPostcode(dr.getString("postcode"));
			rio.setReceiveName(dr.getString("receive_name"));
			rio.setTel(dr.getString("tel"));
			asro.setRio(rio);
		}catch(Exception e){
			asro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			e.printStackTrace();
		}
		return asro;
	}
	
	/**
	 * Runs getRefundInfo and discards the result; the only visible output is a printed stack trace
	 * on failure.
	 */
	public static void main(String[] args){
		new ApplyService().getRefundInfo();
	}
}
