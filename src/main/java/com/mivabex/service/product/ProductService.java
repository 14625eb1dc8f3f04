/*
 * Increments a product's good_count column by one and reports the outcome as a status code instead
 * of throwing. main runs it once for a fixed product id.
 */
package com.mivabex.service.product;

import com.mivabex.db.DatabaseMgr;
import com.mivabex.service.product.entity.ProductServiceReturnObject;
import com.mivabex.utility.ErrorProcess;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProductService {

	private static final Log logger = LogFactory.getLog(ProductService.class);
	
	public ProductServiceReturnObject addGood(String productId)
	{
		ProductServiceReturnObject psro = new ProductServiceReturnObject();
		try{
			String sql = " update heso_product set good_count = good_count+1 where product_id = ? ";
			List<Object> argList = new ArrayList<Object>();
			argList.add(productId);
			// Zero affected rows means no product matched the id. That case becomes error "100303"
			// and goes through the same catch that handles database failures.
			if( DatabaseMgr.getInstance().execNonSql(sql, argList)<=0)
				throw new Exception("100303");
		}catch(Exception e)
		{
			psro.setCode(String.valueOf(ErrorProcess.execute(e.getMessage())));
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return psro;
	}
	
	public static void main(String[] args)
	{
		new ProductService().addGood("16QZ00001");
	}
}
