package com.mivabex.service.comment;

import com.mivabex.common.GlobalCache;
import com.mivabex.db.DatabaseMgr;
import com.mivabex.service.comment.entity.CommentServiceObject;
import com.mivabex.service.comment.entity.CommentServiceReturnObject;
import com.mivabex.service.user.UserService;
import com.mivabex.service.user.entity.UserDataObject;
import com.mivabex.service.user.entity.UserServiceReturnObject;
import com.mivabex.utility.ErrorProcess;
import com.mivabex.utility.MD5Util;

import data.DataRow;
import data.DataTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CommentService {
    private static final Log logger = LogFactory.getLog(CommentService.class);

	
	public CommentServiceReturnObject add(CommentServiceObject cso){
		CommentServiceReturnObject csro = new CommentServiceReturnObject();
		// One connection is shared by all three statements and closed in finally, whatever the
		// outcome.
		Connection conn =  DatabaseMgr.getInstance().getConnection();
		Integer type =Integer.parseInt(cso.getType());
		try {
			
			String sql = "";
			// Type selects which table must contain the comment target: 1 order show, 2 account, 3
			// product; any other value fails with code 100300.
			switch(type){
				case 1:
					sql = "select order_id from heso_order_show where order_id=?";
					break;
				case 2:
					sql = "select account from heso_account where account=?";
					break;
				case 3:
					sql = "select product_id from heso_product where product_id=?";
					break;
				default:
					throw new Exception("100300");
			}
			
			List<Object> argsList = new ArrayList<Object>();
			argsList.add(cso.getCommentId());
			DataTable dt = DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);
			// The target id must match exactly one row, otherwise the comment is rejected with
			// 100301.
			if(dt.getRows().size() != 1){
				throw new Exception("100301");
			}
			
			// The account must already have an entry in the "UserData" cache, which holds the user
			// id written with the comment.
			String userId = ((UserDataObject)GlobalCache.getInstance().getValue("UserData", cso.getAccount())).getUser_id();
			
			sql = " select image from heso_account where account = ? ";
			argsList.clear();
			argsList.add(cso.getAccount());
			DataTable dt1 = DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);
			String image = null;
			// The image stays null unless exactly one account row is found, so a comment can be
			// saved without an image.
			if(dt1.getRows().size() == 1){
				image = dt1.getRows().get(0).getString("image");
			}
			
			sql = "insert into heso_comment (type, comment_id, account, user_id, comment,image ) values (?,?,?,?,?,?) ";
			argsList.clear();
			argsList.add(cso.getType());
			argsList.add(cso.getCommentId());
			argsList.add(cso.getAccount());
			argsList.add(userId);
			argsList.add(cso.getComment());
			argsList.add(image);
			if(DatabaseMgr.getInstance().execNonSqlTrans(sql, argsList, conn) <= 0){
				throw new Exception("100302");
			}
		} catch (Exception e) {
			// Each thrown message is an error code, and ErrorProcess turns it into the code
			// returned to the caller.
			csro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}finally {
			if(conn != null)
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
		}
		return csro;
	}
	
	
	
	public CommentServiceReturnObject addGood(String Id){
		CommentServiceReturnObject csro = new CommentServiceReturnObject();
		try {
			// The increment happens inside the database in a single statement, so concurrent likes
			// are added rather than overwriting each other.
			String sql = "update heso_comment set good_count = good_count+1 where id=?";
			List<Object> argsList = new ArrayList<Object>();
			argsList.add(Id);
			if(DatabaseMgr.getInstance().execNonSql(sql, argsList) <= 0){
				throw new Exception("100303");
			}
		} catch (Exception e) {
			csro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return csro;
	}
	
	public CommentServiceReturnObject getList(String type,String commentId){
		CommentServiceReturnObject csro = new CommentServiceReturnObject();
		try {
			String sql = "select * from heso_comment where type=? and comment_id=? order by create_time desc";
			List<Object> argsList = new ArrayList<Object>();
			argsList.add(type);
			argsList.add(commentId);
			DataTable dt = DatabaseMgr.getInstance().execSql(sql, argsList);
			// An empty result is reported as error 100304 rather than as an empty list.
			if(dt.getRows().size()==0){
				throw new Exception("100304");
			}
			ArrayList<CommentServiceObject> csoList = new ArrayList<CommentServiceObject>();
			for(int i=0;i<dt.getRows().size();i++){
				DataRow dr = dt.getRows().get(i);
				CommentServiceObject cso = new CommentServiceObject();
				cso.setId(dr.getString("id"));
				cso.setAccount(dr.getString("account"));
				cso.setUserId(dr.getString("user_id"));
				cso.setCommentId(dr.getString("comment_id"));
				cso.setComment(dr.getString("comment"));
				cso.setCreateTime(dr.getString("create_time"));
				cso.setGoodCount(dr.getString("good_count"));
				cso.setImage(dr.getString("image"));
				csoList.add(cso);
			}
			// Count equals the number of rows returned, newest first.
			csro.setCount(String.valueOf(dt.getRows().size()));
			csro.setCsoList(csoList);
		} catch (Exception e) {
			csro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return csro;
	}
	
	
	
	public static void main(String[] args){
		UserServiceReturnObject usro = new UserService().login("demo_user", MD5Util.getMD5String("PASSWORD_PLACEHOLDER"), "1","0.0.0.0");
		System.out.println(usro.getCode());
		
		
		CommentServiceObject cso = new CommentServiceObject();
		cso.setAccount(usro.getAccount());
		cso.setType("1");
		cso.setCommentId("0000000000024421");
		cso.setComment("这是一个很好的晒单");
		
		System.out.println(new CommentService().getList("1","0000000000024421").getCsoList().size());
	}
	
	
	
	
}
