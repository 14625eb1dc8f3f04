/*
 * Handles point recharge orders in heso_order_recharge, using the bonus funds type. request
 * requires a successful bonus balance lookup, takes an id from the seq_order sequence, and inserts
 * a row at status "0" with the caller's order id as out_order_id. confirm updates that row's
 * status, sets its type to '1' and, for CONFIRM_OK, credits the stored amount as bonus funds
 * through FundsService. The commit happens only after the credit succeeds. getOrderRecord lists
 * the account's rows, and failures come back as codes or false.
 */
package com.mivabex.service.funds.order.recharge;

import com.mivabex.common.entity.CommonType;
import com.mivabex.db.DatabaseMgr;
import com.mivabex.service.funds.FundsService;
import com.mivabex.service.funds.entity.FundsServiceArgsObject;
import com.mivabex.service.funds.entity.FundsServiceReturnObject;
import com.mivabex.service.funds.order.InterfaceFundsOrderClass;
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
 * 积分充值记录
 */
public class PointRecharge implements InterfaceFundsOrderClass {

    private static final Log logger = LogFactory.getLog(PointRecharge.class);

    @Override
    public FundsServiceReturnObject request(FundsServiceArgsObject fsao) {
        // Fallback result for the catch block in case getBalance throws before replacing it.
        FundsServiceReturnObject fsro = new FundsServiceReturnObject();

        try {

            // The bonus balance lookup is the precondition; its result object is returned with the
            // new order id on success.
            fsro = new FundsService().getBalance(fsao, CommonType.FUNDS_BONUS);

            // A failed lookup's code is rethrown as the message so ErrorProcess maps it into the
            // returned code.
            if (!fsro.getCode().equals("000000")) {
                throw new Exception(fsro.getCode());
            }

            String seqId = DatabaseMgr.getInstance().getSequence("seq_order", "16");
            // An empty sequence value ends the request with code 000150 before any insert.
            if (seqId.isEmpty()) {
                throw new Exception("000150");
            }

            // The new sequence id is this table's order_id; the caller's order id is kept in
            // out_order_id.
            String sql = "insert into heso_order_recharge (order_id, account, amount, status , out_order_id ) values (?,?,?,?,?) ";
            ArrayList<Object> argsList = new ArrayList<>();
            argsList.add(seqId);
            argsList.add(fsao.getAccountId());
            argsList.add(fsao.getAmount());
            argsList.add("0");
            argsList.add(fsao.getOrderId());

            int n = DatabaseMgr.getInstance().execNonSql(sql, argsList);
            if (n <= 0) {
                throw new Exception("100203");
            }

            // The caller passes this id and the same account id to confirm.
            fsro.setOrderId(seqId);
        } catch (Exception e) {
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
            // Matching only status 0 lets each order be confirmed once. The type is fixed to '1'
            // here, not taken from fsao.
            String sql = "update heso_order_recharge set confirm_time = ?, status = ? ,type = '1' where status = 0 and order_id= ? and account= ? ";
            ArrayList<Object> argsList = new ArrayList<>();
            argsList.add(new Date());
            argsList.add(ctConfirm.getNumber());
            argsList.add(fsao.getOrderId());
            argsList.add(fsao.getAccountId());


            int result = DatabaseMgr.getInstance().execNonSqlTrans(sql, argsList, conn);
            // Zero rows updated means an unknown order, a different account, or one already
            // confirmed.
            if (result <= 0) {
                return false;
            }
            // Any other confirm type closes the order with its number and credits nothing.
            if (ctConfirm != CommonType.CONFIRM_OK) {
                conn.commit();
                return true;
            }

            // Same connection and transaction, so the just-written status is visible.
            sql = "select * from heso_order_recharge where status = 1 and order_id = ? and account = ?";
            argsList.clear();
            argsList.add(fsao.getOrderId());
            argsList.add(fsao.getAccountId());

            DataTable dt = DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);
            // Any row count other than one returns false without committing.
            if (dt.getRows().size() != 1) {
                return false;
            }

            DataRow dr = dt.getRows().get(0);
            // Amount and ids come from the stored row, not from the caller's fsao.
            FundsServiceArgsObject fsao1 = new FundsServiceArgsObject();
            fsao1.setAccountId(dr.getString("account"));
            fsao1.setAmount(dr.getString("amount"));
            fsao1.setOrderId(dr.getString("order_id"));

            FundsService fs = new FundsService();
            // A failed bonus credit returns false before the commit.
            if (!"000000".equals(fs.recharge(fsao1, CommonType.FUNDS_BONUS).getCode())) {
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

            // With no type condition, the account's coin and currency rows are listed as well.
            String sql = "select order_id, account, amount, create_time, status, confirm_time, out_order_id from heso_order_recharge where account = ? ";

            // An empty bound is omitted. A null bound throws and ends in the catch block.
            if(!startTime.isEmpty()) {
                // Filters on trans_time, while each item's transTime comes from create_time.
                sql += " and trans_time >= ? ";
                argsList.add(startTime);
            }

            if(!endTime.isEmpty()) {
                sql += " and trans_time <= ? ";
                argsList.add(endTime);
            }

            sql += " order by order_id desc";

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
        // Only after an exception: the caller sees its error code with a null oriList.
        return foro;
    }
}
