/*
 * Reads the first six characters of an error message as an integer code, giving -999999 when
 * unparseable.
 */
package com.mivabex.utility;

public class ErrorProcess {
	
	public static int execute(String errMsg)
	{
		int result = -1;
		String errNo = "";
		
		try{
			errNo = errMsg.substring(0, 6);
			
			result = Integer.parseInt(errNo);			
		}
		catch (Exception ex){
			result = -999999;
		}
		
		return result;
	}
	
}
