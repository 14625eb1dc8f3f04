/*
 * Moves amounts between account states in three ledgers, picked by CommonType: each has a total
 * table holding balance, freeze and running totals, and a detail table with one row per
 * transaction. Each write method follows the same path on one connection: map the type to table
 * names (drawing uses fixed currency tables), turn off autocommit, lock the account row, read
 * balance and freeze through getBalance, compute new values with BigDecimal, take a seq_funds
 * sequence id, reject a negative amount, insert the detail row, update the total row and commit.
 * An exception on that path becomes an error code through ErrorProcess.execute, is logged and
 * rolls the transaction back, and finally closes the connection. getBalance reads one account, and
 * getFundsRecord pages through detail rows, puts a count item first and tags each row with the
 * type of its matching heso_order_recharge order.
 */
package com.mivabex.service.funds;

import com.mivabex.common.entity.CommonType;
import com.mivabex.db.DatabaseMgr;
import com.mivabex.service.funds.entity.FundsRecordItem;
import com.mivabex.service.funds.entity.FundsServiceArgsObject;
import com.mivabex.service.funds.entity.FundsServiceReturnObject;
import com.mivabex.utility.ErrorProcess;

import data.DataRow;
import data.DataTable;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds no per-call state: each write method and getFundsRecord takes its own connection from the
 * DatabaseMgr singleton, so separate calls never share a transaction.
 */
public class FundsService {

	/**
	 * Only the exception message is logged; each catch block sends the stack trace to standard
	 * error through printStackTrace.
	 */
	private static final Log logger = LogFactory.getLog(FundsService.class);

	public FundsService(){
		
	}
	
	/**
	 * 消费流程处理
	 * 
	 * @param fundsServiceArgsObject
	 * @return
	 */
	public FundsServiceReturnObject consume(FundsServiceArgsObject fundsServiceArgsObject, CommonType ct) {

		// 准备返回信息和对象
		FundsServiceReturnObject fsro = new FundsServiceReturnObject();
		// The whole consume transaction runs on the connection opened here: the lock, the detail
		// insert and the total update all receive it explicitly.
		DatabaseMgr dbm = DatabaseMgr.getInstance();
		Connection conn = dbm.getConnection();

		try {
		
			// Both names stay empty when ct is none of the three funds types, so the statements
			// built from them below name no table.
			String tableNameTotal = "";
			String tableNameDetail = "";

			// 根据CommonType的不同，进行表名转换
			if (ct == CommonType.FUNDS_CURRENCY) {
				tableNameTotal = "heso_currency";
				tableNameDetail = "heso_currency_detail";
			} else if (ct == CommonType.FUNDS_COIN) {
				tableNameTotal = "heso_inner_coin";
				tableNameDetail = "heso_inner_coin_detail";
			} else if (ct == CommonType.FUNDS_BONUS) {
				tableNameTotal = "heso_bonus_point";
				tableNameDetail = "heso_bonus_point_detail";
			}

			// 开启事务
			conn.setAutoCommit(false);
			// The lock comes before the balance read, so a second transaction on the same account
			// waits at this step and reads the balance only after the first has committed or
			// rolled back. Moving getBalance above this line would let two calls start from the
			// same balance.
			lockAccount(dbm, tableNameTotal, fundsServiceArgsObject.getAccountId(), conn);

			// 取原始余额
			FundsServiceReturnObject balanceRo = getBalance(fundsServiceArgsObject, ct);
			// getBalance reports failure through its code rather than by throwing. Its code is
			// rethrown as the message, so the catch block passes it through ErrorProcess.execute
			// again.
			if (Integer.parseInt(balanceRo.getCode()) != 0) {
				throw new Exception(balanceRo.getCode());
			}
			String balance = balanceRo.getBalance();
			String freeze = balanceRo.getFreeze();
			String amount = fundsServiceArgsObject.getAmount();
			
			// Example: balance 10.00 and amount 12.50 give -2.50, so the call fails with 100103
			// before any row is written. An equal amount leaves 0.00 and passes.
			BigDecimal result = new BigDecimal(balance).subtract(new BigDecimal(amount));          
			if (result.doubleValue() < 0) {
				throw new Exception("100103");
			}

			// toString keeps the larger scale of the two inputs, so 10.00 minus 2.5 is written as
			// 7.50.
			String newBalance = result.toString(); 

			// 取序列，seq_id
			String seqId = dbm.getSequence("seq_funds", "16");
			// An empty sequence value stops the transaction with 000150 before the detail row,
			// whose first value it supplies, is inserted.
			if (seqId.isEmpty()) {
				throw new Exception("000150");
			}

			// A negative amount passes the balance check above, because 10 minus -5 is 15. It is
			// stopped only here, so this call must stay ahead of the first write.
			checkAmount(amount);

			// 消费流程
			// 1.写入明细表
			String sql = new StringBuilder("insert into ").append(tableNameDetail).append(" values (?,?,?,?,?,?,?,?,?,?)")
					.toString();
			// Values are bound by position into an insert that has no column list, so their order
			// must follow the detail table's columns: sequence id, account, time, transaction type
			// number, amount, balance before and after, frozen amount before and after, and order
			// id.
			List<Object> argsList = new ArrayList<Object>();
			argsList.add(seqId);
			argsList.add(fundsServiceArgsObject.getAccountId());
			argsList.add(new Date());
			argsList.add(CommonType.TRANS_CONSUME.getNumber());
			argsList.add(amount);
			argsList.add(balance);
			argsList.add(newBalance);
			// Consume leaves the frozen amount alone, so the same value fills both freeze slots.
			argsList.add(freeze);
			argsList.add(freeze);
			argsList.add(fundsServiceArgsObject.getOrderId());
			int rows = dbm.execNonSqlTrans(sql, argsList, conn);
			// A row count of zero means the insert stored nothing. The thrown text goes through
			// ErrorProcess.execute like the coded messages.
			if (rows <= 0) {
				throw new Exception(new StringBuilder("====资金交易").append(tableNameDetail)
						.append("表写入错误!!!====").toString());
			}
			// 2.更新总表余额
			sql = new StringBuilder("update ").append(tableNameTotal)
					.append(" set balance = ?, total_consume= total_consume + ? where account = ?").toString();
			// The list is reused for the update's three parameters, so it is cleared first;
			// leftover values would shift every binding.
			argsList.clear();
			argsList.add(newBalance);
			argsList.add(amount);
			argsList.add(fundsServiceArgsObject.getAccountId());
			// total_consume is raised inside SQL, while balance is set to the value computed in
			// Java from the locked read.
			rows = dbm.execNonSqlTrans(sql, argsList, conn);
			if (rows <= 0) {
				throw new Exception(new StringBuilder("====资金交易").append(tableNameTotal)
						.append("表写入错误!!!====").toString());
			}

			// 提交事务
			conn.commit();
			
			// The balance is set only after commit, so a failed call returns an object that
			// carries the error code and no new balance.
			fsro.setBalance(newBalance);

		} catch (Exception e) {
			// This catch covers every step after the connection was obtained, including BigDecimal
			// parse errors on a malformed balance or amount. The message, whether a code or plain
			// text, is mapped to the returned code by ErrorProcess.execute.
			fsro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
			// 回滚
			try {
				// Rollback also discards the detail insert when only the total update failed,
				// keeping the two tables in step.
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} finally {
			// Runs on success and on failure alike, so the connection taken at the top is closed
			// on both paths.
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// On success the object carries the new balance; on failure it carries the code set in the
		// catch block.
		return fsro;

	}

	/**
	 * 入账
	 * @param fundsServiceArgsObject
	 * @return
	 */
	public FundsServiceReturnObject recharge(FundsServiceArgsObject fundsServiceArgsObject, CommonType ct) {

		// 准备返回信息和对象
		FundsServiceReturnObject fsro = new FundsServiceReturnObject();
		DatabaseMgr dbm = DatabaseMgr.getInstance();
		Connection conn = dbm.getConnection();
		
		try {
			
			String tableNameTotal = "";
			String tableNameDetail = "";

			// 根据CommonType的不同，进行表名转换
			if (ct == CommonType.FUNDS_CURRENCY) {
				tableNameTotal = "heso_currency";
				tableNameDetail = "heso_currency_detail";
			} else if (ct == CommonType.FUNDS_COIN) {
				tableNameTotal = "heso_inner_coin";
				tableNameDetail = "heso_inner_coin_detail";
			} else if (ct == CommonType.FUNDS_BONUS) {
				tableNameTotal = "heso_bonus_point";
				tableNameDetail = "heso_bonus_point_detail";
			}

			// 开启事务
			conn.setAutoCommit(false);
			// Recharge takes the same lock as consume, so its addition starts from the latest
			// committed balance.
			lockAccount(dbm, tableNameTotal, fundsServiceArgsObject.getAccountId(), conn);

			// 取原始余额
			FundsServiceReturnObject balanceRo = getBalance(fundsServiceArgsObject, ct);
			if (Integer.parseInt(balanceRo.getCode()) != 0) {
				throw new Exception(balanceRo.getCode());
			}
			String balance = balanceRo.getBalance();
			String freeze = balanceRo.getFreeze();
			String amount = fundsServiceArgsObject.getAmount();
			
			// 取序列，seq_id
			String seqId = dbm.getSequence("seq_funds", "16");
			if (seqId.isEmpty()) {
				throw new Exception("000150");
			}
			
			// No lower bound is checked because the amount is added. checkAmount below is the only
			// guard: balance 10.00 plus 5 gives 15.00, while -5 is rejected there.
			BigDecimal result = new BigDecimal(balance).add(new BigDecimal(amount));
			
			String newBalance = result.toString(); 
			

			checkAmount(amount);

			// 充值流程
			// 1.写入明细表
			String sql = new StringBuilder("insert into ").append(tableNameDetail).append(" values (?,?,?,?,?,?,?,?,?,?)")
					.toString();
			List<Object> argsList = new ArrayList<Object>();
			argsList.add(seqId);
			argsList.add(fundsServiceArgsObject.getAccountId());
			argsList.add(new Date());
			// This transaction type number is the value getFundsRecord later filters on through
			// trans_type.
			argsList.add(CommonType.TRANS_RECHARGE.getNumber());
			argsList.add(amount);
			argsList.add(balance);
			argsList.add(newBalance);
			argsList.add(freeze);
			argsList.add(freeze);
			argsList.add(fundsServiceArgsObject.getOrderId());
			int rows = dbm.execNonSqlTrans(sql, argsList, conn);
			if (rows <= 0) {
				throw new Exception(new StringBuilder("====资金交易").append(tableNameDetail)
				.append("表写入错误!!!====").toString());
			}
			// 2.增加当前金额
			sql = new StringBuilder("update ").append(tableNameTotal)
					.append(" set balance = ?, total_recharge= total_recharge + ? where account = ?").toString();
			argsList.clear();
			argsList.add(newBalance);
			argsList.add(amount);
			argsList.add(fundsServiceArgsObject.getAccountId());
			// Only total_recharge grows here; the other running totals keep their values.
			rows = dbm.execNonSqlTrans(sql, argsList, conn);
			if (rows <= 0) {
				throw new Exception(new StringBuilder("====资金交易").append(tableNameTotal)
				.append("表写入错误!!!====").toString());
			}

			// 提交事务
			conn.commit();
			
			fsro.setBalance(newBalance);

		} catch (Exception e) {
			fsro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
			// 回滚
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} finally {
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return fsro;

	}

	/**
	 * 退款
	 * @param fundsServiceArgsObject
	 * @return
	 */
	public FundsServiceReturnObject refund(FundsServiceArgsObject fundsServiceArgsObject, CommonType ct) {

		// 准备返回信息和对象
		FundsServiceReturnObject fsro = new FundsServiceReturnObject();
		DatabaseMgr dbm = DatabaseMgr.getInstance();
		Connection conn = dbm.getConnection();
		

		try {
			
			String tableNameTotal = "";
			String tableNameDetail = "";

			// 根据CommonType的不同，进行表名转换
			if (ct == CommonType.FUNDS_CURRENCY) {
				tableNameTotal = "heso_currency";
				tableNameDetail = "heso_currency_detail";
			} else if (ct == CommonType.FUNDS_COIN) {
				tableNameTotal = "heso_inner_coin";
				tableNameDetail = "heso_inner_coin_detail";
			} else if (ct == CommonType.FUNDS_BONUS) {
				tableNameTotal = "heso_bonus_point";
				tableNameDetail = "heso_bonus_point_detail";
			}

			// 开启事务
			conn.setAutoCommit(false);
			lockAccount(dbm, tableNameTotal, fundsServiceArgsObject.getAccountId(), conn);

			// 取原始余额
			FundsServiceReturnObject balanceRo = getBalance(fundsServiceArgsObject, ct);
			if (Integer.parseInt(balanceRo.getCode()) != 0) {
				throw new Exception(balanceRo.getCode());
			}
			String balance = balanceRo.getBalance();
			String freeze = balanceRo.getFreeze();
			String amount = fundsServiceArgsObject.getAmount();
			
			// 取序列，seq_id
			String seqId = dbm.getSequence("seq_funds", "16");
			if (seqId.isEmpty()) {
				throw new Exception("000150");
			}
			
			// Refund credits the balance exactly as recharge does. The two differ only in the type
			// number written to the detail row and in the running total column that is updated.
			BigDecimal result = new BigDecimal(balance).add(new BigDecimal(amount));
			
			String newBalance = result.toString(); 
			

			checkAmount(amount);

			// 退款流程
			// 1.写入明细表
			String sql = new StringBuilder("insert into ").append(tableNameDetail).append(" values (?,?,?,?,?,?,?,?,?,?)")
					.toString();
			List<Object> argsList = new ArrayList<Object>();
			argsList.add(seqId);
			argsList.add(fundsServiceArgsObject.getAccountId());
			argsList.add(new Date());
			argsList.add(CommonType.TRANS_REFUND.getNumber());
			argsList.add(amount);
			argsList.add(balance);
			argsList.add(newBalance);
			argsList.add(freeze);
			argsList.add(freeze);
			argsList.add(fundsServiceArgsObject.getOrderId());
			int rows = dbm.execNonSqlTrans(sql, argsList, conn);
			if (rows <= 0) {
				throw new Exception(new StringBuilder("====资金交易").append(tableNameDetail)
				.append("表写入错误!!!====").toString());
			}
			// 2.增加当前金额
			sql = new StringBuilder("update ").append(tableNameTotal)
					.append(" set balance = ?, total_refund= total_refund + ? where account = ?").toString();
			argsList.clear();
			argsList.add(newBalance);
			argsList.add(amount);
			argsList.add(fundsServiceArgsObject.getAccountId());
			// total_refund grows by the refunded amount, which may be zero, since checkAmount
			// accepts 0.
			rows = dbm.execNonSqlTrans(sql, argsList, conn);
			if (rows <= 0) {
				throw new Exception(new StringBuilder("====资金交易").append(tableNameTotal)
				.append("表写入错误!!!====").toString());
			}

			// 提交事务
			conn.commit();
			
			fsro.setBalance(newBalance);

		} catch (Exception e) {
			fsro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
			// 回滚
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} finally {
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return fsro;

	}

	/**
	 * 提现
	 * @param fundsServiceArgsObject
	 * @return
	 */
	public FundsServiceReturnObject drawing(FundsServiceArgsObject fundsServiceArgsObject) {

		// 准备返回信息和对象
		FundsServiceReturnObject fsro = new FundsServiceReturnObject();
		DatabaseMgr dbm = DatabaseMgr.getInstance();
		Connection conn = dbm.getConnection();

		try {
			//提现相关的参数
			CommonType ct = CommonType.FUNDS_CURRENCY;

			// 开启事务
			conn.setAutoCommit(false);
			// Drawing works on the currency ledger only. Its table names are written into the
			// statements instead of coming from a CommonType argument, and ct is fixed to
			// FUNDS_CURRENCY so getBalance reads the same table.
			lockAccount(dbm, "heso_currency", fundsServiceArgsObject.getAccountId(), conn);

			// 取原始余额
			FundsServiceReturnObject balanceRo = getBalance(fundsServiceArgsObject, ct);
			if (Integer.parseInt(balanceRo.getCode()) != 0) {
				throw new Exception(balanceRo.getCode());
			}
			String balance = balanceRo.getBalance();
			String freeze = balanceRo.getFreeze();
			String amount = fundsServiceArgsObject.getAmount();
			
			// Same rule as consume: the balance may reach zero but not go below it. 50 minus 50
			// gives 0 and passes, while 50 minus 50.01 fails with 100103.
			BigDecimal result = new BigDecimal(balance).subtract(new BigDecimal(amount));          
			if (result.doubleValue() < 0) {
				throw new Exception("100103");
			}
			
			String newBalance = result.toString(); 

			// 取序列，seq_id
			String seqId = dbm.getSequence("seq_funds", "16");
			if (seqId.isEmpty()) {
				throw new Exception("000150");
			}

			checkAmount(amount);

			// 提现流程
			// 1.写入明细表
			String sql = "insert into heso_currency_detail values (?,?,?,?,?,?,?,?,?,?)";
			List<Object> argsList = new ArrayList<Object>();
			argsList.add(seqId);
			argsList.add(fundsServiceArgsObject.getAccountId());
			argsList.add(new Date());
			argsList.add(CommonType.TRANS_DRAWING.getNumber());
			argsList.add(amount);
			argsList.add(balance);
			argsList.add(newBalance);
			argsList.add(freeze);
			argsList.add(freeze);
			argsList.add(fundsServiceArgsObject.getOrderId());
			int rows = dbm.execNonSqlTrans(sql, argsList, conn);
			if (rows <= 0) {
				// The table name is written into the message because this method keeps no
				// table-name variables.
				throw new Exception("====资金交易表heso_currency_detail写入错误!!!====");
			}
			// 2.更新总表余额
			sql = "update heso_currency set balance = ?, total_drawing= total_drawing + ? where account = ?";
			argsList.clear();
			argsList.add(newBalance);
			argsList.add(amount);
			argsList.add(fundsServiceArgsObject.getAccountId());
			// total_drawing is incremented in SQL, while balance is replaced by the value computed
			// above.
			rows = dbm.execNonSqlTrans(sql, argsList, conn);
			if (rows <= 0) {
				throw new Exception("====资金交易表heso_currency写入错误!!!====");
			}

			// 提交事务
			conn.commit();
			
			fsro.setBalance(newBalance);

		} catch (Exception e) {
			fsro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
			// 回滚
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} finally {
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return fsro;

	}

	/**
	 * 冻结
	 * @param fundsServiceArgsObject
	 * @return
	 */
	public FundsServiceReturnObject freeze(FundsServiceArgsObject fundsServiceArgsObject, CommonType ct) {
		// 准备返回信息和对象
		FundsServiceReturnObject fsro = new FundsServiceReturnObject();
		DatabaseMgr dbm = DatabaseMgr.getInstance();
		Connection conn = dbm.getConnection();
	

		try {
			
			String tableNameTotal = "";
			String tableNameDetail = "";

			// 根据CommonType的不同，进行表名转换
			if (ct == CommonType.FUNDS_CURRENCY) {
				tableNameTotal = "heso_currency";
				tableNameDetail = "heso_currency_detail";
			} else if (ct == CommonType.FUNDS_COIN) {
				tableNameTotal = "heso_inner_coin";
				tableNameDetail = "heso_inner_coin_detail";
			} else if (ct == CommonType.FUNDS_BONUS) {
				tableNameTotal = "heso_bonus_point";
				tableNameDetail = "heso_bonus_point_detail";
			}

			// 开启事务
			conn.setAutoCommit(false);
			lockAccount(dbm, tableNameTotal, fundsServiceArgsObject.getAccountId(), conn);

			// 取原始余额
			FundsServiceReturnObject balanceRo = getBalance(fundsServiceArgsObject, ct);
			if (Integer.parseInt(balanceRo.getCode()) != 0) {
				throw new Exception(balanceRo.getCode());
			}
			String balance = balanceRo.getBalance();
			String freeze = balanceRo.getFreeze();
			String amount = fundsServiceArgsObject.getAmount();
			
			// 取序列，seq_id
			String seqId = dbm.getSequence("seq_funds", "16");
			if (seqId.isEmpty()) {
				throw new Exception("000150");
			}
			
			// Freezing moves the amount from balance into freeze, so the balance must cover it.
			// Balance 40, freeze 10 and amount 15 give balance 25 and freeze 25.
			BigDecimal result = new BigDecimal(balance).subtract(new BigDecimal(amount));
			String newBalance = result.toString();
			if (result.doubleValue() < 0) {
				// This message puts the account id after the code and a colon, unlike consume's
				// bare 100103, and ErrorProcess.execute receives the whole string.
				throw new Exception(new StringBuilder("100103:")
						.append(fundsServiceArgsObject.getAccountId()).append(" 账户余额不足").toString());
			}

		

			checkAmount(amount);

			// 冻结流程
			// 1.写入明细表
			String sql = new StringBuilder("insert into ").append(tableNameDetail).append(" values (?,?,?,?,?,?,?,?,?,?)")
					.toString();
			List<Object> argsList = new ArrayList<Object>();
			argsList.add(seqId);
			argsList.add(fundsServiceArgsObject.getAccountId());
			argsList.add(new Date());
			argsList.add(CommonType.TRANS_FREEZE.getNumber());
			argsList.add(amount);
			argsList.add(balance);
			argsList.add(newBalance);
			argsList.add(freeze);
			// The frozen amount after the freeze is computed here for the detail row only. The
			// total row's freeze column is raised by the amount inside the SQL below.
			argsList.add(new BigDecimal(freeze).add(new BigDecimal(amount)));
			argsList.add(fundsServiceArgsObject.getOrderId());
			int rows = dbm.execNonSqlTrans(sql, argsList, conn);
			if (rows <= 0) {
				throw new Exception(new StringBuilder("====资金交易").append(tableNameDetail)
				.append("表写入错误!!!====").toString());
			}
			// 2.更新总表余额和冻结金额
			sql = new StringBuilder("update ").append(tableNameTotal)
					.append(" set balance = ?, freeze = freeze+? where account = ?").toString();
			argsList.clear();
			argsList.add(newBalance);
			argsList.add(amount);
			argsList.add(fundsServiceArgsObject.getAccountId());
			// Here freeze is raised relative to the stored column, whereas unfreeze writes the
			// absolute newFreeze computed in Java.
			rows = dbm.execNonSqlTrans(sql, argsList, conn);
			if (rows <= 0) {
				throw new Exception(new StringBuilder("====资金交易").append(tableNameTotal)
				.append("表写入错误!!!====").toString());
			}

			// 提交事务
			conn.commit();
			
			// The returned object carries the reduced balance, not the new frozen amount.
			fsro.setBalance(newBalance);
		
		} catch (Exception e) {
			fsro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
			// 回滚
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} finally {
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return fsro;
	}

	/**
	 * 解冻
	 * @param fundsServiceArgsObject
	 * @return
	 */
	public FundsServiceReturnObject unfreeze(FundsServiceArgsObject fundsServiceArgsObject, CommonType ct) {
		// 准备返回信息和对象
		FundsServiceReturnObject fsro = new FundsServiceReturnObject();
		DatabaseMgr dbm = DatabaseMgr.getInstance();
		Connection conn = dbm.getConnection();
		
		

		try {
			
			String tableNameTotal = "";
			String tableNameDetail = "";

			// 根据CommonType的不同，进行表名转换
			if (ct == CommonType.FUNDS_CURRENCY) {
				tableNameTotal = "heso_currency";
				tableNameDetail = "heso_currency_detail";
			} else if (ct == CommonType.FUNDS_COIN) {
				tableNameTotal = "heso_inner_coin";
				tableNameDetail = "heso_inner_coin_detail";
			} else if (ct == CommonType.FUNDS_BONUS) {
				tableNameTotal = "heso_bonus_point";
				tableNameDetail = "heso_bonus_point_detail";
			}

			// 开启事务
			conn.setAutoCommit(false);
			lockAccount(dbm, tableNameTotal, fundsServiceArgsObject.getAccountId(), conn);

			// 取原始余额
			FundsServiceReturnObject balanceRo = getBalance(fundsServiceArgsObject, ct);
			if (Integer.parseInt(balanceRo.getCode()) != 0) {
				throw new Exception(balanceRo.getCode());
			}
			String balance = balanceRo.getBalance();
			String freeze = balanceRo.getFreeze();
			String amount = fundsServiceArgsObject.getAmount();
			
			// 取序列，seq_id
			String seqId = dbm.getSequence("seq_funds", "16");
			if (seqId.isEmpty()) {
				throw new Exception("000150");
			}
			
			// Unfreezing needs enough frozen money rather than balance. Freeze 30 and amount 20
			// give freeze 10 and, with balance 5, a new balance of 25; an amount of 35 fails with
			// 100102.
			BigDecimal result = new BigDecimal(freeze).subtract(new BigDecimal(amount));
			String newFreeze = result.toString();
			if (result.doubleValue() < 0) {
				throw new Exception("100102");
			}

			// Balance is not checked here because it only grows.
			BigDecimal result2 = new BigDecimal(balance).add(new BigDecimal(amount));
			String newBalance = result2.toString();

			checkAmount(amount);

			// 解冻流程
			// 1.写入明细表
			String sql = new StringBuilder("insert into ").append(tableNameDetail).append(" values (?,?,?,?,?,?,?,?,?,?)")
					.toString();
			List<Object> argsList = new ArrayList<Object>();
			argsList.add(seqId);
			argsList.add(fundsServiceArgsObject.getAccountId());
			argsList.add(new Date());
			argsList.add(CommonType.TRANS_UNFREEZE.getNumber());
			argsList.add(amount);
			argsList.add(balance);
			argsList.add(newBalance);
			argsList.add(freeze);
			// The detail row records the frozen amount before and after, in the same two slots
			// that freeze fills.
			argsList.add(newFreeze);
			argsList.add(fundsServiceArgsObject.getOrderId());
			int rows = dbm.execNonSqlTrans(sql, argsList, conn);
			if (rows <= 0) {
				throw new Exception(new StringBuilder("====资金交易").append(tableNameDetail)
				.append("表写入错误!!!====").toString());
			}
			// 2.更新总表余额和冻结金额
			sql = new StringBuilder("update ").append(tableNameTotal)
					.append(" set balance = ?, freeze = ? where account = ?").toString();
			argsList.clear();
			argsList.add(newBalance);
			// Both columns are set to values computed from the locked read, so the detail row's
			// after values equal what the total row holds once committed.
			argsList.add(newFreeze);
			argsList.add(fundsServiceArgsObject.getAccountId());
			rows = dbm.execNonSqlTrans(sql, argsList, conn);
			if (rows <= 0) {
				throw new Exception(new StringBuilder("====资金交易").append(tableNameTotal)
				.append("表写入错误!!!====").toString());
			}

			// 提交事务
			conn.commit();
			
			// As in freeze, only the balance is returned; the new frozen amount is not set on the
			// result.
			fsro.setBalance(newBalance);

		} catch (Exception e) {
			fsro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
			// 回滚
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} finally {
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return fsro;
	}

	/**
	 * 取用户账户信息
	 * @param fundsServiceArgsObject(account)
	 * @return (balance,freeze)
	 */
	public FundsServiceReturnObject getBalance(FundsServiceArgsObject fundsServiceArgsObject, CommonType ct) {
		// 准备实例化信息，判断错误时，返回错误描述	
		FundsServiceReturnObject fsro = new FundsServiceReturnObject();
		// The query below goes through dbm.execSql without a connection argument, so it does not
		// run on the locked connection of the write method that called it.
		DatabaseMgr dbm = DatabaseMgr.getInstance();
		
		// Stays empty for any other CommonType, and the query below then names no table.
		String tableNameTotal = "";

		// 根据CommonType的不同，进行表名转换
		if (ct == CommonType.FUNDS_CURRENCY) {
			tableNameTotal = "heso_currency";			
		} else if (ct == CommonType.FUNDS_COIN) {
			tableNameTotal = "heso_inner_coin";			
		} else if (ct == CommonType.FUNDS_BONUS) {
			tableNameTotal = "heso_bonus_point";			
		}
		
		try {
			// 查询账户余额
			String sql = new StringBuilder("select * from ").append(tableNameTotal)
					.append(" where account = ?").toString();
		
			List<Object> argsList = new ArrayList<Object>();
			argsList.add(fundsServiceArgsObject.getAccountId());

			DataTable dt = dbm.execSql(sql, argsList);

			// A missing account row is reported as 100102, which the write methods rethrow before
			// any write.
			if (dt.getRows().size() == 0) {
				throw new Exception("100102");				
			}
		
			// Only the first row is read. Balance and freeze come back as strings, which callers
			// pass straight to BigDecimal.
			String balance = dt.getRows().get(0).getString("balance");
			String freeze = dt.getRows().get(0).getString("freeze");
			fsro.setBalance(balance);
			fsro.setFreeze(freeze);

		} catch (Exception e) {			
			// Errors come back as a code only; this method opens no transaction, so there is
			// nothing to roll back.
			fsro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));			
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return fsro;

	}

	/**
	 * 取用户账户的交易明细
	 * @param account
	 * @param transType
	 * @param startTime
	 * @param endTime
	 * @param ct
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public FundsServiceReturnObject getFundsRecord(String account, String transType, String startTime, String endTime,
			CommonType ct, Integer page, Integer pageSize) {

		FundsServiceReturnObject fsro = new FundsServiceReturnObject();

		// One connection serves all three queries and is closed in finally. Nothing is written, so
		// no commit is issued.
		Connection conn = DatabaseMgr.getInstance().getConnection();

		try {

			String tableNameDetail = "";
			String type = "";

			if (ct == CommonType.FUNDS_CURRENCY) {
				tableNameDetail = "heso_currency_detail";				
			} else if (ct == CommonType.FUNDS_COIN) {
				tableNameDetail = "heso_inner_coin_detail";				
			} else if (ct == CommonType.FUNDS_BONUS) {
				tableNameDetail = "heso_bonus_point_detail";				
			}
			
			//查询语句
			//统计符合条件的交易记录数
			String sql = new StringBuilder(" select count(*)  total from ").append(tableNameDetail).append("  where account = ? ").toString();
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(account);
			// An empty transType narrows the rows to types 1, 3 and 4 instead of all types; a
			// non-empty one is bound as a parameter.
			if (!transType.isEmpty()) {
				sql = new StringBuilder(sql).append(" and trans_Type = ? ").toString();
				argsList.add(transType);
			} else {
				sql = new StringBuilder(sql).append(" and trans_type in (1,3,4) ").toString();
			}
			// Both time bounds are inclusive and are bound as the caller's strings. An empty
			// string leaves that bound out.
			if (!startTime.isEmpty()) {
				sql = new StringBuilder(sql).append(" and trans_time >= ? ").toString();
				argsList.add(startTime);
			}
			if (!endTime.isEmpty()) {
				sql = new StringBuilder(sql).append(" and trans_time <= ? ").toString();
				argsList.add(endTime);
			}
			
			FundsRecordItem total = new FundsRecordItem();
			// count(*) without grouping returns exactly one row, so row 0 is read without a size
			// check.
			total.setCount(DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn).getRows().get(0).getString("total"));
			
			
	
			//查询此账户的所有符合条件的交易记录 	
			sql = new StringBuilder("select * from ").append(tableNameDetail)
					.append(" where account = ? ").toString();
			// The filters are rebuilt in the same order as for the count so the placeholders line
			// up with argsList. The list still holds the count's parameters and is only extended
			// here.
			if (!transType.isEmpty()) {
				sql = new StringBuilder(sql).append(" and trans_Type = ? ").toString();
			}else{
				sql = new StringBuilder(sql).append(" and trans_type in (1,3,4) ").toString();
			}
			if (!startTime.isEmpty()) {
				sql = new StringBuilder(sql).append(" and trans_time >= ? ").toString();
			}
			if (!endTime.isEmpty()) {
				sql = new StringBuilder(sql).append(" and trans_time <= ? ").toString();
			}
			sql = new StringBuilder(sql).append(" order by trans_time desc limit ?,? ").toString();
			// The offset comes from a 1-based page number: page 3 with pageSize 10 binds offset 20
			// and limit 10, giving rows 21 to 30 newest first. Page 1 starts at offset 0.
			argsList.add(((page-1) * pageSize));
			argsList.add(pageSize);
			//执行分页查询

			
			DataTable dt = DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);

	
			//查询该账户对应的所有符合条件的heso_order_recharge订单信息
			StringBuffer sb = new StringBuffer("select * from heso_order_recharge where order_id in( ? ");
			// Cleared because the order query binds only order ids.
			argsList.clear();
			// An empty page binds null, which matches no order, so the list holds the count alone.
			argsList.add(dt.getRows().isEmpty() ? null : dt.getRows().get(0).getString("order_id"));
			// Adds one placeholder for each page row after the first, so a page of 4 rows yields
			// in( ? , ? , ? , ? ).
			for(int i = 1; i<dt.getRows().size();i++){
				sb.append(" , ? ");
				argsList.add(dt.getRows().get(i).getString("order_id"));
			}
			sb.append(" )");
			
			DataTable dt2 = DatabaseMgr.getInstance().execSqlTrans(sb.toString(), argsList, conn);
			
			ArrayList<FundsRecordItem> froList = new ArrayList<FundsRecordItem>();
			
			// The count item goes first, so callers find the total at index 0 and the page rows
			// from index 1.
			froList.add(total);
			
			for (int i = 0; i < dt.getRows().size(); i++) {

				DataRow dr = dt.getRows().get(i);
				FundsRecordItem fro = new FundsRecordItem();
				fro.setSeqId(dr.getString("seq_id"));
				fro.setTransTime(dr.getString("trans_time"));
				fro.setAmount(dr.getString("trans_amount"));
				fro.setTransType(dr.getString("trans_type"));
				fro.setBeforeBalance(dr.getString("trans_before_balance"));
				fro.setAfterBalance(dr.getString("trans_after_balance"));
				fro.setOrderId(dr.getString("order_id"));
				// 取对应订单的类型
				for(int j = 0; j < dt2.getRows().size(); j++){
					
					DataRow dr1 = dt2.getRows().get(j);
					
					// A linear scan takes the first recharge order with the same order_id. A
					// detail row with no matching order keeps its type unset.
					if(dr.getString("order_id").equals(dr1.getString("order_id"))){
						fro.setType(dr1.getString("type"));
						break;
					}
				}	
				
				froList.add(fro);
			}
			fsro.setFroList(froList);
			
		} catch (Exception e) {

			// A failure at any step, including the count, leaves froList unset and returns only
			// the code.
			fsro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			
			logger.error(e.getMessage());
			e.printStackTrace();

		} finally {

			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return fsro;
	}

	/**
	 * 锁定账户在总表中的行，直到conn的事务结束：同一账户的资金交易依次读取和改写余额
	 */
	private static void lockAccount(DatabaseMgr dbm, String tableNameTotal, String account, Connection conn) throws SQLException {
		List<Object> argsList = new ArrayList<Object>();
		argsList.add(account);
		// The result rows are ignored because only the lock matters. When no account matches,
		// nothing is locked, and the getBalance call that follows in each caller reports the
		// missing row.
		dbm.execSqlTrans(new StringBuilder("select account from ").append(tableNameTotal).append(" where account = ? for update").toString(), argsList, conn);
	}

	/**
	 * Zero passes and negatives fail: 0 and 0.00 are accepted, while -0.01 is rejected. Every
	 * caller has already parsed the same string with BigDecimal before this call, so a malformed
	 * amount fails earlier.
	 */
	private static void checkAmount(String amount) throws Exception {
		if (new BigDecimal(amount).signum() < 0) {
			throw new Exception("====交易金额错误!!!====");
		}
	}

	/**
	 * Manual entry point. It reads the currency balance of one fixed account, prints the code,
	 * balance and freeze, then prints the code again and the size of the record list.
	 */
	public static void main(String[] args) {
		FundsServiceArgsObject f = new FundsServiceArgsObject();
		f.setAccountId("0000000000000002");
		FundsServiceReturnObject o = new FundsService().getBalance(f, CommonType.FUNDS_CURRENCY);
		System.out.println(o.getCode());
		System.out.println(o.getBalance());
		System.out.println(o.getFreeze());
		System.out.println(o.getCode());
		System.out.println(o.getFroList().size());
	}

	
	
}
