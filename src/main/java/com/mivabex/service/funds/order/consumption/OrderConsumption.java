/*
 * Places an order paid in up to three amounts (FUNDS_CURRENCY, FUNDS_COIN and FUNDS_BONUS) and
 * settles it later. request checks each nonzero amount against its FundsService balance, inserts
 * an order row at status "1", then freezes each amount. If a freeze fails, cancel rewrites the row
 * to what was already frozen and calls confirm with CONFIRM_FAIL to release it. confirm moves the
 * row from "1" to "0", unfreezes each stored amount and, for CONFIRM_OK, consumes it and records
 * the payment. confirm finds the order by the id request returns and the caller's account.
 */
package com.mivabex.service.funds.order.consumption;

import com.mivabex.common.entity.CommonType;
import com.mivabex.db.DatabaseMgr;
import com.mivabex.service.funds.FundsService;
import com.mivabex.service.funds.entity.FundsServiceArgsObject;
import com.mivabex.service.funds.entity.FundsServiceReturnObject;
import com.mivabex.service.funds.order.InterfaceFundsOrderClass;
import com.mivabex.service.funds.order.entity.FundsOrderReturnObject;
import com.mivabex.utility.ErrorProcess;

import data.DataRow;
import data.DataTable;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 订单消费：现金币，乐币，积分消费
 */
public class OrderConsumption implements InterfaceFundsOrderClass 
{
	private static final Log logger = LogFactory.getLog(OrderConsumption.class);	
	
	/**
	 * 提交订单申请,判断用户是否有账户，再判断金额，若金额够，冻结金额
	 */
	@Override
	public FundsServiceReturnObject request(FundsServiceArgsObject fsao) 
	{	
		// Each FundsService call below replaces fsro. When all three amounts are "0", it stays
		// this fresh object.
		FundsServiceReturnObject fsro = new FundsServiceReturnObject();
		try {
			String currency = fsao.getCurrency();
			String coin = fsao.getCoin();
			String point = fsao.getPoint();
			// Only the exact string "0" skips an amount; "0.00" is still checked and frozen.
			if(!currency.equals("0"))
			{
				CommonType ct = CommonType.FUNDS_CURRENCY;//扣现金币
				fsro = new FundsService().getBalance(fsao,ct);
				if(!fsro.getCode().equals("000000"))
				{
					throw new Exception(fsro.getCode());
				}
				BigDecimal bb = new BigDecimal(fsro.getBalance()).subtract(new BigDecimal(currency)) ;//减去申请的现金币
				// Example: balance "50" and amount "80" leave -30, so "100103" is thrown. A
				// non-numeric amount makes the BigDecimal constructor throw, which reaches the
				// catch like any other failure.
				if(bb.doubleValue()<0 || new BigDecimal(currency).signum()<0)
					throw new Exception("100103");
			}
			if(!coin.equals("0"))
			{
				CommonType ct = CommonType.FUNDS_COIN;//扣乐币
				fsro = new FundsService().getBalance(fsao,ct);
				if(!fsro.getCode().equals("000000"))
				{
					throw new Exception(fsro.getCode());
				}
				BigDecimal bb = new BigDecimal(fsro.getBalance()).subtract(new BigDecimal(coin)) ;//减去申请的乐币
				if(bb.doubleValue()<0 || new BigDecimal(coin).signum()<0)
					throw new Exception("100103");
			}
			if(!point.equals("0"))
			{
				CommonType ct = CommonType.FUNDS_BONUS;//扣积分
				fsro = new FundsService().getBalance(fsao,ct);
				if(!fsro.getCode().equals("000000"))
				{
					throw new Exception(fsro.getCode());
				}
				BigDecimal bb = new BigDecimal(fsro.getBalance()).subtract(new BigDecimal(point)) ;//减去申请的积分数
				if(bb.doubleValue()<0 || new BigDecimal(point).signum()<0)
					throw new Exception("100103");
			}
			
			//生成订单编号
			String seqId = DatabaseMgr.getInstance().getSequence("seq_order","16");//定义订单消费流水号16位
			if(seqId.isEmpty())
				throw new Exception("000150");//获取序列号失败
			
			//订单入库
			String sql = "insert into heso_order_consume "
					+ "(order_id, account, CURRENCY , INNER_COIN , BONUS_POINT , PRODUCT_ID , NAME , status , image,CHANGE_TYPE) "
					+ "values (?,?,?,?,?,?,?,?,?,?) ";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(seqId);
			argsList.add(fsao.getAccountId());
			argsList.add(fsao.getCurrency());
			argsList.add(fsao.getCoin());
			argsList.add(fsao.getPoint());
			argsList.add(fsao.getGoodsId());
			
			argsList.add(fsao.getGoodsName());
			// Status "1" is the only state confirm's first update accepts.
			argsList.add("1");//1订单提交
			argsList.add(fsao.getImage());
			argsList.add("1");//资金流向状态
			int state = DatabaseMgr.getInstance().execNonSql(sql,argsList);
			if(state<=0)
				throw new Exception("100203");//数据写入异常
			
			//冻结金额(提交乐币,积分)
			fsao.setOrderId(seqId);
			// The amounts frozen here are the same strings written to the row. confirm later
			// unfreezes the stored values, so the two must stay equal. frozen holds the amounts
			// frozen so far; a failed freeze cancels the order with them.
			String[] frozen = {"0", "0", "0"};
			// Slots in frozen follow the same currency, coin, point order that cancel binds to
			// CURRENCY, INNER_COIN and BONUS_POINT. fsao already carries the new order id, which
			// cancel and confirm use to find the row.
			if(!currency.equals("0"))
			{
				CommonType ct = CommonType.FUNDS_CURRENCY;//扣现金币
				// fsao's amount is reloaded before each freeze, so after these branches it holds
				// the last amount set.
				fsao.setAmount(fsao.getCurrency());
				fsro = new FundsService().freeze(fsao,ct);
				if(!fsro.getCode().equals("000000"))
				{
					// Example: currency "20" was frozen and the coin freeze fails. The row becomes
					// 20, 0, 0 and only the 20 is unfrozen, all before the error code returns.
					cancel(fsao, frozen);
					throw new Exception(fsro.getCode());
				}
				frozen[0] = currency;
			}
			if(!coin.equals("0"))
			{
				CommonType ct = CommonType.FUNDS_COIN;//扣乐币
				fsao.setAmount(fsao.getCoin());
				fsro = new FundsService().freeze(fsao,ct);
				if(!fsro.getCode().equals("000000"))
				{
					cancel(fsao, frozen);
					throw new Exception(fsro.getCode());
				}
				frozen[1] = coin;
			}
			if(!point.equals("0"))
			{
				CommonType ct = CommonType.FUNDS_BONUS;//扣积分
				fsao.setAmount(fsao.getPoint());
				fsro = new FundsService().freeze(fsao,ct);
				if(!fsro.getCode().equals("000000"))
				{
					cancel(fsao, frozen);
					throw new Exception(fsro.getCode());
				}
				frozen[2] = point;
			}
			// fsro here is the last freeze's result, or an earlier call's result if later amounts
			// were "0".
			fsro.setOrderId(seqId);
			
		} catch (Exception e) {
		
			// The exception message goes through ErrorProcess.execute, and the result, as a
			// string, replaces only fsro's code.
			fsro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return fsro;
	}

	/**
	 * confirm 确认提交
	 */
	@Override
	public boolean confirm(FundsServiceArgsObject fsao, CommonType ctConfirm) 
	{
		boolean isOk = false;
		// Every statement below shares this one connection, which is closed in finally. Its
		// transaction commits only when every fund moved, so a failed confirm leaves the order in
		// status "1" (closing the connection uncommitted rolls it back).
		Connection conn = DatabaseMgr.getInstance().getConnection();
		try 
		{
			// A null connection makes this call throw; the catch turns that into false and finally
			// skips close.
			conn.setAutoCommit(false);
			//正在提交订单时，更改数据库订单状态
			String sql = "update heso_order_consume set status = '0' where status = '1' and order_id= ? and account= ? ";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(fsao.getOrderId());
			argsList.add(fsao.getAccountId());
			// This update is the guard. Once an order has been confirmed and committed it no
			// longer matches, so a repeat confirm returns false without moving funds.
			int state = DatabaseMgr.getInstance().execNonSqlTrans(sql,argsList,conn);
			if(state<=0)
				return false;
			
			// Amounts come from the stored row, read in the same transaction, not from the
			// caller's fsao.
			sql = "select * from heso_order_consume where status = '0' and order_id = ? and account = ? ";
			argsList.clear();
			argsList.add(fsao.getOrderId());
			argsList.add(fsao.getAccountId());
			DataTable dt = DatabaseMgr.getInstance().execSqlTrans(sql, argsList,conn);
			// Funds move only when exactly one row matches. Otherwise the code goes on to the
			// payment update and commit.
			if(dt.getRows().size()==1)
			{	
				DataRow dr =dt.getRows().get(0);					
				FundsServiceArgsObject fsao1 = new FundsServiceArgsObject();
				String currency = dr.getString("currency");
				String coin = dr.getString("INNER_COIN");
				String point = dr.getString("BONUS_POINT");
				fsao1.setAccountId(dr.getString("account"));
				fsao1.setOrderId(dr.getString("order_id"));
				FundsServiceReturnObject fsro = new FundsServiceReturnObject();
				// Each nonzero stored amount is unfrozen for any ctConfirm; only CONFIRM_OK also
				// consumes it.
				if(!currency.equals("0"))
				{
					CommonType ct = CommonType.FUNDS_CURRENCY;//解冻现金币
					fsao1.setAmount(currency);
					fsro = new FundsService().unfreeze(fsao1,ct);
					if(!fsro.getCode().equals("000000"))
					{
						return false;
					}
					else
					{
						if(ctConfirm == CommonType.CONFIRM_OK)
						{
							fsro = new FundsService().consume(fsao1,ct);
							if(!fsro.getCode().equals("000000"))
							{
								return false;
							}
						}
					}
				}
				if(!coin.equals("0"))
				{
					CommonType ct = CommonType.FUNDS_COIN;//解冻乐币
					fsao1.setAmount(coin);
					fsro = new FundsService().unfreeze(fsao1,ct);
					if(!fsro.getCode().equals("000000"))
					{
						return false;
					}
					else
					{
						if(ctConfirm == CommonType.CONFIRM_OK)
						{
							fsro = new FundsService().consume(fsao1,ct);
							if(!fsro.getCode().equals("000000"))
							{
								return false;
							}
						}
					}
				}
				if(!point.equals("0"))
				{
					CommonType ct = CommonType.FUNDS_BONUS;//解冻积分
					fsao1.setAmount(point);
					fsro = new FundsService().unfreeze(fsao1,ct);
					if(!fsro.getCode().equals("000000"))
					{
						return false;
					}
					else
					{
						if(ctConfirm == CommonType.CONFIRM_OK)
						{
							fsro = new FundsService().consume(fsao1,ct);
							if(!fsro.getCode().equals("000000"))
							{
								return false;
							}
						}
					}
				}								
			}
			
			//记录支付成功时间和支付状态
			sql = "update heso_order_consume set PAY_TIME = ? , pay_status='1' where status = '0' and order_id= ? and account= ? ";
			// Only a CONFIRM_OK confirm records the payment.
			argsList.clear();
			argsList.add(new Date());
			argsList.add(fsao.getOrderId());
			argsList.add(fsao.getAccountId());
			if(ctConfirm == CommonType.CONFIRM_OK)
				DatabaseMgr.getInstance().execNonSqlTrans(sql,argsList,conn);			
			conn.commit();
			
			isOk = true;
			
		} catch (Exception e) {
			
			isOk = false;
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		finally {
			if(conn != null)
		    {
				try {
					conn.close();
				} catch (SQLException e) {
					
					e.printStackTrace();
				}
		    }
		}
		return isOk;		
	}

	/**
	 * 冻结失败时作废订单：订单改记已冻结的金额（现金币、乐币、积分），再按审核失败确认，解冻这些金额
	 */
	private void cancel(FundsServiceArgsObject fsao, String[] frozen)
	{
		// frozen's three amounts fill the SET placeholders and the order id the WHERE. This update
		// runs on its own before confirm, so confirm reads the reduced amounts. Both results are
		// ignored.
		ArrayList<Object> argsList = new ArrayList<Object>(Arrays.asList(frozen));
		argsList.add(fsao.getOrderId());
		DatabaseMgr.getInstance().execNonSql("update heso_order_consume set CURRENCY = ?, INNER_COIN = ?, BONUS_POINT = ? where order_id = ?", argsList);
		confirm(fsao, CommonType.CONFIRM_FAIL);
	}

	/**
	 * Returns null for any account and time range.
	 */
	@Override
	public FundsOrderReturnObject getOrderRecord(String account,
			String startTime, String endTime) {
		return null;
	}
	
	/**
	 * Requests 100 coin and 10 points with no currency, then confirms the returned order with
	 * CONFIRM_OK.
	 */
	public static void main(String[] args) 
	{
		FundsServiceArgsObject fsao = new FundsServiceArgsObject();
		fsao.setAccountId("0000000000000002");
		fsao.setCurrency("0");
		fsao.setCoin("100");
		fsao.setPoint("10");
		fsao.setGoodsId("1222588");
		fsao.setGoodsName("超人内裤");		
		FundsServiceReturnObject fsro = new OrderConsumption().request(fsao);
		fsao.setOrderId(fsro.getOrderId());
		new OrderConsumption().confirm(fsao, CommonType.CONFIRM_OK);
	}

}
