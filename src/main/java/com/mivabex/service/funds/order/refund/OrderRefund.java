/*
 * Creates and settles refund orders stored in heso_order_recharge. request first requires a
 * successful balance lookup, then takes a sequence value as the order id, inserts a pending row
 * and returns that id in the result. The caller passes the id and the same account id to confirm
 * later. confirm runs its status update, read-back and refund on one connection and commits once
 * at the end. getOrderRecord lists an account's rows. request and getOrderRecord turn any
 * exception message into a result code through ErrorProcess.execute, while confirm reports only
 * true or false.
 */
package com.mivabex.service.funds.order.refund;

import com.mivabex.common.entity.CommonType;
import com.mivabex.db.DatabaseMgr;
import com.mivabex.service.funds.FundsService;
import com.mivabex.service.funds.entity.FundsServiceArgsObject;
import com.mivabex.service.funds.entity.FundsServiceReturnObject;
import com.mivabex.service.funds.order.AbstractFundsOrderClass;
import com.mivabex.service.funds.order.entity.FundsOrderReturnObject;
import com.mivabex.service.funds.order.recharge.entity.OrderRechargeItem;
import com.mivabex.utility.ErrorProcess;

import data.DataRow;
import data.DataTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Order workflow on heso_order_recharge. request inserts a row with status 0, and confirm moves
 * that row to the confirm type's number and, for CONFIRM_OK (1), calls the refund.
 */
public class OrderRefund extends AbstractFundsOrderClass {
	private static final Log logger = LogFactory.getLog(OrderRefund.class);
	
	/**
	 * 发起商家充值
	 * @param fsao
	 * fsao.AccountId 帐户ID
	 * fsao.Amount 充值金额
	 * @return
	 */
	public FundsServiceReturnObject request(FundsServiceArgsObject fsao) {
		// This object is replaced by the getBalance result, so it survives only if getBalance
		// itself throws. On success the caller gets the balance result with the order id added.
		FundsServiceReturnObject fsro = new FundsServiceReturnObject();
		
		try {
			//帐户余额查询
			fsro = new FundsService().getBalance(fsao, CommonType.FUNDS_CURRENCY);
			// A non-success balance code is rethrown as the exception message, so the catch below
			// maps that same code through ErrorProcess.
			if (!fsro.getCode().equals("000000")) {
				throw new Exception(fsro.getCode());
			}
			
			String seqId = DatabaseMgr.getInstance().getSequence("seq_order", "16");
			// An empty sequence value aborts with 000150 before any row is written.
			if (seqId.isEmpty()) { 
				throw new Exception("000150");
			}

			String sql = "insert into heso_order_recharge (order_id, account, amount, status) values (?,?,?,?)";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(seqId);
			argsList.add(fsao.getAccountId());
			argsList.add(fsao.getAmount());
			// Status "0" is the pending state that confirm's update requires before it will touch
			// the row.
			argsList.add("0");
			
			
			// If no row is inserted, the request fails with 100203 and no order id is returned.
			if (DatabaseMgr.getInstance().execNonSql(sql, argsList) <= 0) {
				throw new Exception("100203");
			}
			
			// The order id is set only after the insert succeeded, so a result with an error code
			// carries no id.
			fsro.setOrderId(seqId);
		} catch (Exception e) {
			// The numeric result of ErrorProcess.execute becomes the string code, and the order id
			// stays unset.
			fsro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		
		return fsro;
	}
	
	
	/**
	 * 确认充值
	 * @return
	 */
	public boolean confirm(FundsServiceArgsObject fsao, CommonType ctConfirm) {
		// The connection is taken outside the try so the finally block closes it on every path,
		// including the early returns.
		Connection conn = DatabaseMgr.getInstance().getConnection();
		
		try {
			// The status change commits only after the refund, so a failed confirm leaves the order
			// at status 0 (closing the connection uncommitted rolls it back).
			conn.setAutoCommit(false);
			// Matching on status = 0 makes confirm one-shot. A second confirm on the same order,
			// or one with another account id, updates nothing and returns false.
			String sql = "update heso_order_recharge set confirm_time = ?, status = ? where status = 0 and order_id= ? and account= ?";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(new Date());
			argsList.add(ctConfirm.getNumber());
			argsList.add(fsao.getOrderId());
			argsList.add(fsao.getAccountId());
			
			// No matching row means nothing was changed, so the method returns false without
			// committing.
			if (DatabaseMgr.getInstance().execNonSqlTrans(sql, argsList, conn) <= 0) {
				return false;
			}
			// Any other confirm type closes the order with its number and refunds nothing.
			if (ctConfirm != CommonType.CONFIRM_OK) {
				conn.commit();
				return true;
			}
			
			// The row is read back on the same connection, so it sees the status just written even
			// though it is not yet committed.
			sql = "select * from heso_order_recharge where status = 1 and order_id = ? and account = ?";
			argsList.clear();
			argsList.add(fsao.getOrderId());
			argsList.add(fsao.getAccountId());
			DataTable dt = DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);
			// Exactly one row must match. Zero or several rows return false without a commit.
			if (dt.getRows().size() == 1) {
				DataRow dr = dt.getRows().get(0);
				
				// The refund arguments come from the stored row, not from the caller's fsao, which
				// only supplies the keys.
				FundsServiceArgsObject fsao1 = new FundsServiceArgsObject();
				fsao1.setAccountId(dr.getString("account"));
		    	fsao1.setAmount(dr.getString("amount"));
		    	fsao1.setOrderId(dr.getString("order_id"));
		    	
		    	//退款
		    	FundsServiceReturnObject fsro = new FundsService().refund(fsao1, CommonType.FUNDS_CURRENCY);
		    	// Only the refund's code is checked, and the rest of its result is dropped.
		    	if (!"000000".equals(fsro.getCode())) {
		    		return false;
		    	}
		    	// This is the only commit on the CONFIRM_OK path, and it is reached after a
		    	// successful refund.
		    	conn.commit();
		    	
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions are reported only as false. No error code reaches the caller.
			return false;
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		// Reached only after the commit above.
		return true;
	}
	
	
	
	/**
	 * 查询明细
	 * @return
	 */
	public FundsOrderReturnObject getOrderRecord(String account, String startTime, String endTime) {
		// The result is returned on success and on failure. Only the catch path sets its code.
		FundsOrderReturnObject foro = new FundsOrderReturnObject();
		
		try {
			ArrayList<OrderRechargeItem> oriList = new ArrayList<OrderRechargeItem>();
			
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(account);
			// Column values are always bound as parameters. Only the fixed filter clauses are
			// appended to the SQL text.
			String sql = "select order_id, account, amount, create_time, status, confirm_time, out_order_id from heso_order_recharge where account = ? ";
			// An empty startTime or endTime leaves that bound off. A null one throws, and the
			// result is returned with its error code and without a list.
			if (!startTime.isEmpty()) {
				sql += " and trans_time >= ? ";
				argsList.add(startTime);
			}
			if (!endTime.isEmpty()) {
				sql += " and trans_time <= ? ";
				argsList.add(endTime);
			}
			// Rows come back with the highest order_id first.
			sql += " order by order_id desc";
			
			DataTable dt = DatabaseMgr.getInstance().execSql(sql, argsList);
			// Each row becomes one OrderRechargeItem, with create_time copied into the item's
			// trans time.
			for (int i = 0; i < dt.getRows().size(); i++) {
				DataRow dr = dt.getRows().get(i);
				
				OrderRechargeItem item = new OrderRechargeItem();
				item.setOrderId(dr.getString("order_id"));
				item.setAmount(dr.getString("amount"));
				item.setTransTime(dr.getString("create_time"));
				item.setStatus(dr.getString("status"));
				item.setConfirmTime(dr.getString("confirm_time"));
				item.setOutOrderId(dr.getString("out_order_id"));
				
				oriList.add(item);
			}
			
			// A query with no rows gives an empty list and is not treated as an error.
			foro.setOriList(oriList);
			
			return foro;
		} catch (Exception e) {
			// On failure the list is never set, and the code comes from the exception message.
			foro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			e.printStackTrace();
		}
		
		return foro;
	}

	public static void main(String[] args) {
		
	}
}
