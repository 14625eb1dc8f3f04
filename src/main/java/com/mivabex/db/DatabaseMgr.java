/*
 * Wraps one c3p0 connection pool, configured under the name datasource_1, behind a lazily created
 * singleton and runs parameterized SQL through it. Methods without the Trans suffix borrow a
 * pooled connection, run one statement and close everything before returning, so each call stands
 * alone. The Trans variants take a connection owned by the caller and close only their own
 * statement and result set. This lets the caller group several calls on one connection. Query rows
 * are copied into a DataTable via JdbcAdapter, while update counts and sequence values come back
 * directly.
 */
package com.mivabex.db;

import com.mchange.v2.c3p0.ComboPooledDataSource;

import data.DataException;
import data.DataTable;
import data.common.JdbcAdapter;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DatabaseMgr {
    private static final Log logger = LogFactory.getLog(DatabaseMgr.class);
	private ComboPooledDataSource ds;
    /**
     * The single shared instance; null until getInstance first succeeds.
     */
    private static DatabaseMgr dbMgr = null;
	
	

	public static boolean Initialize() throws Exception{
		return false;
	}
	
	/**
	 * 构造函数
	 */
	private DatabaseMgr() {
		// c3p0 reads pool settings stored under this configuration name, and the user and URL
		// printed below come from there.
		ds = new ComboPooledDataSource("datasource_1");
		System.out.println("******" + "..."
				+ ds.getUser() + "..."
				+ ds.getJdbcUrl());
		System.out.println("******" + "..."
				+ ds.getUser() + "..."
				+ ds.getJdbcUrl());
	}
	
	/**
	 * Returns the live pool itself, not a copy, so callers can read its statistics or change its
	 * settings.
	 */
	public ComboPooledDataSource getPoolInfo(){
		return this.ds;
	}

    /**
     * 得到本类的实例
     */
    public final static synchronized DatabaseMgr getInstance(){
    	// The class-level lock makes the check and the assignment atomic, so concurrent first
    	// calls build only one pool. If the constructor throws, null is returned and the next call
    	// tries again.
    	if (dbMgr == null){
			try {
				dbMgr = new DatabaseMgr();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return dbMgr;
	}

    /**
     * 得到一DB连接
     */
	public final synchronized Connection getConnection() {

		Connection con = null;
		try {
			// On SQLException the trace is printed and null is returned instead of throwing.
			con = this.ds.getConnection();
		} catch (SQLException e) {
			e.printStackTrace();
			con = null;
		}
		return con;
	}


	public DataTable execSql(String sql, List<Object> argsList) throws SQLException{
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement preparedStatement = null;
		try {
			conn = this.getConnection();
			preparedStatement = conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_UPDATABLE);
			// Binds parameters by position: element i of argsList goes to placeholder i+1, so the
			// list order must match the order of the ? marks in sql.
			for (int index = 0; index < argsList.size(); index++) {
				preparedStatement.setObject(index+1, argsList.get(index));
			}
			rs = preparedStatement.executeQuery();
			DataTable dtb = new DataTable();
			JdbcAdapter dAdapter = new JdbcAdapter();
			try {
				// If filling the table throws, the error is only logged. The method then falls
				// through to return null after finally releases its resources, so callers must
				// treat null as a failed conversion.
				dAdapter.fillDataTable(dtb, rs);
				rs.close();
				return dtb;//返回
			} catch (Exception e) {
			    logger.info("DataTable转JdbcAdapter错误:"+e.getMessage());
				e.printStackTrace();
			}
		} catch (SQLException e) {
			throw e;
		} finally {
			try {
				if(rs!=null)
					rs.close();
				if (preparedStatement != null)
					preparedStatement.close();
				// Closing a pooled connection hands it back to the pool.
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 执行查询语句(开事务)
	 * @param sql
	 * @param argsList
	 * @param conn
	 */
	public DataTable execSqlTrans(String sql, List<Object> argsList,Connection conn) throws SQLException{
		ResultSet rs = null;
		PreparedStatement preparedStatement = null;
		try {
			// The caller keeps the connection open and decides when to commit, roll back and close
			// it.
			preparedStatement = conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_UPDATABLE);
			for (int index = 0; index < argsList.size(); index++) {
				preparedStatement.setObject(index+1, argsList.get(index));
			}
			rs = preparedStatement.executeQuery();
			DataTable dtb = new DataTable();
			JdbcAdapter dAdapter = new JdbcAdapter();
			try {
				dAdapter.fillDataTable(dtb, rs);
				rs.close();
				return dtb;//返回
			} catch (Exception e) {
			    logger.info("DataTable转JdbcAdapter错误:"+e.getMessage());
				e.printStackTrace();
			}
		} catch (SQLException e) {
			throw e;
		} finally {
			try {
				if(rs!=null)
					rs.close();
				if (preparedStatement != null)
					preparedStatement.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 执行非查询语句
	 * @param sql
	 * @param argsList
	 */
	public int execNonSql(String sql, List<Object> argsList){
		Connection conn = null;
		PreparedStatement preparedStatement = null;
		try {
			conn = this.getConnection();
			// SQL errors are printed and swallowed, so a result of 0 can mean no rows were
			// affected or that the statement failed.
			preparedStatement = conn.prepareStatement(sql);
			for (int index = 0; index < argsList.size(); index++) {
				preparedStatement.setObject(index+1, argsList.get(index));
			}
			return preparedStatement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (preparedStatement != null)
					preparedStatement.close();
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * 执行非查询语句(开事务)
	 */
	public int execNonSqlTrans(String sql, List<Object> argsList,Connection connection) throws SQLException{
		PreparedStatement preparedStatement = null;
		try {
			// Errors are rethrown so the caller can roll back the shared connection.
			preparedStatement = connection.prepareStatement(sql);
			for (int index = 0; index < argsList.size(); index++) {
				preparedStatement.setObject(index+1, argsList.get(index));
			}
			return preparedStatement.executeUpdate();
		} catch (SQLException e) {
			throw e;
		} finally {
			try {
				if (preparedStatement != null)
					preparedStatement.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public String getSequence(String seqName,String length){
		// Calls a database function named nextval that takes the sequence name; the single return
		// value is read back as an integer. The name is quoted because MariaDB reads a bare
		// nextval( as its own sequence syntax and rejects a string there; the quoted name calls the
		// stored function on MariaDB and MySQL alike.
		String procedure = "{?=call `nextval`(?)}";
		Connection conn = null;
		CallableStatement csm = null;
		try {
			conn = this.getConnection();
			csm = conn.prepareCall(procedure);
			// Index 1 receives the function's integer result, and index 2 carries the sequence
			// name.
			csm.registerOutParameter(1, Types.INTEGER);
			csm.setString(2, seqName);
			csm.execute();
			// length sets the zero-pad width. For example, "16" with value 42 gives "%016d" and
			// "0000000000000042". On SQLException an empty string is returned instead.
			return String.format("%0"+length+"d", csm.getInt(1));
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if(csm != null)
					csm.close();
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	
	public static void main(String[] args) throws SQLException, DataException {

		// Fetches the next value of seq_account, pads it to 16 digits and prints it.
		DatabaseMgr dbMgr = getInstance();
			String seq = dbMgr.getSequence("seq_account", "16");
			System.out.println(seq);
	}
	
}
