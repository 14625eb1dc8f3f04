/*
 * Stores messages in heso_message and reads them back for a target account. Both read methods
 * first mark every status '0' message addressed to the account as '1'. They then run a select on
 * that same connection and close it in finally. Failures are thrown as codes and mapped through
 * ErrorProcess.execute into the result object.
 */
package com.mivabex.service.message;

import com.mivabex.db.DatabaseMgr;
import com.mivabex.service.message.entity.MessageObject;
import com.mivabex.service.message.entity.MessageServiceReturnObject;
import com.mivabex.utility.ErrorProcess;

import data.DataTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MessageService {

	/**
	 * 发送消息
	 * @param accountSource 发消息帐户
	 * @param accountTarget 收消息帐户
	 * @param Message 消息内容
	 * @return
	 */
	public MessageServiceReturnObject sendMessage(String accountSource, String accountTarget, String Message) {
		MessageServiceReturnObject msro = new MessageServiceReturnObject();
		
		String sql = "insert into heso_message (account_source, account_target, message) values (?,?,?)";
		ArrayList<Object> argsList = new ArrayList<Object>();
		argsList.add(accountSource);
		argsList.add(accountTarget);
		argsList.add(Message);
		
		try {
			// If no row is inserted, the send fails with 900002.
			if (DatabaseMgr.getInstance().execNonSql(sql, argsList) <= 0) {
				throw new Exception("900002");
			}
		} catch (Exception e) {
			msro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			e.printStackTrace();
		}
		
		return msro;
	}
	
	
	/**
	 * 读取最近的若干条消息
	 * @param account
	 * @return
	 */
	public MessageServiceReturnObject readMessage(String account) {
		MessageServiceReturnObject msro = new MessageServiceReturnObject();
		
		// The update and the select share this connection, which the finally block closes.
		Connection conn = DatabaseMgr.getInstance().getConnection();
		try {
			// The update runs first on the same connection, so the messages it marks already show
			// status '1' in the select below.
			String sql = "update heso_message set status = '1' where account_target = ? and status = '0' ";
			List<Object> list = new ArrayList<Object>();
			list.add(account);
			
			// The affected-row count is ignored, so having no unread messages is not an error.
			DatabaseMgr.getInstance().execNonSqlTrans(sql, list, conn);
			
			// One row per sender (grouped by account_source): that sender's latest message.
			// Results are ordered oldest sender first.
			sql = " select ha.image , ha.user_id , hm.message , hm.status , hm.create_time , hm.account_source , hm.message_type " + 
					" from heso_message hm left outer join heso_account ha" +
					" on (hm.account_source = ha.account) " +
					" where hm.account_target = ? " +
					"  and hm.create_time = (select max(create_time) from heso_message where account_target = hm.account_target and account_source = hm.account_source) " +
					"  group by hm.account_source " +
					" order by create_time " ;
			
			// The list still holds only the account, which fills the single placeholder of this
			// select.
			DataTable dt = DatabaseMgr.getInstance().execSqlTrans(sql, list, conn);
			// An account with no messages fails with 000912.
			if (dt.getRows().size() <= 0) {
				 throw new Exception("000912");
			}

			List<MessageObject> messages = new ArrayList<MessageObject>();
			// Each grouped row becomes one MessageObject holding the sender's image and user id
			// from the joined account.
			for (int i = 0; i < dt.getRows().size(); i++) {
				MessageObject mo = new MessageObject();
				mo.setAccountSource(dt.getRows().get(i).getString("account_source"));
				mo.setCreateTime(dt.getRows().get(i).getString("create_time"));
				mo.setImage(dt.getRows().get(i).getString("image"));
				mo.setMessage(dt.getRows().get(i).getString("message"));
				mo.setSourceUserId(dt.getRows().get(i).getString("user_id"));
				mo.setStatus(dt.getRows().get(i).getString("status"));
				mo.setMessageType(dt.getRows().get(i).getString("message_type"));
				
				messages.add(mo);
			}

			msro.setMessages(messages);
		} catch (Exception e) {
			msro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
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
		
		return msro;
	}
	
	/**
	 * 读取最近 n 条消息 可带有群消息
	 * @param account
	 * @param page
	 * @param pageSize
	 * @param status
	 * @return
	 */
	public MessageServiceReturnObject readMessage(String account, Integer page ,Integer pageSize , String status ) {
		MessageServiceReturnObject msro = new MessageServiceReturnObject();
		
		Connection conn = DatabaseMgr.getInstance().getConnection();
		try {
			// This marks messages as read the same way the one-argument readMessage does.
			String sql = "update heso_message set status = '1'  where account_target = ? and status = '0' ";
			List<Object> list = new ArrayList<Object>();
			
			list.add(account);
			DatabaseMgr.getInstance().execNonSqlTrans(sql, list, conn);
			sql = " select ha.image , ha.user_id , hm.message , hm.status , hm.create_time , hm.account_source , hm.account_target , hm.message_type " + 
					" from heso_message hm left outer join heso_account ha " +
					" on (hm.account_source = ha.account) " + 
					" where hm.account_target = ? or hm.account_target = 'allclient'" + 
					" and hm.status = ? " + 
					" order by create_time desc " +
					" limit ? , ? " ; 
			
			// page is 1-based. For example, page 3 with pageSize 10 gives offset 20, so the limit
			// returns rows 21 to 30. A null page or pageSize throws on unboxing and ends in the
			// catch.
			int index = ( page - 1 ) * pageSize ; 
			// Parameters are refilled in placeholder order: account, status, then offset and row
			// count.
			list.clear();
			list.add(account);
			list.add(status);
			list.add(index);
			list.add(pageSize);

			DataTable dt = DatabaseMgr.getInstance().execSqlTrans(sql, list, conn);
			// An empty page fails with 101128.
			if (dt.getRows().size() <= 0) {
				 throw new Exception("101128");
			}
			
			List<MessageObject> readMessages = new ArrayList<MessageObject>();
			// Element 0 is a header that holds only the number of rows on this page, so real
			// messages start at index 1.
			MessageObject mo = new MessageObject();
			mo.setCount(dt.getRows().size());
			readMessages.add(mo);
			
			// Messages follow the header in create_time order, newest first.
			for (int i = 0; i< dt.getRows().size() ; i++ ){
				MessageObject message = new MessageObject();
				    message.setAccountSource( dt.getRows().get(i).getString("account_source") );
					message.setAccountTarget( dt.getRows().get(i).getString("account_target") );
					message.setMessage( dt.getRows().get(i).getString("message") );
					message.setCreateTime( dt.getRows().get(i).getString("create_time") );
					message.setSourceUserId( dt.getRows().get(i).getString("user_id") );
					message.setImage( dt.getRows().get(i).getString("image") );
					message.setMessageType( dt.getRows().get(i).getString("message_type") );
					message.setStatus( dt.getRows().get(i).getString("status") );
					
				readMessages.add(message);	
			}
			
			msro.setMessages(readMessages);
		} catch (Exception e) {
			msro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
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
		
		return msro;
	}
	
	
	public static void main(String[] args) {
		// Reads page 1, ten per page, with status "1" for a fixed account, then prints every
		// element including the count header.
		List<MessageObject> mss = new MessageService().readMessage("0000000000000002",1,10,"1").getMessages();
		for( MessageObject mo : mss ) {
			System.out.println(mo.toString());
		}
	}

}
