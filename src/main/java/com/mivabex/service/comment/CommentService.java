/*
 * Adds, likes and lists comments in heso_comment. add takes one connection from DatabaseMgr and
 * closes it in finally. Its target check, image lookup and insert all use the *Trans calls with
 * that connection. add also reads the user id from GlobalCache's USER_DATA entry for the account,
 * so that entry must already exist, as it does after UserService.login in main. addGood and
 * getList use the plain execNonSql/execSql calls. Every method sets the result code from
 * ErrorProcess.execute on any exception and leaves it untouched otherwise.
 */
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CommentService {
	private static final Log logger = LogFactory.getLog(CommentService.class);

	public CommentService(){
		
	}
	
	/**
	 *  评论服务
	 */
	public CommentServiceReturnObject add(CommentServiceObject cso){
		CommentServiceReturnObject csro = new CommentServiceReturnObject();
		Connection conn = DatabaseMgr.getInstance().getConnection();
		try{
			// 校验评论对象编号
			String sql = "";
			// The type picks the table that must hold the target: "1" order show, "2" account, "3"
			// product. Any other value raises "100300" before a query runs. A null type makes the
			// switch throw NullPointerException, which the catch also turns into a code.
			switch(cso.getType()){
			case "1": sql = "select order_id from heso_order_show where order_id=?";
					  break;
			case "2": sql = "select account from heso_account where account=?";
					  break;
			case "3": sql = "select product_id from heso_product where product_id=?";
					  break;
			default: throw new Exception("100300");
			}
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(cso.getCommentId());
			DataTable dt = DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);
			// Exactly one row has to match, so both a missing target and a duplicated one give
			// "100301".
			if(dt.getRows().size() != 1){
				throw new Exception("100301");
			}
			// 向数据库插入评论数据
			String userId = ((UserDataObject)GlobalCache.getInstance().getValue(GlobalCache.USER_DATA, cso.getAccount())).getUser_id();
			// 查询评论者头像
			sql = " select image from heso_account where account = ? ";
			argsList.clear();
			argsList.add(cso.getAccount());
			DataTable dt1 = DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);
			String image = null;
			// The image is taken only when exactly one account row matches; otherwise null is
			// inserted in the image column.
			if(dt1.getRows().size() == 1){
				image = dt1.getRows().get(0).getString("image");
			}
			
			// The six values below follow this column order, because the placeholders are bound by
			// position.
			sql = "insert into heso_comment (type, comment_id, account, user_id, comment,image ) values (?,?,?,?,?,?) ";
			argsList.clear();
			argsList.add(cso.getType());
			argsList.add(cso.getCommentId());
			argsList.add(cso.getAccount());
			argsList.add(userId);
			argsList.add(cso.getComment());
			argsList.add(image);
			if(DatabaseMgr.getInstance().execNonSqlTrans(sql, argsList, conn)<=0){
				throw new Exception("100302");
			}
		}catch(Exception e){
			csro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}finally{
			// The connection is closed on success and on failure. An error while closing is only
			// printed and does not change the result code.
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
		try{
			// The increment happens inside the SQL statement, so no prior read of good_count is
			// needed. An id that matches no row affects 0 rows and gives "100303".
			String sql = "update heso_comment set good_count = good_count+1 where id=?";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(Id);
			if(DatabaseMgr.getInstance().execNonSql(sql, argsList)<=0){
				throw new Exception("100303");
			}
		}catch(Exception e){
			csro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return csro;
	}
	
	public CommentServiceReturnObject getList(String type, String commentId){
		CommentServiceReturnObject csro = new CommentServiceReturnObject();
		try{
			// Comments come newest first by create_time.
			String sql = "select * from heso_comment where type=? and comment_id=? order by create_time desc";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(type);
			argsList.add(commentId);
			DataTable dt = DatabaseMgr.getInstance().execSql(sql, argsList);
			// No matching comment is treated as an error ("100304"), so in that case no list or
			// count is set on the result.
			if(dt.getRows().size() == 0){
				throw new Exception("100304");
			}else{
				ArrayList<CommentServiceObject> csoList = new ArrayList<CommentServiceObject>();
				for(int i=0; i<dt.getRows().size();i++){
					DataRow dr = dt.getRows().get(i);
					CommentServiceObject cso = new CommentServiceObject();
					// Every column is read as a string. The type column is not copied into the
					// objects.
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
				// count is the row count as text; for example, 3 rows give "3".
				csro.setCount(String.valueOf(dt.getRows().size()));
				csro.setCsoList(csoList);
			}
		}catch(Exception e){
			csro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return csro;
	}
	
	/**
	 * Logs in to fill the user cache and builds a comment object, but never passes it to add. It
	 * only prints the login code and the size of the list that getList returns.
	 */
	public static void main(String[] args){
		UserServiceReturnObject usro = new UserService().login("demo_user", MD5Util.getMD5String("PASSWORD_PLACEHOLDER"), "1", "0.0.0.0");
		System.out.println(usro.getCode());
		CommentServiceObject cso = new CommentServiceObject();
		cso.setAccount(usro.getAccount());
		cso.setType("1");
		cso.setCommentId("0000000000024421");
		cso.setComment("这是一个很好的晒单");
		System.out.println(new CommentService().getList("1", "0000000000024421").getCsoList().size());
	}
}
