/*
 * Declares three operations on product collection entries, two keyed by a ProductCollectObject and
 * one by an account string, each returning a ProductCollectServiceReturnObject.
 */
package com.mivabex.service.productcollect;

import com.mivabex.service.productcollect.entity.ProductCollectObject;
import com.mivabex.service.productcollect.entity.ProductCollectServiceReturnObject;

public interface InterfaceProductCollect {

	public ProductCollectServiceReturnObject collect(ProductCollectObject pco);
	
	public ProductCollectServiceReturnObject selectCollect(String account);
	
	public ProductCollectServiceReturnObject delete(ProductCollectObject pco);
}
