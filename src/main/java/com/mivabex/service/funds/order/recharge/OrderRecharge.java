/*
 * Handles currency recharge orders in heso_order_recharge through a request-then-confirm flow, as
 * a subclass of AbstractFundsOrderClass. request requires a successful currency balance lookup,
 * takes an id from the seq_order sequence and inserts a pending row at status "0". confirm changes
 * that row's status on one non-autocommit connection. For CONFIRM_OK it re-reads the row and
 * credits its stored amount as currency through FundsService, committing only if that succeeds.
 * getOrderRecord lists an account's rows, and main runs one request and confirm as a manual check.
 */
package com.mivabex.service.funds.order.recharge;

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
 * 充值
 */
public class OrderRecharge extends AbstractFundsOrderClass {

    private static final Log logger = LogFactory.getLog(OrderRecharge.class);

    @Override
    public FundsServiceReturnObject request(FundsServiceArgsObject fsao) {
        // Kept as a fallback result so the catch block has an object to fill if getBalance throws.
        FundsServiceReturnObject fsro = new FundsServiceReturnObject();

        try {

            // The currency balance lookup acts as the precondition; its result object becomes the
            // return value on success.
            fsro = new FundsService().getBalance(fsao, CommonType.FUNDS_CURRENCY);

            // A non-success code becomes the exception message and is mapped by ErrorProcess in
            // the catch block.
            if (!fsro.getCode().equals("000000")) {
                throw new Exception(fsro.getCode());
            }

            String seqId = DatabaseMgr.getInstance().getSequence("seq_order", "16");
            // An empty sequence value stops the request with code 000150, and no row is inserted.
            if (seqId.isEmpty()) {
                throw new Exception("000150");
            }

            // Rows start at status "0", which confirm later changes to the confirm type's number
            // (1 for CONFIRM_OK). No out_order_id is written by this class.
            String sql = "insert into heso_order_recharge (order_id, account, amount, status) values (?,?,?,?)";
            ArrayList<Object> argsList = new ArrayList<>();
            argsList.add(seqId);
            argsList.add(fsao.getAccountId());
            argsList.add(fsao.getAmount());
            argsList.add("0");

            int n = DatabaseMgr.getInstance().execNonSql(sql, argsList);
            // No affected row means the order was not stored, so no order id is returned.
            if (n <= 0) {
                throw new Exception("100203");
            }

            // The caller needs this id and the same account id to call confirm.
            fsro.setOrderId(seqId);
        } catch (Exception e) {
            // On any failure the code comes from ErrorProcess and the order id stays unset.
            fsro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
            logger.error(e.getMessage());
            e.printStackTrace();
        }


        return fsro;
    }

    @Override
    public boolean confirm(FundsServiceArgsObject fsao, CommonType ctConfirm) {
        Connection conn = DatabaseMgr.getInstance().getConnection();
        try {
            // The status change commits only after the credit, so a failed confirm leaves the
            // order at status 0 (closing the connection uncommitted rolls it back).
            conn.setAutoCommit(false);
            // Only rows still at status 0 match, so each order is confirmed once. Unlike the coin
            // and point variants, this update leaves the type column untouched.
            String sql = "update heso_order_recharge set confirm_time = ?, status = ? where status = 0 and order_id= ? and account= ?";
            ArrayList<Object> argsList = new ArrayList<>();
            argsList.add(new Date());
            argsList.add(ctConfirm.getNumber());
            argsList.add(fsao.getOrderId());
            argsList.add(fsao.getAccountId());


            int result = DatabaseMgr.getInstance().execNonSqlTrans(sql, argsList, conn);
            // No row updated: the order is missing, belongs to another account, or was already
            // confirmed.
            if (result <= 0) {
                return false;
            }
            // Any other confirm type closes the order with its number and credits nothing.
            if (ctConfirm != CommonType.CONFIRM_OK) {
                conn.commit();
                return true;
            }

            // Runs inside the same open transaction, so the uncommitted status change is visible.
            sql = "select * from heso_order_recharge where status = 1 and order_id = ? and account = ?";
            argsList.clear();
            argsList.add(fsao.getOrderId());
            argsList.add(fsao.getAccountId());

            DataTable dt = DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);
            // Exactly one matching row is required, or the method returns false without
            // committing.
            if (dt.getRows().size() != 1) {
                return false;
            }

            DataRow dr = dt.getRows().get(0);
            // The credit is built from the stored row, so the amount credited is the one recorded
            // at request time.
            FundsServiceArgsObject fsao1 = new FundsServiceArgsObject();
            fsao1.setAccountId(dr.getString("account"));
            fsao1.setAmount(dr.getString("amount"));
            fsao1.setOrderId(dr.getString("order_id"));

            FundsService fs = new FundsService();
            // A failed currency credit returns false before the commit.
            if (!"000000".equals(fs.recharge(fsao1, CommonType.FUNDS_CURRENCY).getCode())) {
                return false;
            }
            conn.commit();

        } catch (Exception e) {
            e.printStackTrace();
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
        return true;
    }

    /**
     * @param account         账户ID
     * @param startTime      开始时间
     * @param endTime        结束时间
     */
    @Override
    public FundsOrderReturnObject getOrderRecord(String account, String startTime, String endTime) {
        FundsOrderReturnObject foro = new FundsOrderReturnObject();
        try {
            ArrayList<OrderRechargeItem> oriList = new ArrayList<>();

            ArrayList<Object> argsList = new ArrayList<>();
            argsList.add(account);

            // No type filter is added, so rows written by the coin and point classes for this
            // account appear too.
            String sql = "select order_id, account, amount, create_time, status, confirm_time, out_order_id from heso_order_recharge where account = ? ";

            // Empty bounds are left out. A null bound throws and is turned into an error code.
            if(!startTime.isEmpty()) {
                sql += " and trans_time >= ? ";
                argsList.add(startTime);
            }

            if(!endTime.isEmpty()) {
                sql += " and trans_time <= ? ";
                argsList.add(endTime);
            }

            sql += " order by order_id desc";

            // Rows come back by descending order_id, and each becomes one item with the account
            // column dropped.
            DataTable dt = DatabaseMgr.getInstance().execSql(sql, argsList);
            for (int i = 0; i < dt.getRows().size(); ++i) {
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
            foro.setOriList(oriList);
            return foro;
        } catch (Exception e){
            foro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
            e.printStackTrace();
        }
        // Only reached after an exception, with its error code and a null list.
        return foro;
    }

    /**
     * Manual run of the two-step flow: request 100 for a fixed account id, then confirm the
     * returned id with CONFIRM_OK. Neither result is checked, so failures show only in printed
     * stack traces and the log.
     */
    public static void main(String[] args)
    {
        FundsServiceArgsObject f = new FundsServiceArgsObject();
        f.setAccountId("0000000000000001");
        f.setAmount("100");
        FundsServiceReturnObject fsro = new OrderRecharge().request(f);

        // confirm matches on this order id and the same account id, so f is reused with the new id
        // filled in.
        f.setOrderId(fsro.getOrderId());
        new OrderRecharge().confirm(f, CommonType.CONFIRM_OK);
    }
}
