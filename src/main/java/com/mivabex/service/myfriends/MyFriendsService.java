/*
 * Keeps a one-way friend list as ordered (account, account_friend) rows in heso_myfriends: it adds
 * a pair only if that pair is absent, lists the heso_account details of each friend an account has
 * added, and deletes a pair. Each method returns a MyFriendsServiceReturnObject whose code keeps
 * its default unless an exception is caught, in which case the exception message goes through
 * ErrorProcess.execute and the result becomes the code. Only addFriend opens and closes its own
 * Connection.
 */
package com.mivabex.service.myfriends;

import com.mivabex.db.DatabaseMgr;
import com.mivabex.service.myfriends.entity.FriendObject;
import com.mivabex.service.myfriends.entity.MyFriendsServiceReturnObject;
import com.mivabex.utility.ErrorProcess;

import data.DataTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MyFriendsService {
	private static final Log logger = LogFactory.getLog(MyFriendsService.class);
	
	/**
	 * Runs the duplicate check and the insert on one Connection, and reuses the same parameter
	 * list because both statements bind account first and accountFriend second.
	 */
	public MyFriendsServiceReturnObject addFriend(String account , String accountFriend ){
		MyFriendsServiceReturnObject msro = new MyFriendsServiceReturnObject();
		Connection conn = DatabaseMgr.getInstance().getConnection();
		try{
			String sql = " select id from heso_myfriends where account = ? and account_friend =? ";
			
			List<Object> list = new ArrayList<Object>();
			list.add(account);
			list.add(accountFriend);
			
			DataTable dt = DatabaseMgr.getInstance().execSqlTrans(sql,list,conn);
			// Only the exact ordered pair counts as existing, so the reverse pair (accountFriend,
			// account) is not checked and can still be added.
			if(dt.getRows().size()>=1){
				throw new Exception("102023");//已经存在好友关系
			}
			
			sql = "insert into  heso_myfriends (account , account_friend) values (?,?) ";
			
			int res = DatabaseMgr.getInstance().execNonSqlTrans(sql,list,conn);
			
			if(res<=0){
				throw new Exception("102024");//添加好友关系失败
			}
			
		}catch(Exception e){
			msro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}finally{
			// The connection is closed on both the success path and the exception path.
			if (conn != null)
	        {
	            try
	            {
	                conn.close(); conn = null;
	            }
	            catch (SQLException e)
	            {
	                e.printStackTrace();
	            }
	        }
		}
		
		return msro;
	}
	
	/**
	 * Uses a subquery to map friend accounts to their heso_account rows in one statement. If an
	 * account has no friends, or its friends have no heso_account row, the query returns zero rows
	 * and the method sets an error code instead of an empty list, so friends stays null.
	 */
	public MyFriendsServiceReturnObject getMyFriends(String account){
		MyFriendsServiceReturnObject msro = new MyFriendsServiceReturnObject();
		try{
			
			String sql = " select user_Id , account , image from heso_account  where account in (select account_friend from heso_myfriends where account = ? ) ";
			
			List<Object> list = new ArrayList<Object>();
			list.add(account);
			
			DataTable dt = DatabaseMgr.getInstance().execSql(sql,list);
			
			if(dt.getRows().size()<=0){
				throw new Exception("102025");//没有查询到好友
			}
			
			List<FriendObject> friendList = new ArrayList<FriendObject>();
			
			for(int i=0;i<dt.getRows().size();i++){
				FriendObject fo = new FriendObject();
				fo.setAccount(dt.getRows().get(i).getString("account"));
				fo.setImage(dt.getRows().get(i).getString("image"));
				fo.setUserId(dt.getRows().get(i).getString("user_id"));
				friendList.add(fo);
			}
			
			msro.setFriends(friendList);
			
		}catch(Exception e){
			msro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		
		return msro;
	}
	
	public MyFriendsServiceReturnObject deleteFriend(String account , String accountFriend){
		MyFriendsServiceReturnObject msro = new MyFriendsServiceReturnObject();
		try{
			String sql = " delete from heso_myfriends where account = ? and account_friend = ? ";
			
			List<Object> list = new ArrayList<Object>();
			list.add(account);
			list.add(accountFriend);
			
			int res =DatabaseMgr.getInstance().execNonSql(sql,list);
			// Zero affected rows means the pair was not stored, so deleting a friendship that does
			// not exist is reported as a failure code.
			if(res<=0){
				throw new Exception("102026");//删除好友失败
			}
			
		}catch(Exception e){
			msro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		
		return msro;
		
	}
	
	/**
	 * Manual check that deletes one hard-coded pair and prints a message only when the code is
	 * still the default "000000".
	 */
	public static void main(String[] args) {
		MyFriendsService mfs = new MyFriendsService();
		MyFriendsServiceReturnObject msro = mfs.deleteFriend("0000000000000002", "0000000000000005");
		
		if("000000".equals(msro.getCode())){
			System.out.println("删除成攻");
		}
		
	}

}
