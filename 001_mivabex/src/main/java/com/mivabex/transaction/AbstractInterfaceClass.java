package com.mivabex.transaction;

import com.mivabex.common.MessageDefine;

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
	
	public abstract String execute(Node body, String deviceToken);
	
	public boolean tokenAuth(String userAccount,String userToken)
	{
		boolean flag = true;
		//不进行token认证，始终通过
		return flag;
	}
	
	/**
	 * 生成返回的xml
	 */
	public static String buildResp(String responseCode,String responseData)
	{
		String responseMsg = MessageDefine.getInstance().getRespMsg(responseCode);
		StringBuffer sb = new StringBuffer();
		sb.append("<body>");
		sb.append("<response>");
		sb.append("<responseCode>").append(responseCode).append("</responseCode>");
		sb.append("<responseMsg>").append(responseMsg).append("</responseMsg>");
		sb.append("</response>");
		
		sb.append("<responseData>");
		sb.append(responseData);
		sb.append("</responseData>");
		sb.append("</body>");
		
		return sb.toString();
	}
	
	public static void main(String[] args)
	{
		
	}
}
