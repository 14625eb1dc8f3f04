/*
 * Adds and removes rows in heso_product_collect, keyed by account and product id. collect checks
 * for an existing row and inserts only if none is found, running both statements on one
 * connection; delete removes the matching row. Failures in either are caught and stored as a
 * status code on the returned object, so they do not propagate.
 */
package com.mivabex.service.productcollect.impProductCollect;

import com.mivabex.db.DatabaseMgr;
import com.mivabex.service.productcollect.InterfaceProductCollect;
import com.mivabex.service.productcollect.entity.ProductCollectObject;
import com.mivabex.service.productcollect.entity.ProductCollectServiceReturnObject;
import com.mivabex.utility.ErrorProcess;

import data.DataTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProductCollectService implements InterfaceProductCollect {

	private static final Log logger = LogFactory
			.getLog(ProductCollectService.class);

	@Override
	public ProductCollectServiceReturnObject collect(ProductCollectObject pco) {
		ProductCollectServiceReturnObject pcs = new ProductCollectServiceReturnObject();
		// The select and the insert both use this connection, and finally closes it whether they
		// succeed or throw.
		Connection conn = DatabaseMgr.getInstance().getConnection();
		try {
			String selectsql = " select id from heso_product_collect where account = ? and product_id = ? ";
			List<Object> list = new ArrayList<Object>();
			list.add(pco.getAccount());
			list.add(pco.getProductId());
			DataTable dt = DatabaseMgr.getInstance().execSqlTrans(selectsql,
					list, conn);
			// An existing row for the same account and product raises "102020", so the insert is
			// skipped for a pair that is already present.
			if (dt.getRows().size() > 0)
				throw new Exception("102020");
			// The select's argument list is reused because both statements take account and then
			// product_id in the same order.
			String insertsql = "insert into heso_product_collect (account,product_id) value (?,?) ";
			if (DatabaseMgr.getInstance()
					.execNonSqlTrans(insertsql, list, conn) <= 0)
				throw new Exception("100207");

		} catch (Exception e) {
			pcs.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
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
		return pcs;
	}

	@Override
	public ProductCollectServiceReturnObject delete(ProductCollectObject pco) {
		ProductCollectServiceReturnObject prso = new ProductCollectServiceReturnObject();
		try {
			String sql = "delete from heso_product_collect where account = ? and product_id = ? ";
			List<Object> list = new ArrayList<Object>();
			list.add(pco.getAccount());
			list.add(pco.getProductId());
			// No deleted rows, meaning the pair was not present, yields "100208".
			if (DatabaseMgr.getInstance().execNonSql(sql, list) <= 0)
				throw new Exception("100208");
		} catch (Exception e) {
			prso.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			e.printStackTrace();
		}
		return prso;
	}

	public static void main(String[] args) {
		ProductCollectObject pco = new ProductCollectObject();
		pco.setAccount("000000000000006");
		pco.setProductId("xeeecder122");

		System.out.println("删除完毕");
	}

	/**
	 * Makes no use of account: it throws and catches its own exception, prints it and returns
	 * null, so callers must handle a null result.
	 */
	@Override
	public ProductCollectServiceReturnObject selectCollect(String account) {

		try{
			throw new Exception("该方法不可调用");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

}
