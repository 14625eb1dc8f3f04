/*
 * Handles order show posts in heso_order_show. It creates a post for an existing consume order and
 * marks that order's show_status, pages through status '1' posts together with comment counts and
 * poster images, and increments a post's like count. add and get each open one Connection, run all
 * their statements on it through the transactional DatabaseMgr calls and close it in finally;
 * addGood uses the non-transactional call. Exceptions raised inside each try block are caught and
 * turned into the result's code through ErrorProcess.execute, so callers read the code rather than
 * catching exceptions.
 */
package com.mivabex.service.ordershow;

import com.mivabex.db.DatabaseMgr;
import com.mivabex.service.ordershow.entity.OrderShowObject;
import com.mivabex.service.ordershow.entity.OrderShowServiceReturnObject;
import com.mivabex.utility.ErrorProcess;

import data.DataRow;
import data.DataTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OrderShowService {
	private static final Log logger = LogFactory.getLog(OrderShowService.class);
	
	/**
	 * @Title: add
	 * @Description: 添加晒单并修改订单的晒单状态
	 * @param @param oso
	 * @return OrderShowServiceReturnObject
	 */
	public OrderShowServiceReturnObject add(OrderShowObject oso){
		OrderShowServiceReturnObject osro=new OrderShowServiceReturnObject();
		Connection conn = DatabaseMgr.getInstance().getConnection();
       
		try
		{
			/**查询对应订单是否存在*/
			String sql = "select order_id, account,amount ,image from heso_order_consume where order_id=? and account=? ";
			ArrayList<Object> argsList = new ArrayList<Object>();
			
			argsList.add(oso.getOrderId());
			argsList.add(oso.getAccount());
			DataTable 	dt=DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);
			
			// Both order_id and account must match, so a post is created only for an order that
			// belongs to the given account.
			if(dt.getRows().size()==0){
				throw new Exception("100204");//订单不存在
			}
			/**生成晒单*/
			sql="insert into heso_order_show(order_id, account, title, comment, self_img, model_img) value (?,?,?,?,?,?) ";
			// Cleared so the lookup's two values are not bound again; the six values that follow
			// match the insert's column order exactly.
			argsList.clear();
			argsList.add(oso.getOrderId());
			argsList.add(oso.getAccount());
			argsList.add(oso.getTitle());
			argsList.add(oso.getComment());
			argsList.add(oso.getSelf_img());
			argsList.add(oso.getModel_img());
			int res = DatabaseMgr.getInstance().execNonSqlTrans(sql, argsList, conn);
			
			if(res<=0){
				throw new Exception("100205");//晒单添加失败
			}
			/**修改订单显示状态*/
			sql="update heso_order_consume set show_status = '2' where order_id=? and account = ? ";
			argsList.clear();
			argsList.add(oso.getOrderId());
			argsList.add(oso.getAccount());
			res = DatabaseMgr.getInstance().execNonSqlTrans(sql, argsList, conn);
			if(res<=0){
				throw new Exception("100205");//晒单添加失败
			}
			
		}catch (Exception e)
		{
			osro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			e.printStackTrace();
		}
		finally
		{
			  if (conn != null)
	          {
	              try
	              {
	                  conn.close();conn = null;
	              }
	              catch (SQLException e)
	              {
	                  e.printStackTrace();
	              }
	          }
		}
		return osro;
		
	}
	
	
	
	/**
	 * 
	 * @Title: get
	 * @Description: 分页查询晒单列表，列表首项为晒单总数
	 * @param @param account 如果是个人查看自己的晒单account为自己账号，如果晒单查询查询全部account为""
	 * @param @param page
	 * @param @param pageSize
	 * @return OrderShowServiceReturnObject
	 */
	public OrderShowServiceReturnObject get(String account,Integer page,Integer pageSize){
		OrderShowServiceReturnObject osro=new OrderShowServiceReturnObject();
		Connection conn = DatabaseMgr.getInstance().getConnection();
		// The first element is a placeholder that holds only the total count, and real posts start
		// at index 1, so a page of 10 posts gives 11 elements.
		ArrayList<OrderShowObject> osoList=new ArrayList<OrderShowObject>();
		try
		{
			/**查询数目*/
			String sql = "select count(*) count from heso_order_show where status = '1' ";
			ArrayList<Object> argsList = new ArrayList<Object>();
			
			// An empty account selects all posts, while a null account throws here and ends in the
			// catch branch.
			if(!account.isEmpty()){//如果为个人查询，不为空
				sql=sql+" and account=? ";
				argsList.add(account);
			}
           
			DataTable 	count=DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);
			
			if(count.getRows().size()<=0){
				throw new Exception("100206");//获取晒单列表失败
			}
		
			OrderShowObject orderShowCount=new OrderShowObject();
			orderShowCount.setOrderShowCount(count.getRows().get(0).getString("count"));//晒单总数，体现在osoList中
			osoList.add(orderShowCount);
			
			sql="select hc.count , hos.account,hos.order_id,hos.title ,hos.create_time,hos.comment,hos.self_img,hos.model_img,hos.good_count"
			+"  from heso_order_show hos "
			+" left outer join "
			+"(select count(*) count , comment_id from  heso_comment "
		    +" group by comment_id"
			+" )hc on (hc.comment_id = hos.order_id)"
			
		    +" where status = '1' ";
			
			//不为空，沿用上面已加入的account参数
			if(!account.isEmpty()){
				// The account value already in argsList from the count query binds to this
				// placeholder, so it has to stay ahead of the two paging values added below.
				sql+=" and hos.account=? ";
			}
			
			sql+="order by on_top desc,AUDITING_TIME desc limit ?,? ";
			// Turns the one-based page into a row offset: page 3 with pageSize 10 gives offset 20
			// and returns rows 21 to 30, and page 1 gives offset 0. A null page or pageSize fails
			// on unboxing and goes to the catch.
			argsList.add((page-1)*pageSize);
			argsList.add(pageSize);
			
			DataTable 	dt=DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);
			
			// A page past the last post returns zero rows and is reported as an error, so osoList,
			// including its count entry, is never set on the result.
			if(dt.getRows().size()==0){
				throw new Exception("100206");//获取晒单列表失败
			}
			
			for(int i=0;i<dt.getRows().size();i++){
				sql="select image from heso_account where account = ? ";
				argsList.clear();
				argsList.add(dt.getRows().get(i).getString("account"));
				DataTable dt1=DatabaseMgr.getInstance().execSqlTrans(sql, argsList, conn);
				DataRow dr = dt.getRows().get(i);
				OrderShowObject oso =  new OrderShowObject();
				if(dr.getString("count")==null){
					//如果获取count为空，给count前台传个0
					oso.setCount("0");
				}else{
					oso.setCount(dr.getString("count"));
				}
				oso.setAccount(dr.getString("account"));
				oso.setOrderId(dr.getString("order_id"));
				oso.setTitle(dr.getString("title"));
				oso.setCreateTime(dr.getString("create_time"));
				oso.setComment(dr.getString("comment"));
				oso.setSelf_img(dr.getString("self_img"));
				oso.setModel_img(dr.getString("model_img"));
				oso.setGoodCount(dr.getString("good_count"));
				// Each row costs one extra query for the poster's image. If an account has no
				// heso_account row, get(0) throws here and the whole page goes to the catch.
				oso.setImage(dt1.getRows().get(0).getString("image"));
				osoList.add(oso);
				
			}
			osro.setOsoList(osoList);
		}catch (Exception e)
		{
			osro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			e.printStackTrace();
		}
		finally
		{
			  if (conn != null)
	          {
	              try
	              {
	                  conn.close();conn = null;
	              }
	              catch (SQLException e)
	              {
	                  e.printStackTrace();
	              }
	          }
		}
		
		
		return osro;
	}
	
	
	/**
	 * @Title: addGood
	 * @Description: 点赞
	 * @param @param Id
	 * @return OrderShowServiceReturnObject
	 */
	public OrderShowServiceReturnObject addGood(String Id) {
		OrderShowServiceReturnObject osro=new OrderShowServiceReturnObject();
		try{
			// Increments in a single update matched on order_id, so zero affected rows means no
			// post exists for that order id.
			String sql="update heso_order_show set good_count = good_count+1 where order_id=? ";
			ArrayList<Object> argsList = new ArrayList<Object>();
			argsList.add(Id);
			int res = DatabaseMgr.getInstance().execNonSql(sql, argsList);
			if(res<=0){
				
			    throw new Exception("100303");//点赞失败	
			}
		}catch(Exception e){
			osro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return osro;
	}
	
	
	/**
	 * Manual check that calls addGood with a hard-coded order id.
	 */
	public static void main(String[] args){
        OrderShowObject oso=new OrderShowObject();
		oso.setOrderId("0000000000024421");
		oso.setAccount("0000000000000002");
		oso.setTitle("测试晒单");
		oso.setComment("这个真的挺不错的");
		OrderShowService osr = new OrderShowService();
		
	     osr.addGood("0000000000555555");
		
	}

}
