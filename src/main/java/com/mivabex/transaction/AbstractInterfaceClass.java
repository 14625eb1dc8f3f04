/*
 * Base for transaction handlers that take an XML request body and a caller IP and return an XML
 * reply string. Subclasses implement execute, can check an account's token against heso_account
 * with tokenAuth, and wrap their result with buildResp, escaping field values through xmlText. The
 * two fixed error strings are complete replies that can be returned as they are.
 */
package com.mivabex.transaction;

import com.mivabex.common.MessageDefine;
import com.mivabex.db.DatabaseMgr;

import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;

public abstract class AbstractInterfaceClass{

	protected final static  Log logger = LogFactory.getLog(AbstractInterfaceClass.class);
	
	/**
	 * 配置实现接口类文件路径
	 */
	public static String TRANSACTION_PATH = "com.mivabex.transaction.outer.";
	
	/**
	 * 返回错误信息
	 */
	public final static String ERROR_RETURN = "<body><response><responseCode>999998</responseCode><responseMsg>数据组装或解析错误</responseMsg></response></body>";
	public final static String ERROR_TOKEN = "<body><response><responseCode>999997</responseCode><responseMsg>用户token错误</responseMsg></response></body>";
	
	public abstract String execute(Node xmlBody, String IPAddress);
	
	/**
	 * Returns true only when at least one row matches both account and token. A SQLException is
	 * logged and yields false, so a database failure reads as a failed check.
	 */
	public boolean tokenAuth(String userAccount,String userToken)
	{
		boolean flag = false;
		//token须与该帐户登录时生成并保存的一致
		ArrayList<Object> argsList = new ArrayList<Object>();
		argsList.add(userAccount);
		argsList.add(userToken);
		try {
			flag = DatabaseMgr.getInstance().execSql("select account from heso_account where account = ? and token = ?", argsList).getRows().size() > 0;
		} catch (SQLException e) {
			logger.error(e.getMessage());
		}
		return flag;
	}
	
	/**
	 * Escapes &, < and > so field values cannot break the reply markup. & must be replaced first,
	 * or the & in "&lt;" would become "&amp;lt;". A null value becomes the text "null".
	 */
	protected static String xmlText(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * 生成返回的xml
	 */
	public static String buildResp(String responseCode,String responseData)
	{
		// The message text is looked up in MessageDefine by code, so the code alone decides
		// responseMsg.
		String responseMsg = MessageDefine.getInstance().getRespMsg(responseCode);
		StringBuffer sb = new StringBuffer();
		sb.append("<body>");
		sb.append("<response>");
		sb.append("<responseCode>").append(responseCode).append("</responseCode>");
		sb.append("<responseMsg>").append(responseMsg).append("</responseMsg>");
		sb.append("</response>");
		
		sb.append("<responseData>");
		// responseData goes in unescaped, so it must already be well-formed markup. For example,
		// buildResp("000000", "<x/>") ends with <responseData><x/></responseData></body>.
		sb.append(responseData);
		sb.append("</responseData>");
		sb.append("</body>");
		
		return sb.toString();
	}
	
	public static void main(String[] args)
	{
		
	}
}
