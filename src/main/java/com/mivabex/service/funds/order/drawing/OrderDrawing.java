/*
 * Handles a cash withdrawal order in two calls. request checks the FUNDS_CURRENCY balance against
 * the amount and takes an order id from seq_order. It then reads the account's user name and ID
 * number, inserts a status 0 row with the bank details and freezes the amount. confirm stamps the
 * confirm time, moves the row from status 0 to ctConfirm's number and unfreezes the stored amount.
 * For CONFIRM_OK it then passes that amount to FundsService.drawing.
 */
package com.mivabex.service.funds.order.drawing;

import com.mivabex.common.entity.CommonType;
import com.mivabex.db.DatabaseMgr;
import com.mivabex.service.funds.FundsService;
import com.mivabex.service.funds.entity.FundsServiceArgsObject;
import com.mivabex.service.funds.entity.FundsServiceReturnObject;
import com.mivabex.service.funds.order.AbstractFundsOrderClass;
import com.mivabex.service.funds.order.entity.FundsOrderReturnObject;
import com.mivabex.utility.ErrorProcess;

import data.DataRow;
import data.DataTable;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 订单提现
 */
public class OrderDrawing extends AbstractFundsOrderClass
{
	private static final Log logger = LogFactory.getLog(OrderDrawing.class);	
	
	/**
	 * 提交订单申请,判断用户是否有账户，再判断金额，若金额够，提交到后台
	 */
	@Override
	public FundsServiceReturnObject request(FundsServiceArgsObject fsao) 
	{	
		FundsServiceReturnObject fsro = new FundsServiceReturnObject();
		
		// This connection serves the account lookup and the insert and is closed in finally. The
		// balance check, sequence and freeze go through their own calls. The insert commits only
		// once the freeze succeeds (closing the connection uncommitted rolls it back).
		Connection conn = DatabaseMgr.getInstance().getConnection();
		
		try 
		{		
			fsro = new FundsService().getBalance(fsao,CommonType.FUNDS_CURRENCY);
			if(!fsro.getCode().equals("000000"))
			{
				throw new Exception(fsro.getCode());
			}
			
			// Example: balance "0.50" and amount "1.00" leave -0.50, so "100103" is thrown; a
			// negative amount fails the same way.
			BigDecimal bb = new BigDecimal(fsro.getBalance()).subtract(new BigDecimal(fsao.getAmount())) ;//减去申请金额
			if(bb.doubleValue()<0 || new BigDecimal(fsao.getAmount()).signum()<0)
			{
				throw new Exception("100103");
			}
			
			//生成订单编号
			String seqId = DatabaseMgr.getInstance().getSequence("seq_order","16");
			if(seqId.isEmpty())
			{
				throw new Exception("000150");
			}
			
			//获取用户名称及身份证信息
			String sql = "select user_name, id_no from heso_account where account = ?";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(fsao.getAccountId());
			// This lookup runs before autocommit is turned off, so it is outside the insert's
			// transaction. Anything other than one row aborts with "000107".
			DataTable dt = DatabaseMgr.getInstance().execSqlTrans(sql, argsList,conn);
			if(dt.getRows().size()!=1)
			{
				throw new Exception("000107");//用户账户不存在
			}
			
			DataRow dr = dt.getRows().get(0);
			String userName = dr.getString("user_name");
			String idNo = dr.getString("id_no");
			if(userName.isEmpty()||idNo.isEmpty())
			{
				throw new Exception("000108");//用户身份验证信息不存在
			}	
			
			//订单入库
			sql = "insert into heso_order_drawing (order_id, account, amount, status, bank_name, bank_card_no, user_name, id_no) values (?,?,?,?,?,?,?,?)";
			argsList.clear();
			argsList.add(seqId);
			argsList.add(fsao.getAccountId());
			argsList.add(fsao.getAmount());
			// Status "0" is the pending state that confirm's update requires.
			argsList.add("0");
			argsList.add(fsao.getBankCode());
			argsList.add(fsao.getCardNumber());
			argsList.add(userName);
			argsList.add(idNo);
						
			conn.setAutoCommit(false);
			int state = DatabaseMgr.getInstance().execNonSqlTrans(sql, argsList, conn);
			if(state<=0)
			{
				throw new Exception("100202");//用户订单记录写入数据库异常
			}
			// The order id goes onto fsao before the freeze and onto the returned fsro after
			// commit, so the caller can pass it to confirm.
			fsao.setOrderId(seqId);
			
			/*
			 * 冻结金额
			 */
			fsro = new FundsService().freeze(fsao,CommonType.FUNDS_CURRENCY);
			if(!fsro.getCode().equals("000000"))
			{
				throw new Exception(fsro.getCode());
			}
			conn.commit();
			
			fsro.setOrderId(seqId);			
			
		} catch (Exception e) {
			
			// fsro may be the fresh object or a getBalance or freeze result; only its code is
			// replaced.
			fsro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		finally{
			if(conn != null)
		    {
				try {
					conn.close();
				} catch (SQLException e) {					
					e.printStackTrace();
				}
		    }
		}
		return fsro;
	}

	/**
	 * confirm 确认提交
	 */
	@Override
	public boolean confirm(FundsServiceArgsObject fsao, CommonType ctConfirm) 
	{
		
		// The status change commits only after the funds moved, so a failed confirm leaves the
		// order at status 0 (closing the connection uncommitted rolls it back).
		Connection conn = DatabaseMgr.getInstance().getConnection();
		
		try 
		{
			conn.setAutoCommit(false);
			/**
			 *更改数据库订单状态
			 */
			String sql = "update heso_order_drawing set confirm_time = ?, status =? where status = 0 and order_id = ? and account = ?";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(new Date());
			// The row takes ctConfirm's number, and only a row at status 0 matches. Once confirmed
			// and committed, a later confirm for the order returns false.
			argsList.add(ctConfirm.getNumber());
			argsList.add(fsao.getOrderId());
			argsList.add(fsao.getAccountId());
		
			int state = DatabaseMgr.getInstance().execNonSqlTrans(sql,argsList,conn);
			if(state<=0)
			{
				return false;
			}
			
			// fsao1 is declared outside the row check because drawing below reads it. It carries
			// the stored account, amount and order id, not the caller's values.
			FundsServiceArgsObject fsao1 = new FundsServiceArgsObject();
			sql = "select * from heso_order_drawing where order_id = ? and account = ?";
			argsList.clear();
			argsList.add(fsao.getOrderId());
			argsList.add(fsao.getAccountId());
			DataTable dt = DatabaseMgr.getInstance().execSqlTrans(sql, argsList,conn);
			if(dt.getRows().size()==1)
			{
				//解冻金额或提取金额
				DataRow dr =dt.getRows().get(0);					
				
				fsao1.setAccountId(dr.getString("account"));
				fsao1.setAmount(dr.getString("amount"));
				fsao1.setOrderId(dr.getString("order_id"));
						
				// The stored amount is unfrozen for any ctConfirm; only CONFIRM_OK then draws it.
				String ret = new FundsService().unfreeze(fsao1,CommonType.FUNDS_CURRENCY).getCode();//解冻
				
				if(!ret.equals("000000"))
				{
					return false;
				}
			}
			
			if(ctConfirm == CommonType.CONFIRM_OK)//提取金额
			{
				if(!new FundsService().drawing(fsao1).getCode().equals("000000"))
				{
					return false;
				}
			}
			conn.commit();
					
		} catch (Exception e) {	
			
			// Any exception returns false without commit, and no error code is produced.
			e.printStackTrace();
			return false;
		}
		finally{
			if(conn != null)
		    {
				try {
					conn.close();
				} catch (SQLException e) {
					
					e.printStackTrace();
				}
		    }
		}
		return true;		
	}

	@Override
	public FundsOrderReturnObject getOrderRecord(String account,
			String startTime, String endTime) {
		// Returns null for any account and time range.
		return null;
	}
	
	/**
	 * Runs one request for 1.00 to a bank card, prints the result code, then confirms the order
	 * with CONFIRM_OK.
	 */
	public static void main(String[] args) 
	{
		for(int i=0;i<1;i++)
		{
			FundsServiceArgsObject f = new FundsServiceArgsObject();
			f.setAccountId("0000000000000002");
			f.setAmount("1.00");
			f.setBankCode("工商银行");
			f.setCardNumber("622221234567890");
			FundsServiceReturnObject fsro = new OrderDrawing().request(f);
			System.out.println(fsro.getCode());		
			f.setOrderId(fsro.getOrderId());
			new OrderDrawing().confirm(f, CommonType.CONFIRM_OK);
		}
	}
}
