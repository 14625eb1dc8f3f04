/*
 * Carries a comment-service result: a status code that starts as "000000", a count held as a
 * string, and a list of CommentServiceObject entries, each set and read through plain accessors.
 */
package com.mivabex.service.comment.entity;

import java.util.ArrayList;

public class CommentServiceReturnObject 
{
	String code = "000000";
	String count;
	ArrayList<CommentServiceObject> csoList;
	
	public String getCode() 
	{
		return code;
	}
	public void setCode(String code) 
	{
		this.code = code;
	}
	public ArrayList<CommentServiceObject> getCsoList() 
	{
		return csoList;
	}
	public void setCsoList(ArrayList<CommentServiceObject> csoList) 
	{
		this.csoList = csoList;
	}
	public String getCount() 
	{
		return count;
	}
	public void setCount(String count) 
	{
		this.count = count;
	}
}
