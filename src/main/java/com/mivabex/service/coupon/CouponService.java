/*
 * Handles coupon claiming and listing against the database reached through DatabaseMgr. It can
 * claim one free detail row of a coupon batch for the account found by mobile number, list one
 * page of the coupons an account holds in a given state, and list one page of the batches an
 * account can still claim. Each method takes its own connection from DatabaseMgr, runs every query
 * on it through execSqlTrans or execNonSqlTrans, and closes it in finally. Status goes back in the
 * return object's code: an exception's message is an error code, and the result of
 * ErrorProcess.execute on it becomes the returned code.
 */
package com.mivabex.service.coupon;

import com.mivabex.db.DatabaseMgr;
import com.mivabex.service.coupon.entity.CouponServiceReturnObject;
import com.mivabex.service.coupon.entity.GetCouponObject;
import com.mivabex.service.coupon.entity.GetCouponServiceReturnObject;
import com.mivabex.service.coupon.entity.UserCouponObject;
import com.mivabex.service.coupon.entity.UserCouponServiceReturnObject;
import com.mivabex.utility.ErrorProcess;

import data.DataRow;
import data.DataTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CouponService {

	private static final Log logger = LogFactory.getLog(CouponService.class);

	/**
	 * Claims one coupon of batch couponGenId for the account whose MOBILE matches. It returns
	 * 000000 on success, 000001 when the batch has no free detail left, 000002 when no account has
	 * that mobile, and 000003 when the account already holds a detail of this batch. Codes 100501
	 * and 100503 are thrown and mapped in the catch.
	 */
	public CouponServiceReturnObject getCoupon(String mobile,
			String couponGenId) {

		CouponServiceReturnObject cro = new CouponServiceReturnObject();
		cro.setCode("000000"); // default return successful

		Connection conn = DatabaseMgr.getInstance().getConnection();
		DataTable dt = null;

		// The batch must exist with COUPON_STATE 1; because the check is size != 1, a missing row
		// and duplicate rows are both rejected with 100501.
		String sql = " select * from heso_coupon_gen where COUPONGEN_ID=? and COUPON_STATE=1";
		ArrayList<Object> argsList = new ArrayList<Object>();
		argsList.add(couponGenId);
		try {

			// 判断该优惠券是否有效
			dt = DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);
			if (dt.getRows().size() != 1) {
				throw new Exception("100501");
			}

			// 找到一张有效的coupondet
			sql = "SELECT * from heso_coupon_det where COUPONGEN_ID=? and COUPON_STATE=0 and IS_USE=0;";
			// argsList still holds only couponGenId from the batch query, so it is reused
			// unchanged here. There is no ORDER BY, so which free detail get(0) picks is left to
			// the database.
			dt = DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);
			if (dt.getRows().size() == 0) {
				cro.setCode("000001");
				return cro;
			}
			DataRow dr1 = dt.getRows().get(0);
			String couponDetId = dr1.getString("COUPONDET_ID");

			sql = " select * from heso_account where MOBILE = ?";
			// The shared argument list must be cleared before each new query, or the old
			// parameters would shift the placeholders.
			argsList.clear();
			argsList.add(mobile);
			dt = DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);
			if (dt.getRows().size() == 0) {
				cro.setCode("000002");
				return cro;
			}
			DataRow dr = dt.getRows().get(0);
			String account = dr.getString("ACCOUNT");

			// 判断是否已领取
			sql = " select * from heso_user_coupon where ACCOUNT = ? and COUPONDET_ID in "
					+ " (SELECT COUPONDET_ID from heso_coupon_det WHERE COUPONGEN_ID=? )";
			// The subquery matches any detail of the batch, so an account can hold at most one
			// coupon per batch through this method, whichever detail it got.
			argsList.clear();
			argsList.add(account);
			argsList.add(couponGenId);
			dt = DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);

			if (dt.getRows().size() > 0) {
				cro.setCode("000003");
				return cro;
			}

			// 领取优惠券

			// 修改heso_coupon_det 的COUPON_STATE=1
			sql = " update heso_coupon_det set COUPON_STATE=1,ACCOUNT=?,GET_TIME=now() where COUPONDET_ID=? and COUPON_STATE=0 and IS_USE=0";
			// The update repeats COUPON_STATE=0 and IS_USE=0, so a detail taken after the earlier
			// select matches no row and gives a count of zero.
			argsList.clear();
			argsList.add(account);
			argsList.add(couponDetId);

			// No row updated means another claim took this detail after it was read above.
			if (DatabaseMgr.getInstance().execNonSqlTrans(sql, argsList, conn) <= 0)
				throw new Exception("100503");

			// 给用户送该优惠券
			// 获取COUPON_TYPE
			sql = " SELECT a.* from heso_coupon_gen a,heso_coupon_det b where a.COUPONGEN_ID=b.COUPONGEN_ID and b.COUPONDET_ID=?";
			argsList.clear();
			argsList.add(couponDetId);

			// The batch row is read again through the detail join only to get COUPON_TYPE. get(0)
			// relies on the join returning a row, which holds because couponDetId was just read
			// from this batch.
			dt = DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);

			dr = dt.getRows().get(0);

			String coupon_type = dr.getString("COUPON_TYPE");
			// 让用户获取优惠券（COUPON_STATE设置为3，不能用）
			sql = "INSERT INTO heso_user_coupon (account, COUPONDET_ID, COUPON_STATE, COUPON_TYPE, GET_TIME, USE_TIME, ORDER_ID) VALUES (?, ?, '3', ?, NOW(), NULL, NULL);";
			// Parameters go in placeholder order: account, detail id, type. The state '3', NOW()
			// and the NULL use time and order id are fixed in the SQL.
			argsList.clear();
			argsList.add(account);
			argsList.add(couponDetId);
			argsList.add(coupon_type);

			// 修改失败
			if (DatabaseMgr.getInstance().execNonSqlTrans(sql, argsList, conn) < 0)
				throw new Exception("100503");

		} catch (Exception e) {
			// This overwrites the default 000000 with the code that ErrorProcess.execute maps from
			// the exception message, such as 100501 or 100503.
			cro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());

			e.printStackTrace();
		} finally {
			// finally also runs after the early returns for 000001 to 000003, so the connection is
			// closed on every path.
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return cro;
	}

	/**
	 * Pages the coupons that account holds with the given state. recCount always comes from the
	 * count query; the list is set only when the page has rows, and code is set only in the catch.
	 */
	public static UserCouponServiceReturnObject getUserCoupon(String account,
			String coupon_state, int recStart, int recCount) {

		UserCouponServiceReturnObject ucsro = new UserCouponServiceReturnObject();
		Connection conn = DatabaseMgr.getInstance().getConnection();
		try {

			// Each user coupon is joined to its detail and batch, and the detail's ACCOUNT must
			// equal the user coupon's, so only details assigned to that same account are counted.
			String sql = " select count(*) from heso_user_coupon u, (select a.*,b.COUPON_NAME,b.COUPON_PRICE,b.START_TIME,b.END_TIME from heso_coupon_det a,heso_coupon_gen b where a.COUPONGEN_ID=b.COUPONGEN_ID) m where u.COUPONDET_ID=m.COUPONDET_ID and u.ACCOUNT=m.ACCOUNT and u.ACCOUNT=? and u.COUPON_STATE= ?";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(account);
			argsList.add(coupon_state);
			DataTable dt = DatabaseMgr.getInstance().execSqlTrans(sql,
					argsList, conn);
			int size = dt.getRows().get(0).getInt(0);
			ucsro.setRecCount(size);
			// set the min_consumption和discount_rate
			sql = " select u.account,u.COUPONDET_ID,u.COUPON_STATE,COUPON_TYPE,u.GET_TIME,u.USE_TIME,u.ORDER_ID,coupongen_id,coupon_name,coupon_price,start_time,u.end_time ,"
					+ " m.min_consumption,m.discount_rate from heso_user_coupon u, (select a.*,b.COUPON_NAME,b.COUPON_PRICE,b.START_TIME,b.END_TIME,b.MIN_CONSUMPTION,b.DISCOUNT_RATE from heso_coupon_det a,heso_coupon_gen b where a.COUPONGEN_ID=b.COUPONGEN_ID) m where u.COUPONDET_ID=m.COUPONDET_ID and u.account=m.account and u.account=? and u.COUPON_STATE= ? ORDER BY m.id asc"
					+ " limit ?, ?";
			// account and coupon_state stay in the list, and offset and count are appended to fill
			// limit ?, ?. For example, recStart 0 and recCount 100 give the first 100 rows by
			// detail id.
			argsList.add(recStart);
			argsList.add(recCount);
			dt = DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);

			size = dt.getRows().size();
			if (size > 0) {
				ArrayList<UserCouponObject> ucooList = new ArrayList<UserCouponObject>();
				DataRow dr = null;
				for (int i = 0; i < dt.getRows().size(); i++) {
					dr = dt.getRows().get(i);
					UserCouponObject uco = new UserCouponObject();

					uco.setAccount(dr.getString("ACCOUNT"));
					uco.setCoupondet_id(dr.getString("COUPONDET_ID"));
					uco.setCoupon_state(dr.getString("COUPON_STATE"));
					uco.setCoupon_type(dr.getString("COUPON_TYPE"));
					// GET_TIME is read with getDate, while USE_TIME and the batch times are read
					// with getDateTime.
					uco.setGet_time(dr.getDate("GET_TIME"));
					uco.setUse_time(dr.getDateTime("USE_TIME"));
					uco.setOrder_id(dr.getString("ORDER_ID"));
					uco.setCoupongen_id(dr.getString("coupongen_id"));
					uco.setCoupon_name(dr.getString("coupon_name"));
					uco.setCoupon_price(dr.getInt("coupon_price"));
					uco.setStart_time(dr.getDateTime("start_time"));
					uco.setEnd_time(dr.getDateTime("end_time"));
					// set the min_consumption和discount_rate
					uco.setMin_consumption(dr.getInt("min_consumption"));
					uco.setDiscount_rate(dr.getDouble("discount_rate"));

					// set the valid time from start and end time
					SimpleDateFormat df2 = new SimpleDateFormat("yy/MM/dd");
					uco.setValidTime(df2.format(dr.getDateTime("start_time"))
							+ "~" + df2.format(dr.getDateTime("end_time")));

					ucooList.add(uco);

				}
				ucsro.setUco(ucooList);

			}

		} catch (Exception e) {
			ucsro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		return ucsro;
	}

	/**
	 * 获得该用户可以领取的优惠券
	 */
	public GetCouponServiceReturnObject getCoupon(String account, int recStart,
			int recCount) {
		// Pages the batches an account can still claim. A batch qualifies when it has COUPON_STATE
		// 1 and type 1, 2 or 3, the current time lies within START_TIME..END_TIME, it has at least
		// one free detail, and the account holds no detail of it.
		GetCouponServiceReturnObject gcsro = new GetCouponServiceReturnObject();
		Connection conn = DatabaseMgr.getInstance().getConnection();
		try {

			// The count uses the same filter as the page query below, so recCount is the total
			// across all pages.
			String sql = " SELECT count(*) FROM heso_coupon_gen where COUPON_STATE=1"
					+ " and COUPON_TYPE in (1,2,3) "
					+ " and now()>=START_TIME and NOW()<=END_TIME"
					+ " and COUPONGEN_ID in ( SELECT COUPONGEN_ID from heso_coupon_det where COUPON_STATE=0 and IS_USE=0 "
					+ "and COUPONGEN_ID not in ( select DISTINCT COUPONGEN_ID from heso_user_coupon a,heso_coupon_det b "
					+ "\t\t\t\t\t\t   where a.COUPONDET_ID=b.COUPONDET_ID and a.account =? ) GROUP BY COUPONGEN_ID HAVING COUNT(*)>0 )";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(account);

			DataTable dt = DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);
			gcsro.setRecCount(dt.getRows().get(0).getInt(0));
			// The rows are ordered by ADD_TIME ascending, so the oldest-added batches appear on
			// the first page.
			sql = " SELECT * FROM heso_coupon_gen where COUPON_STATE=1"
					+ " and COUPON_TYPE in (1,2,3)"
					+ " and now()>=START_TIME and NOW()<=END_TIME"
					+ " and COUPONGEN_ID in ( SELECT COUPONGEN_ID from heso_coupon_det where COUPON_STATE=0 and IS_USE=0 "
					+ "and COUPONGEN_ID not in ( select DISTINCT COUPONGEN_ID from heso_user_coupon a,heso_coupon_det b "
					+ "\t\t\t\t\t\t   where a.COUPONDET_ID=b.COUPONDET_ID and a.ACCOUNT =? ) GROUP BY COUPONGEN_ID HAVING COUNT(*)>0 ) ORDER BY ADD_TIME asc "
					+ "limit ?," + " ?";

			// The list already holds account for the inner subquery, and the offset and count
			// follow it in placeholder order.
			argsList.add(recStart);
			argsList.add(recCount);

			dt = DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);

			int size = dt.getRows().size();
			// coList is left unset when the page is empty, for example when recStart is at or past
			// the total count.
			if (size != 0) {
				ArrayList<GetCouponObject> gcoList = new ArrayList<GetCouponObject>();

				DataRow dr = null;
				for (int i = 0; i < dt.getRows().size(); i++) {
					dr = dt.getRows().get(i);
					GetCouponObject gco = new GetCouponObject();
					gco.setCoupon_state(dr.getString("COUPON_STATE"));
					gco.setCoupon_type(dr.getString("COUPON_TYPE"));
					gco.setCoupongen_id(dr.getString("coupongen_id"));
					gco.setCoupon_name(dr.getString("coupon_name"));
					gco.setCoupon_price(dr.getInt("coupon_price"));
					gco.setStart_time(dr.getDateTime("start_time"));
					gco.setEnd_time(dr.getDateTime("end_time"));
					// set the min_consumption和discount_rate
					gco.setMin_consumption(dr.getInt("min_consumption"));
					gco.setDiscount_rate(dr.getDouble("discount_rate"));

					// set the valid time from start and end time
					SimpleDateFormat df2 = new SimpleDateFormat("yy/MM/dd");
					gco.setValidTime(df2.format(dr.getDateTime("start_time"))
							+ "~" + df2.format(dr.getDateTime("end_time")));

					gcoList.add(gco);
				}
				gcsro.setCoList(gcoList);
			}

		} catch (Exception e) {
			gcsro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		return gcsro;
	}

	public static void main(String[] args) {
		// Runs getUserCoupon for a fixed account with state "1" and the first 100 rows, then
		// prints a separator. The returned object is not used.
		CouponService.getUserCoupon("0000000000000909", "1", 0, 100);
		System.out.println("----");

	}

}
